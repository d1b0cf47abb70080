package app.callback

import android.graphics.Bitmap
import app.filter.FilterEditorHelper
import com.fenvaro.media.matrix.proc.GpuImageProc

/**
 * The image processor's callback, passed on by kind: 6 hands each processed image to the
 * FilterEditorHelper target.
 */
class IndexedCallback(val target: Any?, val kind: Int) : GpuImageProc.Callback {
    override fun onImageProcessed(result: Bitmap) {
        when (kind) {
            6 -> (target as FilterEditorHelper).onImageProcessed(result)
        }
    }
}
