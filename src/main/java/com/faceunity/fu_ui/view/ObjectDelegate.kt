/*
 * Serves as one adapter object behind several unrelated callbacks: a Gson constructor for EnumSet
 * types, camera zoom setup, makeup selection in two style panels, audio capture forwarding, camera
 * preview frames and ad events. All of them share only the untyped delegate field, and each method
 * casts it to the one type that method needs. The object therefore answers only the callbacks that
 * match what it was built with. The delegate must be assigned before any callback runs, because
 * every method casts it first.
 */
package com.faceunity.fu_ui.view

import adevents.AdEvent
import adevents.AdEventListener
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import beauty.MakeupState
import camera.CameraListener
import camera.CameraSession
import camera.CameraSessionImpl
import com.fenvaro.promotion.ads.helper.AdEventDispatcher
import com.faceunity.fu_ui.view.style.MakeupStyleFragment
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment.Companion.updateConfirmButton
import makeup.MakeupBean
import makeup.MakeupClassBean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listing.MakeupItemAdapter
import makeupdata.MakeupCategory
import makeupdata.MakeupItem
import makeup.MakeupSubOption
import gl.GlUtil as MatrixUtils
import video.FrameListener as DataListener
import adapters.SubOptionAdapter
import audio.AudioRecorder
import pipeline.BufferData
import pipeline.FrameInput
import pipeline.TextureData
import preview.PreviewData
import enums.CameraFacing
import enums.TransformMatrix as Rotation
import app.camera.render.CameraRenderer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.concurrent.TimeUnit

class ObjectDelegate : PreviewListener, AdEventListener, DataListener, com.google.gson.internal.ObjectConstructor<Any?>, CameraListener {

    /**
     * Left null by the no-arg constructor; a callback that arrives while it is null, or while it
     * holds the wrong type, throws at the cast.
     */
    @JvmField
    var delegate: Any? = null

    constructor()

    constructor(o: Any?) {
        this.delegate = o
    }

    /**
     * Used by Gson to create an empty collection before it fills in the JSON elements. For
     * EnumSet<TimeUnit> the first type argument is TimeUnit.class, so an empty EnumSet of TimeUnit
     * comes back. A raw EnumSet, or an argument that is a wildcard or a type variable rather than
     * a Class, is rejected with JsonIOException.
     */
    override fun construct(): Any? {
        val type: Type = this.delegate as Type
        if (type !is ParameterizedType) {
            throw com.google.gson.JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw com.google.gson.JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        // The element type is erased at runtime, so any enum type argument works here
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<TimeUnit>)
    }

    /**
     * Expects a CameraRenderer as delegate and a CameraSessionImpl as camera. It sets the zoom
     * view's range from the session, starts it at 1.0, turns on zoom and focus, and then starts a
     * coroutine tied to the fragment.
     */
    fun applyCameraZoom(camera: CameraSession) {
        val viewCallback = (delegate as CameraRenderer).viewCallback
        val cameraFragment = viewCallback.x as CameraFragment
        val binding = cameraFragment.binding
        val zoomController = (camera as CameraSessionImpl).zoomController
        // A session with no zoom controller gets a range of 1.0 to 1.0, so zoom stays fixed; a
        // controller that reports 8.0 gives a range of 1.0 to 8.0.
        val progress = if (zoomController != null) zoomController.getMaxZoomRatio() else 1.0f
        val zoomView = binding.zoomFocusView
        zoomView.minZoom = 1.0f
        zoomView.maxZoom = progress
        zoomView.zoomRatio = 1.0f
        cameraFragment.binding.zoomFocusView.enableZoomAndFocus = true
        // Runs on the main dispatcher inside the fragment's lifecycleScope, so the coroutine is
        // cancelled when the fragment's lifecycle is destroyed.
        cameraFragment.lifecycleScope.launch(
            Dispatchers.Main,
            CoroutineStart.DEFAULT,
            ViewStateCoroutine(cameraFragment, camera)
        )
    }

    /**
     * Expects a MakeupStyleFragment as delegate. It records the item's parameters for its
     * category, pushes them into the makeup state, applies the makeup, repairs a locked sub option
     * selection, updates the list views, then refreshes, saves and redraws the category row.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyMakeupSelection(
        category: MakeupCategory?,
        item: MakeupItem
    ) {
        val styleFragment = delegate as MakeupStyleFragment
        val viewModel = styleFragment.getViewModel()
        val makeupState = viewModel.getRenderControl().makeupState as MakeupState
        val appliedParams = makeupState.appliedParams as MutableMap<Any?, Any?>
        val categoryKey = item.categoryKey
        // Each category's record map is created on first use; clearing it afterwards means a
        // category holds only its latest selection.
        var stored = appliedParams.get(categoryKey)
        if (stored == null) {
            stored = LinkedHashMap<Any?, Any?>()
            appliedParams.put(categoryKey, stored)
        }
        val categoryParams = stored as MutableMap<Any?, Any?>
        categoryParams.clear()
        val optionParams = LinkedHashMap<Any?, Any?>()
        // For an item with parameters {k1=1, k2=2} the category record becomes
        // {"KEY_MAKEUP_OPTION" to (optionKey, {k1=1, k2=2})}, because the loop below fills the
        // empty map it has just inserted.
        categoryParams.put("KEY_MAKEUP_OPTION", Pair(item.optionKey, optionParams))
        for (entry in (item.params as Map<*, *>).entries) {
            val key = entry.key as String
            val value = entry.value
            // Each parameter reaches the makeup state in the map's iteration order and is mirrored
            // into the recorded map.
            MakeupState.setParam(makeupState, key, value)
            val pair = categoryParams.get("KEY_MAKEUP_OPTION") as Pair<*, *>?
            if (pair != null) {
                val second = pair.second as MutableMap<Any?, Any?>?
                if (second != null) {
                    second.put(key, value)
                }
            }
        }
        // Sub option parameters are set after the option's own parameters, so for a key present in
        // both, the sub option's value is the last one passed to setParam.
        val subOption = item.subOption as MakeupSubOption?
        if (subOption != null) {
            val subOptionParams = LinkedHashMap<Any?, Any?>()
            categoryParams.put("KEY_MAKEUP_SUB_OPTION", Pair(subOption.key, subOptionParams))
            for (entry in (subOption.params as Map<*, *>).entries) {
                val key = entry.key as String
                val value = entry.value
                MakeupState.setParam(makeupState, key, value)
                val pair = categoryParams.get("KEY_MAKEUP_SUB_OPTION") as Pair<*, *>?
                if (pair != null) {
                    val second = pair.second as MutableMap<Any?, Any?>?
                    if (second != null) {
                        second.put(key, value)
                    }
                }
            }
        }
        // A reset item has still pushed its parameters into the state, but its category record is
        // removed, so nothing stays recorded for that category.
        val reset = item.isReset
        if (reset) {
            appliedParams.remove(categoryKey)
        }
        // Runs only after every parameter has been written, so the applied makeup includes both
        // the option and the sub option.
        viewModel.applyMakeup()
        if (category != null) {
            val selected = category.selectedSubOption as MakeupSubOption?
            if (selected != null) {
                // A locked selection is swapped for the first unlocked sub option. With locks
                // [true, false, true] the loop stops at index 1; if every sub option is locked the
                // index becomes -1 and the selection is left unchanged.
                if (selected.isLocked) {
                    // Fall back to the first sub option that is not locked
                    val iterator = (category.subOptions as List<*>).iterator()
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        if (!(iterator.next() as MakeupSubOption).isLocked) {
                            break
                        }
                        index++
                    }
                    if (index >= 0) {
                        styleFragment.getViewModel()
                            .selectSubOption((category.subOptions as List<*>).get(index) as MakeupSubOption)
                        // Only "STICK" categories move the highlight in the sub option list. Both
                        // the old and the new rows are notified so that the old row redraws as
                        // unselected.
                        if (category.type == "STICK") {
                            val binding = styleFragment.binding
                            val adapter = if (binding != null) {
                                (binding.subOptionList as RecyclerView).adapter
                            } else {
                                null
                            }
                            val subOptionAdapter = adapter as? SubOptionAdapter
                            if (subOptionAdapter != null) {
                                val previous = subOptionAdapter.selectedPosition
                                subOptionAdapter.selectedPosition = index
                                subOptionAdapter.notifyItemChanged(previous)
                                subOptionAdapter.notifyItemChanged(subOptionAdapter.selectedPosition)
                            }
                        }
                    }
                } else {
                    styleFragment.getViewModel().selectSubOption(selected)
                }
            }
        }
        // An item with sub options gets its own item list. For items without them, collapsed and
        // expanded categories lead to different list states, and a null category changes no
        // visibility.
        if (!(item.subOptions as List<*>).isEmpty()) {
            val binding = styleFragment.binding
            if (binding != null) {
                val recyclerView = binding.itemList as RecyclerView
                val context = styleFragment.requireContext()
                val adsHelper = styleFragment.adsHelper
                // Builds a fresh adapter for this item each time it is selected.
                recyclerView.adapter = MakeupItemAdapter(context, item, adsHelper)
            }
            val binding2 = styleFragment.binding
            if (binding2 != null) {
                (binding2.emptyView as AppCompatTextView).visibility = View.GONE
            }
            val binding3 = styleFragment.binding
            if (binding3 != null) {
                (binding3.itemList as RecyclerView).visibility = View.VISIBLE
            }
        } else if (category != null && !category.isExpanded()) {
            val binding = styleFragment.binding
            if (binding != null) {
                (binding.itemList as RecyclerView).adapter = null
            }
            val binding2 = styleFragment.binding
            if (binding2 != null) {
                (binding2.emptyView as AppCompatTextView).visibility = View.VISIBLE
            }
        } else if (category != null && category.isExpanded()) {
            val binding = styleFragment.binding
            if (binding != null) {
                (binding.itemList as RecyclerView).visibility = if (!reset) View.VISIBLE else View.GONE
            }
            val binding2 = styleFragment.binding
            if (binding2 != null) {
                (binding2.emptyView as AppCompatTextView).visibility = if (!reset) View.GONE else View.VISIBLE
            }
        }
        // Runs after the visibility changes above, and the makeup is saved only after that
        // refresh.
        MakeupStyleFragment.refreshViews(styleFragment)
        styleFragment.getViewModel().saveMakeup()
        val categoryAdapter = styleFragment.categoryAdapter
        // A category that is absent from the current list, null included unless the list holds
        // null, gives -1 and no row is redrawn.
        val indexOf = categoryAdapter.currentList.indexOf(category)
        if (indexOf != -1) {
            categoryAdapter.notifyItemChanged(indexOf)
        }
    }

    /**
     * A colour of the style panel's stick group (ColorListAdapter): the bean's parameters become
     * its class's one recorded option in the makeup state and are applied to the current makeup.
     */
    fun onItemSelected(category: MakeupClassBean?, bean: MakeupBean) {
        val fragment = delegate as BaseMakeupStyleFragment
        val viewModel = fragment.getSelectionViewModel()
        val source = viewModel.getRenderRepository().skewMatrixInverse
        // Replaces the whole entry for the bean's class with a single entry, keyed by bean.key,
        // holding a copy of the bean's parameters. Later edits to bean.parameters therefore do not
        // change what is recorded.
        source.makeupParams[bean.classKey] = linkedMapOf(bean.key to (bean.key to LinkedHashMap<String, Any>(bean.parameters)))
        bean.parameters.forEach { (key, value) -> source.applyParam(key, value) }
        viewModel.updateRenderer()
        val index = fragment.adapter.currentList.indexOf(category)
        if (index != -1) fragment.adapter.notifyItemChanged(index)
        // Called after the row notification, once the new selection is already recorded.
        fragment.updateConfirmButton()
    }

    /**
     * Bytes go to the recorder only when it is an AudioRecorder; for any other recorder, or none,
     * they are dropped without error.
     */
    override fun onInputData(bytes: ByteArray, offset: Int, length: Int) {
        val recorder = (delegate as CaptureFragment).recorder
        if (recorder is AudioRecorder) {
            recorder.writeAudio(bytes, offset, length)
        }
    }

    /**
     * Expects a CameraRenderer as delegate. Under the renderer's lock it rebuilds the MVP matrix
     * only when the preview size changes, then assembles a FrameInput with its texture, buffer,
     * orientation and rotation. It publishes the frame and then asks the surface to render.
     */
    override fun onPreviewData(previewData: PreviewData) {
        val renderer = delegate as CameraRenderer
        synchronized(renderer.lock) {
            val width = previewData.width
            if (renderer.previewWidth != width || renderer.previewHeight != previewData.height) {
                renderer.previewWidth = width
                renderer.previewHeight = previewData.height
                // Takes the surface size followed by the preview height and then the width, in
                // that order.
                renderer.mvpMatrix = MatrixUtils.createMvpMatrix(
                    renderer.surfaceWidth,
                    renderer.surfaceHeight,
                    renderer.previewHeight,
                    renderer.previewWidth
                )
                MatrixUtils.createMvpMatrix(90.0f, 160.0f, renderer.previewHeight, renderer.previewWidth)
            }
            val frameInfo = renderer.frameInfo
            frameInfo.f = previewData.cameraFacing
            frameInfo.e = previewData.height
            frameInfo.d = previewData.width
            val frameInput = FrameInput(renderer.previewWidth, renderer.previewHeight)
            frameInput.texture = TextureData(renderer.textureId, previewData.data, 12)
            frameInput.buffer = BufferData(renderer.imageBuffer, renderer.imageFormat)
            val config = frameInput.config
            config.inputType = renderer.inputTextureType
            config.orientation = previewData.orientation
            config.deviceOrientation = renderer.deviceOrientation
            val cameraFacing = previewData.cameraFacing
            config.cameraFacing = cameraFacing
            // The front camera uses frontTexMatrix with CCROT90_FLIPHORIZONTAL, and every other
            // facing uses backTexMatrix with CCROT270. The matrix is copied into a new array, so
            // renderer.texMatrix never shares an array with the stored front or back matrix.
            if (cameraFacing == CameraFacing.CAMERA_FRONT) {
                val fArr = renderer.frontTexMatrix
                val texMatrix = FloatArray(fArr.size)
                System.arraycopy(fArr, 0, texMatrix, 0, fArr.size)
                renderer.texMatrix = texMatrix
                val rotation = Rotation.CCROT90_FLIPHORIZONTAL
                config.applyRotation(rotation)
                config.rotation = rotation
            } else {
                val fArr2 = renderer.backTexMatrix
                val vertexData = FloatArray(fArr2.size)
                System.arraycopy(fArr2, 0, vertexData, 0, fArr2.size)
                renderer.texMatrix = vertexData
                val rotation = Rotation.CCROT270
                config.applyRotation(rotation)
                config.rotation = rotation
            }
            // Both fields are set last, while the lock is still held, so code that reads them
            // under the same lock never sees a frameAvailable flag without its finished
            // FrameInput.
            renderer.frameInput = frameInput
            renderer.frameAvailable = true
        }
        // Rendering is requested after the lock is released; a null surface view simply skips the
        // request.
        val surfaceView = (this.delegate as CameraRenderer).surfaceView
        surfaceView?.requestRender()
    }

    /**
     * Passes every ad event unchanged to the delegate, which must be an AdEventDispatcher.
     */
    override fun onAdEvent(event: AdEvent) {
        (this.delegate as AdEventDispatcher).dispatch(event)
    }

    /**
     * Handled the same way as input data: only an AudioRecorder receives the bytes, from offset
     * for length.
     */
    override fun onOutputData(bytes: ByteArray, offset: Int, length: Int) {
        val recorder = (delegate as CaptureFragment).recorder
        if (recorder is AudioRecorder) {
            recorder.writeAudio(bytes, offset, length)
        }
    }
}
