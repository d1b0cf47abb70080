package group400;

import item.GroupItem;

/** Item 400 of settings group 400. */
public class Item400 extends GroupItem {
}
