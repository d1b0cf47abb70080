package group300;

import item.GroupItem;

/** Item 306 of settings group 300. */
public class Item306 extends GroupItem {
}
