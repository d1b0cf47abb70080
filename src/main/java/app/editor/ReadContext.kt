package app.editor

/** What an edit record is read for: Preview builds the editor's on-screen pipelines. */
enum class ReadContext {
    Preview
}
