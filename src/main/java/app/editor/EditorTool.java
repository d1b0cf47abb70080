package app.editor;

/**
 * An entry of the editor's layer selection: a layer or tool the user can pick and reorder. Its
 * type says whether it keeps its place in the list (types 1 and 2) or can be dragged.
 */
public interface EditorTool {
    int getType();
}
