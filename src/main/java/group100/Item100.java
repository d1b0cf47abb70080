package group100;

import item.GroupItem;

/** Item 100 of settings group 100. */
public class Item100 extends GroupItem {
}
