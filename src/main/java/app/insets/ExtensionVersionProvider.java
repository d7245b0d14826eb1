/*
 * Shared instance whose getVersion returns the device's AD_SERVICES SDK extension version.
 */
package app.insets;

public final class ExtensionVersionProvider {
    public static final ExtensionVersionProvider INSTANCE = new ExtensionVersionProvider();

    public final int getVersion() {
        return WindowInsetsHelper.getSdkExtensionVersion();
    }
}
