package app.preview

/** Asks a layer for its preview pipelines; enabled is handed on to each pipeline. */
class PreviewRequest(@JvmField var enabled: Boolean)
