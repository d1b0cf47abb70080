package app.session

import app.editor.FilterPipeline
import app.filter.params.FilterParams
import app.media.pipeline.FilterResult
import app.preview.PreviewRequest

/**
 * A layer whose picture is rendered through the editor's filter pipelines: the pipeline that
 * renders it now, the ones for a preview of a filter list and for saving, and the results it was
 * handed.
 */
interface EditSession {
    fun createPipeline(): FilterResult

    fun createPreviewPipelines(filterList: List<FilterParams>, request: PreviewRequest): List<FilterPipeline>

    fun createSavePipelines(list: List<FilterParams>, saveOptions: Boolean): List<FilterPipeline>

    fun getResults(): List<Any?>

    fun onCleared()
}
