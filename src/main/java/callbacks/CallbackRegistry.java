package callbacks;

/** Holds the app's callback, set as the application starts. */
public class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();
    public DefaultCallback callback;

    public void setCallback(DefaultCallback callback) {
        this.callback = callback;
    }
}
