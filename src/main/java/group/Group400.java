package group;

/** Settings group 400. */
public class Group400 extends ConfigGroup {
}
