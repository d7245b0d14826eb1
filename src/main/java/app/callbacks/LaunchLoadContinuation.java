/*
 * Keeps the suspended state of LaunchActivity.loadSettings between suspensions; resuming stores
 * the value and calls loadSettings again on the held activity with this object.
 */
package app.callbacks;

import com.pack.deeply.words.pages.activity.LaunchActivity;

import m6.c_2;

public final class LaunchLoadContinuation extends c_2 {
    public final LaunchActivity activity;
    public Object result;
    public int state;
    public LaunchActivity launchActivity;

    public LaunchLoadContinuation(LaunchActivity launchActivity, c_2 continuation2) {
        super(continuation2);
        this.activity = launchActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the top bit and keeps the lower bits; e.g. state 2 becomes 0x80000002.
        this.state |= Integer.MIN_VALUE;
        int i = LaunchActivity.INITIAL_ZERO;
        return this.activity.loadSettings(this);
    }
}
