package app.media.pipeline

import android.util.SparseArray

/** The steps that the pipeline's handler (PipelineMessageHandler kind 0) hands messages to, by message.what. */
class Pipeline {
    val steps = SparseArray<PipelineStep>()
}
