package hooks;

/** Holds the app's hook, set first thing as the application starts. */
public class HookRegistry {
    public static final HookRegistry instance = new HookRegistry();
    public DefaultHook hook;

    public void setHook(DefaultHook hook) {
        this.hook = hook;
    }
}
