package host;

/**
 * Marks the activity that hosts the photo editor's tool fragments. A fragment keeps its activity
 * as its host only when the activity implements this, and then reaches the editor through it.
 */
public interface EditorHost {
}
