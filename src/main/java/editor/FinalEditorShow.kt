package editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.editor.layer.BaseLayer
import app.editor2.LayerContext
import render.ExportOptions

/**
 * The cutout background tool's export: the editor's layers drawn in order onto a picture of the
 * export size. The layers are laid out at that size by the editor view first (prepare marks them
 * saving, so the background draws in full).
 */
class FinalEditorShow(val options: ExportOptions?) {
    var maxWidth = 0
    var maxHeight = 0
    var editor: LayerContext? = null

    fun prepare() {
        for (layer in layers()) {
            if (layer is layer.LayerItem) layer.isSaving = true
        }
    }

    val finalBitmap: Bitmap?
        get() {
            val size = options?.size ?: return null
            val width = if (size.width > 0) size.width else maxWidth
            val height = if (size.height > 0) size.height else maxHeight
            if (width <= 0 || height <= 0) return null
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (layer in layers()) {
                if (!layer.enabled) continue
                // A layer laid out at another size is scaled to the picture.
                val bounds = RectF(layer.bounds)
                canvas.save()
                if (bounds.width() > 0f && bounds.height() > 0f) {
                    canvas.scale(width / bounds.width(), height / bounds.height())
                }
                layer.draw(canvas)
                canvas.restore()
            }
            return bitmap
        }

    private fun layers(): List<BaseLayer> =
        editor?.layerManager?.items?.filterIsInstance<BaseLayer>() ?: emptyList()
}
