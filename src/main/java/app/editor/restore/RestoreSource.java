package app.editor.restore;

import app.editor.model.EditorState;

/**
 * An edit being reopened in the editor: the state it was saved with, whose items the layers take
 * back when they are built.
 */
public final class RestoreSource {
    public final EditorState record;

    public RestoreSource(EditorState record) {
        this.record = record;
    }

    public EditorState getRecord() {
        return record;
    }
}
