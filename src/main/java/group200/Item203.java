package group200;

import item.GroupItem;

/** Item 203 of settings group 200. */
public class Item203 extends GroupItem {
}
