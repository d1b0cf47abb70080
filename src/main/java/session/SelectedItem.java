package session;

import items.ListItem;

/** An item chosen on the camera screen (a filter, beauty or sticker) and its group. */
public class SelectedItem {
    public final ListItem item;
    public final long groupId;

    public SelectedItem(ListItem item, long groupId) {
        this.item = item;
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "SelectedItem(" + item + ", group " + groupId + ")";
    }
}
