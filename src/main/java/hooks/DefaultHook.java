package hooks;

/** The app's default hook: it changes nothing. */
public class DefaultHook {
}
