package callback;

/** Told when a full-screen ad shows and when it closes (or none shows). */
public interface AdCallback {
    void onShown();

    void onClosed();
}
