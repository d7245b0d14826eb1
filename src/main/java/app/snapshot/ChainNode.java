/*
 * Linked node stamped at construction with ServerHolder.current().id; subclasses implement copy.
 */
package app.snapshot;

public abstract class ChainNode {
    public ChainNode next;
    public abstract ChainNode copy();
    public int globalId = ServerHolder.current().id;
}
