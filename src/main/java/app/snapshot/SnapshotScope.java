/*
 * Scope that starts in AppMetadata.EMPTY state and keeps its index and block.
 */
package app.snapshot;

import kotlin.jvm.functions.Function1;

import ui.AlphaAnimatedView;

public abstract class SnapshotScope extends SnapshotBase {
    public final Function1 block;
    public AlphaAnimatedView observer;

    public SnapshotScope(int index, Function1 block) {
        state = AppMetadata.EMPTY;
        this.index = index;
        // A non-zero index is added to ServerHolder.registry under ServerHolder.lock; index 0 is
        // never registered.
        if (index != 0) {
            synchronized (ServerHolder.lock) {
                ServerHolder.registry.add(index);
            }
        }

        this.block = block;
    }
}
