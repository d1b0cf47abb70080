package com.fenvaro.lib.photos.editor.view

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import android.util.Size
import kotlin.jvm.internal.Ref
import request.SaveTask
import editor.FinalEditorShow

/**
 * Hands the editor's picture to a save on the first layout at the export size while export
 * options exist.
 */
class EditorLayoutListener(
    private val pending: Ref.BooleanRef,
    private val editor: CutoutBackgroundFragment,
    private val canvasView: Size,
    private val bitmapRef: Ref.ObjectRef<FinalEditorShow>
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (pending.element && editor.exportOptions != null) {
            val rect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            // Exact size match; a layout pass at any other size is ignored and the listener keeps
            // waiting.
            if (rect.width() == canvasView.width.toFloat() &&
                rect.height() == canvasView.height.toFloat()
            ) {
                // Cleared before saving, so later layout changes never save a second time.
                pending.element = false
                val bitmap: Bitmap? = bitmapRef.element.finalBitmap
                val config = editor.exportOptions ?: return
                // fails early when the editor view has not been set up yet
                editor.editorView
                val baseLayer = SaveTask(config, bitmap)
                val callback = editor.saveCallback
                baseLayer.attachCallback(callback)
                baseLayer.callback = callback
                editor.submitTask(baseLayer)
            }
        }
    }
}
