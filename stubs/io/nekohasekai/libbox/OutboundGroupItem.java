// Stand-in for sing-box libbox's io.nekohasekai.libbox.OutboundGroupItem: one member outbound of a group.
package io.nekohasekai.libbox;

public final class OutboundGroupItem {
    private final String tag;
    private final String type;

    public OutboundGroupItem(String tag, String type) {
        this.tag = tag;
        this.type = type;
    }

    public String getTag() { return tag; }

    public String getType() { return type; }
}
