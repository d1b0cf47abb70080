package app.media.pipeline

import android.util.JsonWriter
import app.editor.ReadContext
import java.io.IOException

/**
 * One image source of the editor's render pipeline, read for a given context. The listener hears
 * of each texture it is rendered into; serialize writes it to an edit record.
 */
abstract class FilterResult(val context: ReadContext) {
    @JvmField
    var listener: FilterListener? = null

    @Throws(IOException::class)
    abstract fun serialize(jsonWriter: JsonWriter)
}
