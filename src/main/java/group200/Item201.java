package group200;

import item.GroupItem;

/** Item 201 of settings group 200. */
public class Item201 extends GroupItem {
}
