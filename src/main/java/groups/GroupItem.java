package groups;

import items.ListItem;

/** A group row of the camera screen's lists (filters, stickers): its group's info. */
public class GroupItem implements ListItem {
    public final Info info;

    public GroupItem(Info info) {
        this.info = info;
    }

    /** The scroll bubble shows the group's name. */
    @Override
    public String getLabel() {
        return info.name;
    }

    /** A group's id and name. */
    public static class Info {
        public final long groupId;
        public final String name;

        public Info(long groupId, String name) {
            this.groupId = groupId;
            this.name = name;
        }
    }
}
