package group300;

import item.GroupItem;

/** Item 301 of settings group 300. */
public class Item301 extends GroupItem {
}
