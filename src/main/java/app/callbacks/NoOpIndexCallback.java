/*
 * Ignores every index change; use it where an IndexChangeCallback is required but no reaction is
 * wanted.
 */
package app.callbacks;

import app.widget.IndexChangeCallback;

public final class NoOpIndexCallback extends IndexChangeCallback {
    @Override // app.widget.IndexChangeCallback
    public final void onIndexChanged(int i) {
    }
}
