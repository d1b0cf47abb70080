package exportres

import com.fenvaro.lib.photos.editor.R

/**
 * View ids of the export preview screen.
 */
object ResId {
    /** The preview screen's fragment container. */
    @JvmField
    val preview_container = R.id.preview_container
}
