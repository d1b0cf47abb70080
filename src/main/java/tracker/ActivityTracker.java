package tracker;

/** Counts the camera screens alive. */
public class ActivityTracker {
    public static int count;

    public static void register() {
        count++;
    }

    public static void unregister() {
        count--;
    }
}
