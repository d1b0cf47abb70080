package session;

import android.os.SystemClock;

/** Tracks the app's use sessions: whether one runs and when it started. */
public class SessionTracker {
    public static long startedAt;
    public static boolean running;

    public static void start() {
        startedAt = SystemClock.elapsedRealtime();
        running = true;
    }

    public static void stop() {
        running = false;
    }
}
