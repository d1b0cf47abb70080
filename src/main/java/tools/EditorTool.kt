package tools

/** The template editor's layout collector's name for the editor's tools. */
typealias EditorTool = model.EditorTool
