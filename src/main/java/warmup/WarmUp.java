package warmup;

/** The warm-up of the application's start: prepared in onCreate, started a second later. */
public class WarmUp {
    public static boolean prepared;
    public static boolean started;

    public static void prepare() {
        prepared = true;
    }

    public static void start() {
        started = prepared;
    }
}
