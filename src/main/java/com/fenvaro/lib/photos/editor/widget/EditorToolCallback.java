package com.fenvaro.lib.photos.editor.widget;

/** What the editor's tools report to: the activity's EditorToolListener is one. */
public interface EditorToolCallback {
}
