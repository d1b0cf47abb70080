package callbacks;

/** The app's default callback: it changes nothing. */
public class DefaultCallback {
}
