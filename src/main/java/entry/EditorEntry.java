package entry;

/**
 * The photo editor's entry point. The editor ships with this app, so there is always one
 * instance; the sticker group page hands a picked photo on to the editor only through it.
 */
public final class EditorEntry {
    private static final EditorEntry INSTANCE = new EditorEntry();

    public static EditorEntry getInstance() {
        return INSTANCE;
    }
}
