/*
 * Thin static wrappers over framework APIs: reading the AD_SERVICES SDK extension version,
 * building WindowInsetsAnimation objects and their bounds, and setting insets for a type mask on a
 * WindowInsets.Builder. These platform classes and methods were added in Android 11 (API 30), so
 * callers must reach them only on such devices.
 */
package app.insets;

import android.app.ApplicationExitInfo;
import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {

    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void reset() {
    }

    public static void logExitInfo(ApplicationExitInfo info) {
        info.toString();
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }
}
