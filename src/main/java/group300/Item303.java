package group300;

import item.GroupItem;

/** Item 303 of settings group 300. */
public class Item303 extends GroupItem {
}
