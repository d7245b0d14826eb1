/*
 * Keeps the suspended state of LaunchActivity.loadProfiles: its fields hold locals and a step
 * label across suspensions, and resuming calls loadProfiles again with this same object.
 */
package app.callbacks;

import com.pack.deeply.words.pages.activity.LaunchActivity;

import io.nekohasekai.sfa.database.Profile;

import java.io.File;

import m6.c_2;

public final class LaunchContinuation extends c_2 {
    public final LaunchActivity owner;
    public long timestamp;
    public Profile profile;
    public Object pendingResult;
    public Object result;
    public int state;
    public LaunchActivity activity;
    public Profile otherProfile;
    public File configFile;

    public LaunchContinuation(LaunchActivity launchActivity, c_2 continuation2) {
        super(continuation2);
        this.owner = launchActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the top bit while keeping the lower bits; e.g. state 1 becomes 0x80000001.
        this.state |= Integer.MIN_VALUE;
        return LaunchActivity.loadProfiles(this.owner, this);
    }
}
