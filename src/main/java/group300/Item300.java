package group300;

import item.GroupItem;

/** Item 300 of settings group 300. */
public class Item300 extends GroupItem {
}
