package group200;

import item.GroupItem;

/** Item 204 of settings group 200. */
public class Item204 extends GroupItem {
}
