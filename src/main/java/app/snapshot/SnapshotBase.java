/*
 * Holds the AppMetadata state and int index that SnapshotScope sets on construction.
 */
package app.snapshot;

public abstract class SnapshotBase {

    public AppMetadata state;
    public int index;
}
