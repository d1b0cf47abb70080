package group300;

import item.GroupItem;

/** Item 308 of settings group 300. */
public class Item308 extends GroupItem {
}
