package group200;

import item.GroupItem;

/** Item 200 of settings group 200. */
public class Item200 extends GroupItem {
}
