package app.editor.adapter;

/**
 * Both methods are no-op defaults, so an implementer overrides only what it needs.
 */
public interface ColorSelectionListener {
    default void onColorSelected(String value, int color, int position) {
    }
    default void onColorChanged(int color, int position) {
    }
    /** The colour was taken off, and the list was touched (the text tool resets its pick). */
    default void onColorCleared() {}
    default void onColorListTouched() {}
}
