package group;

import android.util.SparseArray;

import item.GroupItem;

/** A group of a module's settings: its items keyed by id. */
public class ConfigGroup {
    public final SparseArray<GroupItem> items = new SparseArray<>();
}
