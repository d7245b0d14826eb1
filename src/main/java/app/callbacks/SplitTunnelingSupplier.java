/*
 * A Function0 that the activity holds with a fixed mode. Each invoke call asks the matching getter
 * again, passing the activity, so any caching is left to PreferenceStore.get and
 * InstalledAppsRepository.Companion.get.
 */
package app.callbacks;

import com.pack.deeply.words.pages.activity.SplitTunnelingActivity;

import app.ralsavo.config.InstalledAppsRepository;
import app.ralsavo.config.PreferenceStore;

import kotlin.jvm.functions.Function0;

/**
 * Supplier whose mode picks the object: mode 0 loads the preference store, any other mode gives
 * the installed-apps repository.
 */
public final class SplitTunnelingSupplier implements Function0 {

    public final int mode;
    public final SplitTunnelingActivity activity;

    public SplitTunnelingSupplier(SplitTunnelingActivity splitTunnelingActivity, int mode) {
        this.mode = mode;
        this.activity = splitTunnelingActivity;
    }

    @Override
    public final Object invoke() {
        SplitTunnelingActivity splitTunnelingActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Only mode 0 takes this branch; e.g. mode 1 or -1 falls through to the default
                // and returns the repository.
                return PreferenceStore.get(splitTunnelingActivity);
            default:
                return InstalledAppsRepository.Companion.get(splitTunnelingActivity);
        }
    }
}
