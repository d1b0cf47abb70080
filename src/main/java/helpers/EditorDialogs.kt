package helpers

/** The template layout collector's name for the editor's dialogs. */
typealias EditorDialogs = dialogs.EditorDialogs
