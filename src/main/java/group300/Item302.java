package group300;

import item.GroupItem;

/** Item 302 of settings group 300. */
public class Item302 extends GroupItem {
}
