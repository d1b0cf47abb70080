package item;

/** One item of a settings group. */
public class GroupItem {
}
