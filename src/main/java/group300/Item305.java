package group300;

import item.GroupItem;

/** Item 305 of settings group 300. */
public class Item305 extends GroupItem {
}
