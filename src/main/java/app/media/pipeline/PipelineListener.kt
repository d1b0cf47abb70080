package app.media.pipeline

/** Hears that the row at position was picked for result. */
interface PipelineListener {
    fun onRowSelected(result: FilterResult, position: Int)
}
