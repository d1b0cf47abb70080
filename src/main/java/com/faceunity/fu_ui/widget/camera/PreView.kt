/*
 * Shows a captured snapshot or video with an optional watermark strip, inflated asynchronously
 * into a Hilt-injected view. It owns a background HandlerThread started in the constructor and
 * quit when the view leaves the window. Companion helpers start the preview-state observer, slide
 * the watermark list in and draw a watermark onto the bottom of a bitmap, while hideWatermark
 * slides the list back out. clearPreview drops the cached media and, when a preview session
 * exists, posts a render task to the fragment's render helper.
 */
package com.faceunity.fu_ui.widget.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import billing.InAppBillingAndAdsManager
import callback.FuCallback
import com.faceunity.fu_ui.adapter.WatermarkAdapter
import com.faceunity.fu_ui.view.CameraFragmentCallbacks
import dagger.hilt.android.AndroidEntryPoint
import databinding.LayoutPreviewBinding
import callback.InflateListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import task.RenderTask

@AndroidEntryPoint
class PreView : Hilt_PreView, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Resolved once on first use; if no lifecycle owner is found then, the cached null stays for
     * this view's lifetime and launchWithScope does nothing.
     */
    private val lifecycleScopeLazy by lazy { findViewTreeLifecycleOwner()?.lifecycleScope }
    private val lifecycleScope get() = lifecycleScopeLazy

    /**
     * Started in the constructor and quit safely on detach, which lets messages already due finish
     * but drops later ones.
     */
    private val handlerThread: HandlerThread
    private val handler: Handler

    @Inject lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    lateinit var fuCallback: FuCallback

    lateinit var binding: LayoutPreviewBinding

    var activity: Activity? = null
    var videoUrl: String? = null
    var prepared = false
    var snapshot: Bitmap? = null
    var mode = 0
    var cachedPath: String? = null

    companion object {
        const val DEFAULT_MODE = 0

        fun launchWithScope(view: PreView) {
            view.lifecycleScope?.launch { observePreviewState(view) }
        }


        /**
         * Snaps the strip down by its layout height, then animates it up to 0 over 200 ms;
         * hideWatermark does the reverse with a caller-chosen duration.
         */
        fun showWatermark(view: PreView){
            view.binding.waterMarkRecyclerViewLayout.clearAnimation()
            view.binding.waterMarkRecyclerViewLayout.translationY = view.resources.getDimension(beauty.selfie.camera.R.dimen.water_mark_recyclerview_layout_height)
            view.binding.waterMarkRecyclerViewLayout.animate()
                .translationY(0f)
                .setDuration(200L)
                .setListener(WatermarkAnimListener(view, 1))
                .start()
        }

        /**
         * Returns null when the media bitmap is missing or recycled, the media bitmap itself when
         * the watermark is missing or recycled, and otherwise a new ARGB_8888 bitmap of the
         * media's size. The watermark's top edge sits at media height minus the on-screen
         * watermarkIV height, e.g. 1920 − 160 = 1760, not at the watermark bitmap's own height.
         * Runtime exceptions during creation or drawing yield null.
         */
        fun overlayWatermark(view: PreView,mediaBitmap: Bitmap?, watermarkBitmap: Bitmap?): Bitmap? {
            if (mediaBitmap == null || mediaBitmap.isRecycled) return null
            if (null == watermarkBitmap || watermarkBitmap.isRecycled) return mediaBitmap

            try {
                val result = mediaBitmap.width to mediaBitmap.height
                val outputBitmap = Bitmap.createBitmap(result.first, result.second, Bitmap.Config.ARGB_8888)
                Canvas(outputBitmap).apply {
                    drawBitmap(mediaBitmap, 0f, 0f, null)
                    drawBitmap(watermarkBitmap, 0f, (result.second - view.binding.watermarkIV.height).toFloat(), null)
                    save()
                    restore()
                }
                return outputBitmap
            } catch (e: RuntimeException) {
                return null
            }
        }

    }

    var watermarkVisible = false
    var adapter: WatermarkAdapter? = null
    var previewWidth = 0
    var previewHeight = 0
    var maxWidth = 0
    var maxHeight = 0
    var onPreViewListener: OnPreViewListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        AsyncLayoutInflater(context).inflate(beauty.selfie.camera.R.layout.layout_preview, this, InflateListener(this, 23))
        handlerThread = HandlerThread("PreviewHandlerThread")
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    fun hideWatermark(duration: Long) {
        binding.waterMarkRecyclerViewLayout.clearAnimation()
        binding.waterMarkRecyclerViewLayout.translationY = 0f
        binding.waterMarkRecyclerViewLayout.animate()
            .translationY(resources.getDimension(beauty.selfie.camera.R.dimen.water_mark_recyclerview_layout_height))
            .setDuration(duration)
            .setListener(WatermarkAnimListener(this, 0))
            .start()
    }

    /**
     * Setting a null URI drops the video view's current source. The render task is posted only
     * when the listener's fragment has both a preview session and a render helper; a listener that
     * is not a CameraFragmentCallbacks makes the cast throw.
     */
    fun clearPreview() {
        binding.cacheVideoVV.setVideoURI(null)
        visibility = GONE
        snapshot = null
        cachedPath = null
        videoUrl = null
        val listener = onPreViewListener
        if (listener != null) {
            val fragment = (listener as CameraFragmentCallbacks).fragment
            if (fragment.previewSession != null) {
                val renderHelper = fragment.renderHelper
                if (renderHelper != null) {
                    renderHelper.handler.post(RenderTask(renderHelper, 1))
                }
            }
        }
    }

    override fun onGlobalLayout() {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handlerThread.quitSafely()
    }
}
