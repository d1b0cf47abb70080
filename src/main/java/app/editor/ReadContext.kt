package app.editor

/**
 * What an edit record is read for: Preview builds the editor's on-screen pipelines, Final the
 * pipeline that a save renders at full size.
 */
enum class ReadContext {
    Preview,
    Final
}
