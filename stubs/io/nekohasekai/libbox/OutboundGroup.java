// Stand-in for sing-box libbox's io.nekohasekai.libbox.OutboundGroup: a selector or urltest outbound of the running
// config, its selected member and its members.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable here and built by this constructor; gomobile's libbox class has a no-argument
 * constructor and a setter for each exported field.
 */
public final class OutboundGroup {
    private final String tag;
    private final String type;
    private final boolean selectable;
    private final String selected;
    private final List<OutboundGroupItem> items;

    public OutboundGroup(String tag, String type, boolean selectable, String selected, List<OutboundGroupItem> items) {
        this.tag = tag;
        this.type = type;
        this.selectable = selectable;
        this.selected = selected;
        this.items = new ArrayList<>(items);
    }

    public String getTag() { return tag; }

    public String getType() { return type; }

    public boolean getSelectable() { return selectable; }

    public String getSelected() { return selected; }

    public OutboundGroupItemIterator getItems() {
        return new OutboundGroupItemIterator() {
            private int next;

            @Override public boolean hasNext() { return next < items.size(); }

            @Override public OutboundGroupItem next() { return items.get(next++); }
        };
    }
}
