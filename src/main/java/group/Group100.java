package group;

/** Settings group 100. */
public class Group100 extends ConfigGroup {
}
