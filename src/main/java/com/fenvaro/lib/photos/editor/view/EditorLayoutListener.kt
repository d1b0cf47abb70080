package com.fenvaro.lib.photos.editor.view

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import canvas.CanvasView
import kotlin.jvm.internal.Ref
import layer.BitmapLayer
import show.EditorShow

/**
 * Adds the base bitmap layer on the first layout that matches the canvas size while canvas info
 * exists.
 */
class EditorLayoutListener(
    private val pending: Ref.BooleanRef,
    private val editor: CutoutBackgroundFragment,
    private val canvasView: CanvasView,
    private val bitmapRef: Ref.ObjectRef<EditorShow>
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
        if (pending.element && editor.canvasInfo != null) {
            val rect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            // Exact size match; a layout pass at any other size is ignored and the listener keeps
            // waiting.
            if (rect.width() == canvasView.width.toFloat() &&
                rect.height() == canvasView.height.toFloat()
            ) {
                // Cleared before adding, so later layout changes never add a second base layer.
                pending.element = false
                val bitmap: Bitmap = bitmapRef.element.finalBitmap
                val config = editor.canvasInfo ?: return
                // fails early when the editor view has not been set up yet
                editor.editorView
                val baseLayer = BitmapLayer(config, bitmap)
                val callback = editor.layerCallback
                baseLayer.setCallback(callback)
                baseLayer.callback = callback
                editor.addLayer(baseLayer)
            }
        }
    }
}
