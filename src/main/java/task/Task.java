package task;

/** A background task of the app that can be cancelled. */
public class Task {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
