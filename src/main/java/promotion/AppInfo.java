package promotion;

/** A promoted app of the list: its package and name. */
public class AppInfo {
    public String packageName;
    public String name;
}
