package group100;

import item.GroupItem;

/** Item 103 of settings group 100. */
public class Item103 extends GroupItem {
}
