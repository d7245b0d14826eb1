// Stand-in for sing-box libbox's io.nekohasekai.libbox.OutboundGroupItemIterator.
package io.nekohasekai.libbox;

public interface OutboundGroupItemIterator {
    boolean hasNext();

    OutboundGroupItem next();
}
