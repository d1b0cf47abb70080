package group100;

import item.GroupItem;

/** Item 102 of settings group 100. */
public class Item102 extends GroupItem {
}
