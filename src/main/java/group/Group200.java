package group;

/** Settings group 200. */
public class Group200 extends ConfigGroup {
}
