/*
 * Renders a project's final bitmap for the processing pipeline. createResult decodes the node tree
 * through decodeImage and wraps the bitmap in a ProcessResult, which it keeps as lastResult.
 * onResult, onSuccess and onFailure hand results to the node's listener and invalidate the node.
 * decodeImage loads each image layer synchronously through Glide, then replays the project's
 * actions, global edits and transform on a mutable copy. The init block points imageProcessor back
 * at this task through auxHolder and replaces maxSize with the shorter screen side.
 */
package app.editor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import brush.DoubleExposureProcessor
import brush.HandBrushProcessor
import brush.MosaicProcessor
import callback.TaskCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.photos.imageprocs.ProcessingService
import geometry.ImageTransform
import imaging.BitmapConverter
import model.ActionType
import model.ProcessResult
import model.ProcessingParams
import processing.ProcessTask
import processing.RenderNode
import processing.TaskConfig
import render.ImageProcessor
import workspace.EditProject
import java.util.concurrent.ExecutionException
import kotlin.math.max

class FinalProcessTask(service: ProcessingService, config: TaskConfig, val processingParams: ProcessingParams, j: EditProject?) : ProcessTask(config), TaskCallback {

    val project = j
    var lastResult: ProcessResult? = null
    /**
     * Replaced in init by the shorter display side, for example 1080 on a 1080×2400 screen; it is
     * used only for layers marked scaleToScreen.
     */
    var maxSize = 4096
    val requestOptions: RequestBuilder<Bitmap>

    private val requestManager = Glide.with(service)

    var imageProcessor: ImageProcessor? = null

    /**
     * Per-layer decode options, rebuilt by decodeImage before every load.
     */
    var glideRequests: RequestOptions? = null

    val handProcessor = HandBrushProcessor()

    val doubleExposureProcessor = DoubleExposureProcessor(service)
    val mosaicProcessor = MosaicProcessor()


    /**
     * Swaps a newly produced bitmap into the last result that was created and notifies its node
     * again; it does nothing before createResult has run.
     */
    override fun onResult(result: Bitmap?) {
        lastResult?.let { current ->
            current.bitmap = result
            current.node?.let { node ->
                node.listener?.onShow(current)
                node.invalidate()
            }
        }
    }

    /**
     * The node must be a GroupNode or the cast throws; the result is keyed by the node's uri and
     * remembered so that onResult can update it later.
     */
    override fun createResult(im: RenderNode): ProcessResult {
        val result = decodeImage(im as GroupNode)
        val key = im.uri
        lastResult = processingParams.newResult(im, key)
        lastResult!!.bitmap = result
        return lastResult!!
    }

    override fun getType(): TaskType = TaskType.Final


    /**
     * onSuccess and onFailure both treat their argument as a ProcessResult and refresh its node in
     * the same way.
     */
    override fun onSuccess(result: Any?) {
        (result as ProcessResult?)?.let { item ->
            item.node?.let { node ->
                node.listener?.onShow(item)
                node.invalidate()
            }
        }
    }

    override fun onFailure(error: Any?) {
        (error as ProcessResult?)?.let { item ->
            item.node?.let { node ->
                node.listener?.onShow(item)
                node.invalidate()
            }
        }
    }

    fun decodeImage(im: RenderNode?): Bitmap? {
        var result: Bitmap? = null
        when (im) {
            is GroupNode -> {
                // Each child overwrites result, so a group yields the last child's bitmap and an
                // empty group yields null.
                for (image in im.children) {

                    result = decodeImage(image)
                }
            }
            is ImageLayer -> {
                // Fixed-size layers fit into a square box set by their larger capped side, so
                // 6000×3000 becomes a 4096 box. Screen-scaled layers use maxSize times
                // screenScale, for example 1080 × 0.5 = 540. Glide's memory cache is skipped in
                // both cases.
                if (!im.scaleToScreen) {
                    // Cap the decode size at 4096 px per side.
                    val width = when {
                        im.width > 4096 -> 4096
                        else -> im.width
                    }

                    val height = when {
                        im.height > 4096 -> 4096
                        else -> im.height
                    }

                    val size = max(width, height)
                    glideRequests = RequestOptions().override(size, size).fitCenter().apply { skipMemoryCache(true) }

                } else {
                    val size = (maxSize * im.screenScale).toInt()
                    glideRequests = RequestOptions().fitCenter().override(size, size).apply { skipMemoryCache(true) }
                }

                // Only source type 1 is decoded; any other layer leaves result null.
                if (im.sourceType == 1) {
                    if (im.applyEdits) {
                        // This needs a non-null project; the first uri of the source action takes
                        // precedence over the layer's own uri.
                        val frameInfo = project!!.getSourceAction()
                        val source = if (frameInfo != null) frameInfo.uris[0] as Uri else im.uri

                        try {
                            // submit().get() blocks until Glide finishes, so this must run off the
                            // main thread. The bitmap is copied as mutable because the processors
                            // below draw into it, and the target is cleared in finally so Glide
                            // can reclaim its own bitmap.
                            val target = requestOptions.load(source).apply(glideRequests!!).submit()
                            try {
                                result = target.get()?.let { it.copy(it.config, true) }

                                if (result != null && result.config == Bitmap.Config.RGBA_F16) {
                                    result = BitmapConverter.convert(result)
                                }
                            } catch (e1: ExecutionException) {
                                Log.e("FinalProcessTask", "Load Origin Image failed!")
                                e1.printStackTrace()
                            } catch (e2: InterruptedException) {
                                Log.e("FinalProcessTask", "Load Origin Image failed!")
                                e2.printStackTrace()
                            } finally {
                                requestManager.clear(target)
                            }
                        } catch (e3: Exception) {
                            // A failure here is only logged; result stays null and all editing
                            // below is skipped.
                            Log.e("FinalProcessTask", "Glide sources th!")
                        }

                        val processor = imageProcessor
                        if (result != null && processor != null) {
                            val actions = project.getActions()
                            if (EditProject.hasItems(actions)) {
                                // Actions replay in stored order, and each action's operations run
                                // before its type-specific step. A CROP replaces result, so later
                                // actions see the cropped bitmap.
                                for (action in actions) {
                                    action.operations?.let {
                                        processor.process(it, result)
                                    }

                                    val type: ActionType? = action.type
                                    when (type) {
                                        ActionType.SMOOTH_HAND, ActionType.BLUR_HAND -> {
                                            handProcessor.process(action, result, processor)
                                        }
                                        ActionType.MOSAIC -> {
                                            mosaicProcessor.process(action, result, processor)
                                        }
                                        ActionType.DOUBLE_EXPOSURE -> {
                                            doubleExposureProcessor.process(result, action, requestOptions)
                                        }
                                        ActionType.CROP -> {
                                            result = action.crop.applyTo(result, false)
                                        }
                                        else -> {}
                                    }
                                }
                                // Global edits run after every action, and the project transform
                                // is applied only when its state differs from the initial one.
                                distributeBitmap(result)

                                val transform = project.transform as ImageTransform?
                                if (transform != null && transform.state != transform.initialState) {
                                    result = transform.applyTo(result, true)
                                }
                            } else {
                                // With no actions, only global edits run and the transform is not
                                // applied.
                                distributeBitmap(result)
                            }
                        }
                    } else {

                        // Without applyEdits the layer's own uri is loaded and only global edits
                        // are applied.
                        val target = requestOptions.load(im.uri).apply(glideRequests!!).submit()
                        try {
                            result = target.get()?.let { it.copy(it.config, true) }
                            result = if (result!!.config == Bitmap.Config.RGBA_F16) BitmapConverter.convert(result) else result
                        } catch (e: ExecutionException) {
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        } finally {
                            requestManager.clear(target)
                        }

                        distributeBitmap(result)
                    }
                }
            }
        }
        return result
    }

    /**
     * Runs the project's global edit operations in place on the bitmap; it does nothing when the
     * project, its operations or imageProcessor is null.
     */
    fun distributeBitmap(bitmap: Bitmap?) {
        val project = project
        if (project != null) {
            project.getGlobalEdits().operations?.let { operations ->
                imageProcessor?.process(operations, bitmap)
            }
        }
    }

    init {
        imageProcessor = ImageProcessor(service, true).apply { auxHolder = this@FinalProcessTask }

        requestOptions = Glide.with(service).asBitmap().apply(RequestOptions())

        val metrics = DisplayMetrics()
        (service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        with(metrics) {
            val width = widthPixels
            val height = heightPixels

            maxSize = when {
                (width > height) -> {
                    height
                }
                else -> width
            }
        }
    }

}
