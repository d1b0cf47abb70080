package frame

import android.graphics.Bitmap
import capture.BitmapCallback
import com.faceunity.core.listener.OnGlRendererListener
import com.faceunity.fu_ui.view.CaptureFragment
import com.fenvaro.camera.makeup.sdk.BitmapConsumer
import com.fenvaro.camera.makeup.sdk.MakeupLifecycleObserver

/**
 * The renderer's frame listener that the photo screens hand to PhotoRenderer; [kind] names the
 * screen that made it (8 the makeup editor, 10 the capture editor).
 */
class FrameCallback(val target: Any, val kind: Int) : OnGlRendererListener {
    /** Kind 8: the first frame drawn after the editor's save button goes, once, to its photo processor (the save). */
    override fun onRenderAfter(frame: Bitmap) {
        // Kind 10: the first frame after the capture editor's save button (isReleased) goes, once, to its save.
        if (kind == 10) {
            val fragment = target as CaptureFragment
            if (!fragment.isReleased) return
            fragment.isReleased = false
            return BitmapConsumer(fragment, 2).onBitmapReady(frame)
        }
        val observer = target as? MakeupLifecycleObserver ?: return
        if (kind != 8 || !observer.actionRequested) return
        observer.actionRequested = false
        (observer.fuFrameProcessor.target as BitmapCallback).onBitmapReady(frame)
    }
}
