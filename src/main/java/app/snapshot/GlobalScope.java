/*
 * SnapshotScope that adds no behavior; index and block pass straight through.
 */
package app.snapshot;

import kotlin.jvm.functions.Function1;

public final class GlobalScope extends SnapshotScope {

    public GlobalScope(int index, Function1 block) {
        super(index, block);
    }
}
