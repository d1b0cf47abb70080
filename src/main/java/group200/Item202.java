package group200;

import item.GroupItem;

/** Item 202 of settings group 200. */
public class Item202 extends GroupItem {
}
