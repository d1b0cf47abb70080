package app.editor;

/**
 * A layer of the editor that takes the result of an edit it requested: the rendered bitmap, or
 * whatever the edit hands back. Layers that request nothing ignore it.
 */
public interface EditableLayer {
    default void onResult(Object data) {
    }
}
