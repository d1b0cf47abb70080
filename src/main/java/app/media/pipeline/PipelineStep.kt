package app.media.pipeline

/** One step of a Pipeline: a message with arg1 1 goes to dispatchPrimary, with arg1 2 to dispatchSecondary. */
interface PipelineStep {
    fun dispatchPrimary(obj: Any?)

    fun dispatchSecondary(obj: Any?)
}
