package group;

/** Settings group 300. */
public class Group300 extends ConfigGroup {
}
