package session;

import java.util.List;

import items.ListItem;

/** The screen that a session tells of its list items: their states, the current group, the lists by type. */
public interface ItemListCallback {
    void onItemUpdated(ListItem item, int state);

    boolean isCurrentGroup(ListItem item);

    List<ListItem> getMediaItems(int type);
}
