package group300;

import item.GroupItem;

/** Item 304 of settings group 300. */
public class Item304 extends GroupItem {
}
