/*
 * Drives a chain of GPU image filters and, through the same untyped fields, also acts as a binding
 * for two filter layouts, a builder for an InstallationEntry, a file-system helper and a metadata
 * writer. The constructor decides the role. The Context constructor creates the filter lists and a
 * GpuImageProc, the name/owner/workers constructor fills the fields with metadata holders, and the
 * seven-argument constructor stores views or entry values as given. In the filter role,
 * applyParameter finds or adds one FilterNode per FilterType and writes parameters into its
 * algorithm. The apply methods wrap those writes between setProcessing(false) and
 * setProcessing(true) before handing a bitmap to GpuImageProcNativeBridge. Most GPU methods skip
 * their work once release has set the processor's b to true, and each method casts the Any? fields
 * to the type its own role expects.
 */
package photo.editor

import com.fenvaro.lib.photos.editor.R
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.IndexedCallback
import app.compat.ViewBindings
import app.coroutines.CoroutineLauncher
import app.dispatch.StringHelpers
import app.filter.FilterEditorHelper
import app.filter.FilterNode
import app.filter.FilterType
import app.filter.params.FilterParams
import app.installations.InstallationEntry
import app.installations.RegistrationStatus
import app.metadata.MetadataKeys
import app.state.MetadataHolder
import app.store.KeyMap
import app.store.MetadataFiles
import app.tasks.WriteTask
import app.workers.WorkerPool
import com.fenvaro.media.matrix.proc.GpuImageProc
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.algorithms.g_2
import com.fenvaro.media.matrix.proc.algorithms.m_2
import com.fenvaro.media.matrix.proc.algorithms.o_2
import com.fenvaro.media.matrix.proc.algorithms.p_2
import com.fenvaro.media.matrix.proc.algorithms.q_2
import com.fenvaro.media.matrix.proc.algorithms.r_2
import com.fenvaro.media.matrix.proc.algorithms.w_2
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * 图像处理辅助类
 */
class FilterEditor {

    /**
     * Holds a Context in the editing constructor, the name String in the metadata constructor, and
     * the layout's root view when built by the inflaters. root, addFilter and the LUT branch each
     * cast it to the type they need, so the instance must come from the matching constructor.
     */
    @JvmField
    var context: Any? = null

    /**
     * Holds the FilterNode list in the editing role and the RegistrationStatus that
     * setRegistrationStatus stores and build requires. It is a MetadataFiles in the metadata
     * constructor, the parent directory for deleteChild, and the delete button view in a binding.
     */
    @JvmField
    var filterList: Any? = null

    /**
     * Holds the FilterType list that applyParameter checks before searching filterList, so
     * applyParameter adds a node only for a type not yet listed. In the metadata constructor it
     * holds the WorkerPool that updateMetadata submits writes to.
     */
    @JvmField
    var enabledTypes: Any? = null

    // 图像处理库
    @JvmField
    var gpuProc: Any? = null

    /**
     * Holds the MetadataKeys built with true in the metadata constructor, which updateMetadata
     * locks and reads. build reads this field as the Long expiresInSecs and treats null as
     * missing.
     */
    @JvmField
    var auxHolder: Any? = null

    /**
     * Holds a MetadataHolder in the metadata constructor. For build it is the Long
     * tokenCreationEpochInSecs and must be non-null.
     */
    @JvmField
    var extraValues: Any? = null

    /**
     * Holds the last bitmap given to submitBitmap, or an unmarked AtomicMarkableReference holding
     * null in the metadata constructor. build reads it as the last String property of the entry.
     */
    @JvmField
    var bitmap: Any? = null

    /** The binding's root view: a binding constructor keeps it in context. */
    val root: View
        get() = context as View

    /**
     * Stores the seven values unchanged in declaration order. The inflaters pass the root view
     * first and then six child views, and build reads the same seven fields back by position as
     * entry properties.
     */
    constructor(
        context: Any?,
        filterList: Any?,
        enabledTypes: Any?,
        gpuProc: Any?,
        auxHolder: Any?,
        extraValues: Any?,
        bitmap: Any?
    ) {
        this.context = context
        this.filterList = filterList
        this.enabledTypes = enabledTypes
        this.gpuProc = gpuProc
        this.auxHolder = auxHolder
        this.extraValues = extraValues
        this.bitmap = bitmap
    }

    /**
     * Sets up the editing role with empty node and type lists, then creates a GpuImageProc. Its
     * callback is a FilterEditorHelper bound to this editor, wrapped in an IndexedCallback with
     * the argument 6. isPreview is not read.
     */
    constructor(context: Context, isPreview: Boolean) {
        this.context = context
        // 滤镜链表
        filterList = ArrayList<FilterNode>()
        // 已添加的滤镜类型
        enabledTypes = ArrayList<FilterType>()
        // GpuImageProc回调
        val gpuImageProcCallback = FilterEditorHelper(this)
        if (gpuProc == null) {
            val callback = IndexedCallback(gpuImageProcCallback, 6)
            gpuProc = GpuImageProc(callback)
        }
    }

    /**
     * Reuses the fields for the metadata role. updateMetadata relies on auxHolder being the
     * MetadataKeys built with true, and on the keys' owner keeping the workers argument in
     * enabledTypes.
     */
    constructor(name: String, owner: FilterEditor, workers: WorkerPool) {
        gpuProc = MetadataKeys(this, false)
        auxHolder = MetadataKeys(this, true)
        extraValues = MetadataHolder()
        bitmap = AtomicMarkableReference<Any?>(null, false)
        context = name
        filterList = MetadataFiles(owner)
        enabledTypes = workers
    }

    /**
     * Leaves every field null. build then throws unless filterList, auxHolder and extraValues are
     * assigned before it runs.
     */
    constructor()

    /**
     * 设置算法参数
     * params 算法参数
     */
    fun applyParameter(params: FilterParams, forceApply: Boolean) {
        // The FilterType from params selects both the node to update and the branch below.
        val type = params.filterId
        // 查找已经存在的算法节点
        var foundNode: FilterNode? = null
        // A type already in enabledTypes is looked up in filterList, while a new type is
        // registered and gets a fresh node from addFilter. If the type is listed but no node in
        // filterList matches, for example after setActiveFilter replaced the list, foundNode stays
        // null and the call returns with nothing applied.
        if ((enabledTypes as ArrayList<FilterType>).contains(type)) {
            for (filterNode in filterList as ArrayList<FilterNode>) {
                if (type == filterNode.type) {
                    foundNode = filterNode
                    break
                }
            }
        } else {
            foundNode =
                addFilter(
                    type
                )
        }


        val algorithmNode = foundNode ?: return
        // Branches differ in how the value reaches the node. applyValue skips an unchanged
        // intensity unless forceApply is set, and the scaled branches call updateValue every time.
        // The stylize branches write named parameters into the algorithm's c container only when
        // the algorithm has the expected class.
        when (type) {
            FilterType.SHARPEN -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.CONTRAST -> {
                // Contrast is scaled down before updateValue, so intensity 0.9 is applied as 0.3.
                // Unlike applyValue this writes even when the value has not changed, and
                // forceApply is ignored.
                algorithmNode.updateValue(algorithmNode, (params.intensity / 3))
            }

            FilterType.VIVIDNESS,
            FilterType.BRIGHTNESS,
            FilterType.SATURATION,
            FilterType.SHADOWS -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.EXPOSURE -> {
                // Exposure uses half the intensity, so 0.6 becomes 0.3.
                algorithmNode.updateValue(algorithmNode, (params.intensity / 2))
            }

            FilterType.HUE -> {
                // Hue divides by 7, so intensity 1.4 is applied as 0.2.
                algorithmNode.updateValue(algorithmNode, (params.intensity / 7))
            }

            FilterType.BLACK_WHITE -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.TEMPERATURE -> {
                // Temperature is halved like exposure, so 0.8 becomes 0.4.
                algorithmNode.updateValue(algorithmNode, (params.intensity / 2))
            }

            FilterType.HIGH_LIGHT_AND_SHADOW -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.BLUR -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.GRAIN -> {
                // Grain ignores intensity and uses amountSize and grainSize. If the node's
                // algorithm is not an r_2, nothing is written.
                val grainAmount = params.amountSize
                val grainSize = params.grainSize
                val stylizeAlgorithm = algorithmNode.algorithm
                if (stylizeAlgorithm != null && stylizeAlgorithm is r_2) {
                    val algorithmParameterContainer = stylizeAlgorithm.c
                    algorithmParameterContainer.setFloat("grain_amount", grainAmount)
                    algorithmParameterContainer.setFloat("grain_size", grainSize)
                }
            }

            FilterType.LUT -> {
                // Resources come from context, so this branch needs the editing role, where
                // context is a Context.
                val resources = (context as Context).resources
                val lutResId = params.lut
                val intensityFloat = params.intensity

                val lutFilterAlgorithm = algorithmNode.algorithm
                if (lutFilterAlgorithm is p_2) {
                    // Hands an o_2 built from the resources, the LUT id and this algorithm to
                    // CoroutineLauncher.execute. The intensity is then written both to the
                    // container and to the node's value, so resetFilters later sees a non-zero
                    // value and zeroes it.
                    CoroutineLauncher.execute(
                        o_2(
                            resources,
                            lutResId,
                            lutFilterAlgorithm,
                            null
                        )
                    )
                    val algorithmParameterContainer =
                        lutFilterAlgorithm.c
                    algorithmParameterContainer.setFloat("intensity", intensityFloat)
                    algorithmNode.value = intensityFloat
                }
            }

            FilterType.SKETCH -> {
                // The two booleans go through the native bridge with the container's handle, while
                // the stroke intensity goes through setFloat.
                val strokeIntensity = params.intensity
                val colorSketch = params.colorSketch
                val useSketch = params.useSketch
                val stylizeAlgorithm = algorithmNode.algorithm
                if (stylizeAlgorithm != null && stylizeAlgorithm is m_2) {
                    val algorithmParameterContainer =
                        stylizeAlgorithm.c
                    val handle = algorithmParameterContainer.handle
                    GpuImageProcNativeBridge.setParameterBoolean(handle, "color_sketch", colorSketch)
                    GpuImageProcNativeBridge.setParameterBoolean(handle, "use_sketch", useSketch)
                    algorithmParameterContainer.setFloat("stroke_intensity", strokeIntensity)
                }
            }

            FilterType.FOGGED -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.SKIN_SMOOTH -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.SKIN_ROSY -> {
                algorithmNode.updateValue(algorithmNode, params.intensity)
            }

            FilterType.SKIN_WHITEN -> {
                applyValue(params, algorithmNode, forceApply)
            }

            FilterType.LEN_BLUR -> {
                // Passes intensity, radius, blur mode and touch point to setLensBlur. resetFilters
                // passes zeros and -1 for both touch coordinates.
                algorithmNode.setLensBlur(
                    params.intensity,
                    params.radius,
                    params.blurMode,
                    params.touchX,
                    params.touchY
                )
            }

            FilterType.VIGNETTE -> {
                val strengthFloat = params.intensity
                // Vignette radius is halved, so radius 0.8 is written as 0.4, while strength is
                // the raw intensity.
                val radiusFloat = params.radius / 2f
                val stylizeAlgorithm = algorithmNode.algorithm
                if (stylizeAlgorithm != null && stylizeAlgorithm is g_2) {
                    val algorithmParameterContainer =
                        stylizeAlgorithm.c
                    algorithmParameterContainer.setFloat("strength", strengthFloat)
                    algorithmParameterContainer.setFloat("radius", radiusFloat)
                }
            }

            FilterType.W_BALANCE -> {
                // White balance uses only the touch point. resetFilters writes -1 to both
                // coordinates.
                val xFloat = params.touchX
                val yFloat = params.touchY
                val stylizeAlgorithm = algorithmNode.algorithm
                if (stylizeAlgorithm != null && stylizeAlgorithm is w_2) {
                    val algorithmParameterContainer =
                        stylizeAlgorithm.c
                    algorithmParameterContainer.setFloat("wBalanceX", xFloat)
                    algorithmParameterContainer.setFloat("wBalanceY", yFloat)
                }
            }

            FilterType.CURVES -> {
                val colorCurves = params.curve
                    algorithmNode.setCurves(
                        colorCurves.red,
                        colorCurves.green,
                        colorCurves.blue
                    )
            }

            FilterType.MOSAIC -> {
                // Mosaic writes params.strength as mosaicType, and resetFilters sets it back to 3.
                val type = params.strength
                val styleAlgorithm = algorithmNode.algorithm
                if (styleAlgorithm != null && styleAlgorithm is q_2) {
                    styleAlgorithm.c.setFloat("mosaicType", type)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Stores the status in filterList for build. Null is refused with a NullPointerException
     * instead of being stored.
     */
    fun setRegistrationStatus(status: RegistrationStatus?) {
        if (status == null) {
            throw NullPointerException("Null registrationStatus")
        }
        this.filterList = status
    }

    /**
     * 提交待处理的 bitmap
     */
    fun submitBitmap(image: Bitmap) {
        // The bitmap is stored even when nothing is sent. gpuProc must be non-null or the !!
        // throws a NullPointerException, and once b is set the image is kept but not sent.
        bitmap = image
        val proc = (gpuProc as GpuImageProc?)!!
        if (!proc.b) {
            val current = (bitmap as Bitmap?)!!
            if (proc.b) {
                throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
            }
            GpuImageProcNativeBridge.sendGpuImageProcBitmap(proc.a, current)
        }
    }

    /**
     * 设置活动滤镜
     */
    fun setActiveFilter(activeFilterNode: FilterNode) {
        val proc = gpuProc as GpuImageProc?
        if (proc != null && !proc.b) {
            // The node list is cleared and then holds only the given node, while enabledTypes
            // keeps its entries. The node's algorithm is passed to the processor's a method, as
            // addFilter does for new nodes.
            val nodes = filterList as ArrayList<FilterNode>
            nodes.clear()
            nodes.add(activeFilterNode)

            val algorithm = activeFilterNode.algorithm
            if (algorithm != null) {
                proc.a(algorithm)
            }
        }
    }

    /**
     * 添加算法
     */
    fun addFilter(type: FilterType): FilterNode {
        (enabledTypes as ArrayList<FilterType>).add(type)
        // FilterNode is built from the type and context. A type without an algorithm still gets a
        // node and a type entry, but nothing is passed to the processor.
        val filterNode = FilterNode(type, context as Context)
        val algorithm = filterNode.algorithm

        (filterList as ArrayList<FilterNode>).add(filterNode)
        if (algorithm != null) {
            (gpuProc as GpuImageProc?)?.a(algorithm)
        }
        return filterNode
    }

    /**
     * 应用单个参数并处理 bitmap
     */
    fun applyWithBitmap(params: FilterParams, bitmap: Bitmap) {
        val proc = gpuProc as GpuImageProc?
        if (proc != null && !proc.b) {
            // Every node is reset first, so only this parameter differs from the neutral values.
            // The parameter is written between setProcessing(false) and setProcessing(true), and
            // only then is the bitmap handed to applyGpuImageProcBitmap with the processor's a.
            resetAll()
            setProcessing(false)
            // forceApply is false here, so applyValue types skip a value equal to the node's
            // current one. After the reset to 0, an intensity of 0 is not rewritten.
            applyParameter(params, false)
            setProcessing(true)
            if (proc.b) {
                throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
            }
            GpuImageProcNativeBridge.applyGpuImageProcBitmap(proc.a, bitmap)
        }
    }

    /**
     * 设置算法参数
     */
    fun applyAllWithBitmap(parameters: List<FilterParams>, bitmap: Bitmap) {
        val proc = gpuProc as GpuImageProc?
        if (proc != null && !proc.b) {
            // Every parameter is applied with forceApply true, so each applyValue type writes even
            // an unchanged value. Unlike applyWithBitmap, processing is switched off while the
            // bitmap is applied and switched back on afterwards.
            resetAll()
            applyList(parameters, true)
            setProcessing(false)
            if (proc.b) {
                throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
            }
            GpuImageProcNativeBridge.applyGpuImageProcBitmap(proc.a, bitmap)
            setProcessing(true)
        }
    }

    fun build(): InstallationEntry {
        // Each missing required field appends its property name. With filterList and auxHolder
        // null, the message is "Missing required properties: registrationStatus expiresInSecs".
        var missing = if (filterList == null) " registrationStatus" else ""
        if (auxHolder == null) {
            missing = missing + " expiresInSecs"
        }
        if (extraValues == null) {
            missing = StringHelpers.concat2(missing, " tokenCreationEpochInSecs")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // Fields map by position: context, enabledTypes, gpuProc and bitmap are read as Strings,
        // and auxHolder and extraValues as Longs. A field holding a non-null value of another type
        // makes its cast throw.
        return InstallationEntry(
            context as String?,
            filterList as RegistrationStatus?,
            enabledTypes as String?,
            gpuProc as String?,
            auxHolder as Long?,
            extraValues as Long?,
            bitmap as String?
        )
    }

    fun deleteChild(name: String) {
        // filterList serves as the parent directory here. A null parent makes the name resolve
        // against the working directory.
        val file = File(filterList as File?, name)
        // Logs only when the path existed and deleteTree reported that the top-level delete
        // succeeded. Level 3 is Log.DEBUG.
        if (file.exists() && deleteTree(file)) {
            val message = "Deleted previous Crashlytics file system: " + file.path
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
        }
    }

    fun resolveFile(dirName: String, fileName: String): File {
        // gpuProc is the root directory in this role. The mkdirs result is not used, so the File
        // is returned whether the directory was created, already existed or could not be made.
        val root = gpuProc as File?
        val dir = File(root, dirName)
        dir.mkdirs()
        return File(dir, fileName)
    }

    /**
     * 释放图像处理库
     */
    fun release() {
        val proc = gpuProc as GpuImageProc?
        if (proc != null && !proc.b) {
            // b is set before the native release, so a second call, and any later method that
            // checks b, does nothing.
            proc.b = true
            GpuImageProcNativeBridge.releaseGpuImageProc(proc.a)
        }
    }

    /**
     * 移除算法
     */
    fun removeAllAlgorithms() {
        // For each node with an algorithm, the algorithm's b is set to false and removeAlgorithm
        // is called with the processor's a and the algorithm's a. filterList and enabledTypes keep
        // their entries.
        for (filterNode in filterList as ArrayList<FilterNode>) {
            val algorithm = filterNode.algorithm
            if (algorithm != null) {
                val proc = gpuProc as GpuImageProc?
                if (proc != null) {
                    val released = proc.b
                    if (!released) {
                        if (released) {
                            throw IllegalStateException("GpuImageProc has released, not allow RemoveAlgorithm.")
                        }
                        algorithm.b = false
                        GpuImageProcNativeBridge.removeAlgorithm(proc.a, algorithm.a)
                    }
                }
            }
        }
    }

    /**
     * 重置所有算法对应的参数值
     */
    fun resetFilters(processed: Boolean) {
        // Returns at once when there is no processor or b is already set.
        val proc = gpuProc as GpuImageProc? ?: return
        if (proc.b) {
            return
        }
        val nodes = filterList as ArrayList<FilterNode>
        var foundNode: FilterNode? = null
        for (filterNode in nodes) {
            // With more than one node, c(false) is called at the start of every iteration. With a
            // single node it is never called, and only the final c(true) runs.
            if (nodes.size > 1) {
                proc.c(false)
            }
            // Most types are zeroed, and only when their value is not already 0. Stylize types get
            // fixed neutral values written every time, such as strength 0.5 and radius 0 for
            // vignette.
            when (filterNode.type) {
                FilterType.SHARPEN -> {
                    if (filterNode.value != 0f) {
                        filterNode.updateValue(filterNode, 0f)
                    }
                    // The sharpen node is remembered so it can be written 0 once more after
                    // processing is switched on.
                    foundNode = filterNode
                }

                FilterType.CONTRAST,
                FilterType.VIVIDNESS,
                FilterType.BRIGHTNESS,
                FilterType.SATURATION,
                FilterType.SHADOWS,
                FilterType.EXPOSURE,
                FilterType.HUE,
                FilterType.BLACK_WHITE,
                FilterType.TEMPERATURE,
                FilterType.HIGH_LIGHT_AND_SHADOW,
                FilterType.BLUR,
                FilterType.LUT,
                FilterType.FOGGED,
                FilterType.SKIN_SMOOTH,
                FilterType.SKIN_ROSY,
                FilterType.SKIN_WHITEN -> {
                    if (filterNode.value != 0f) {
                        filterNode.updateValue(filterNode, 0f)
                    }
                }

                FilterType.GRAIN -> {
                    val stylizeAlgorithm = filterNode.algorithm
                    if (stylizeAlgorithm != null && stylizeAlgorithm is r_2) {
                        val algorithmParameterContainer =
                            stylizeAlgorithm.c
                        algorithmParameterContainer.setFloat(
                            "grain_amount",
                            0f
                        )
                        algorithmParameterContainer.setFloat(
                            "grain_size",
                            0f
                        )
                    }
                }

                FilterType.SKETCH -> {
                    val stylizeAlgorithm = filterNode.algorithm
                    if (stylizeAlgorithm != null && stylizeAlgorithm is m_2) {
                        val algorithmParameterContainer =
                            stylizeAlgorithm.c
                        val handle = algorithmParameterContainer.handle
                        GpuImageProcNativeBridge.setParameterBoolean(
                            handle,
                            "color_sketch",
                            false
                        )
                        GpuImageProcNativeBridge.setParameterBoolean(
                            handle,
                            "use_sketch",
                            false
                        )
                        algorithmParameterContainer.setFloat("stroke_intensity", 0f)
                    }
                }

                FilterType.LEN_BLUR -> {
                    filterNode.setLensBlur(
                        0f,
                        0f,
                        0f,
                        -1.0f,
                        -1.0f
                    )
                }

                FilterType.VIGNETTE -> {
                    val stylizeAlgorithm = filterNode.algorithm
                    if (stylizeAlgorithm != null && stylizeAlgorithm is g_2) {
                        val algorithmParameterContainer =
                            stylizeAlgorithm.c
                        algorithmParameterContainer.setFloat("strength", 0.5f)
                        algorithmParameterContainer.setFloat(
                            "radius",
                            0f
                        )
                    }
                }

                FilterType.W_BALANCE -> {
                    val stylizeAlgorithm = filterNode.algorithm
                    if (stylizeAlgorithm != null && stylizeAlgorithm is w_2) {
                        val algorithmParameterContainer =
                            stylizeAlgorithm.c
                        algorithmParameterContainer.setFloat(
                            "wBalanceX",
                            -1.0f
                        )
                        algorithmParameterContainer.setFloat(
                            "wBalanceY",
                            -1.0f
                        )
                    }
                }

                FilterType.CURVES -> {
                    filterNode.setCurves(
                        null,
                        null,
                        null
                    )
                }

                FilterType.MOSAIC -> {
                    val stylizeAlgorithm = filterNode.algorithm
                    if (stylizeAlgorithm != null && stylizeAlgorithm is q_2) {
                        stylizeAlgorithm.c.setFloat("mosaicType", 3f)
                    }
                }

                else -> {}
            }
        }
        // With processed true, c(true) runs, sharpen gets 0 again, and c(true) runs a second time
        // below. resetAll passes false, so only the final c(true) runs.
        if (processed) {
            proc.c(true)
            if (foundNode != null) {
                foundNode.updateValue(foundNode, 0.0f)
            }
        }
        proc.c(true)
    }

    /**
     * 重置所有算法
     */
    fun resetAll() {
        val proc = gpuProc as GpuImageProc?
        if (proc != null && !proc.b) {
            // Delegates only while the processor is live; resetFilters checks this again.
            resetFilters(false)
        }
    }

    /**
     * 设置是否处理中
     */
    fun setProcessing(isProcessing: Boolean) {
        val proc = gpuProc as GpuImageProc?
        if (proc != null && !proc.b) {
            proc.c(isProcessing)
        }
    }

    /**
     * 设置多重算法值
     */
    fun applyList(list: List<FilterParams>, forceApply: Boolean) {
        // Each parameter is written inside its own setProcessing(false) and setProcessing(true)
        // pair.
        for (params in list) {
            setProcessing(false)
            applyParameter(params, forceApply)
            setProcessing(true)
        }
    }

    /**
     * 设置算法值
     */
    fun applyValue(params: FilterParams, algorithm: FilterNode, forceApply: Boolean) {
        val intensityFloat = params.intensity
        // Exact float comparison decides the write. Value 0.5 with intensity 0.5 and forceApply
        // false leaves the node untouched, while forceApply true rewrites it.
        if (intensityFloat != algorithm.value || forceApply) {
            algorithm.updateValue(algorithm, intensityFloat)
        }
    }

    /**
     * 更新键值，仅在值发生变化时排队写入
     */
    fun updateMetadata(value: String) {
        val keys = auxHolder as MetadataKeys
        // The map update and the mark change run under the keys' lock, so other callers that lock
        // keys see them as one step.
        synchronized(keys) {
            // A false result from update means nothing changed, and no write is queued.
            if (!((keys.map as AtomicMarkableReference<*>).reference as KeyMap).update(value)) {
                return
            }
            val map = keys.map as AtomicMarkableReference<KeyMap?>
            // Keeps the same KeyMap and only sets the mark to true.
            map.set(map.reference as KeyMap?, true)
        }
        val task = WriteTask(keys, 14)
        val pending = keys.pendingWrite as AtomicReference<Any?>
        // A task is submitted only if pending goes from null to this task. If the compare fails
        // because another task is pending, the loop stops without submitting. If pending has
        // become null again in between, the compare is retried.
        do {
            if (pending.compareAndSet(null, task)) {
                ((keys.owner as FilterEditor).enabledTypes as WorkerPool).diskWorker.submit(task)
                break
            }
        } while (pending.get() == null)
    }

    companion object {

        @JvmStatic
        fun inflateFilterLayout(
            inflater: LayoutInflater,
            parent: ViewGroup?,
        ): FilterEditor {
            // Inflates without attaching, so parent only supplies layout parameters.
            val root: View = inflater.inflate(R.layout.layout_filter, parent, false)
            // id follows the view being looked up, so the exception names the first missing one.
            // Checks run in the order del_btn, done_btn, filter_ll, proc_original_ll,
            // proc_square_ll, proc_sticker_ll.
            var id = R.id.del_btn
            val del = ViewBindings.findChildView(root, R.id.del_btn) as AppCompatImageView?
            if (del != null) {
                id = R.id.done_btn
                val done = ViewBindings.findChildView(root, R.id.done_btn) as ShapeableImageView?
                if (done != null) {
                    id = R.id.filter_ll
                    val filterLl = ViewBindings.findChildView(root, R.id.filter_ll) as ViewStub?
                    if (filterLl != null) {
                        id = R.id.proc_original_ll
                        val procOriginalLl =
                            ViewBindings.findChildView(root, R.id.proc_original_ll) as ViewStub?
                        if (procOriginalLl != null) {
                            id = R.id.proc_square_ll
                            val procSquareLl =
                                ViewBindings.findChildView(root, R.id.proc_square_ll) as ViewStub?
                            if (procSquareLl != null) {
                                id = R.id.proc_sticker_ll
                                val procStickerLl =
                                    ViewBindings.findChildView(root, R.id.proc_sticker_ll) as ViewStub?
                                if (procStickerLl != null) {
                                    // The root must be a RelativeLayout. The views fill the seven
                                    // fields in order, so context holds the view that root
                                    // returns.
                                    return FilterEditor(
                                        root as RelativeLayout,
                                        del,
                                        done,
                                        filterLl,
                                        procOriginalLl,
                                        procSquareLl,
                                        procStickerLl
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // getResourceName turns the first missing ID into its full resource name for the
            // message.
            val missingId: String = root.getResources().getResourceName(id)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }

        @JvmStatic
        fun inflateAltFilterLayout(
            inflater: LayoutInflater,
            parent: ViewGroup?,
        ): FilterEditor {
            // Follows the same pattern over layout_filter_alt, with a ConstraintLayout root. After
            // the two buttons come a FrameLayout and three AppCompatImageViews.
            val root: View = inflater.inflate(R.layout.layout_filter_alt, parent, false)
            var id = R.id.del_btn
            val del = ViewBindings.findChildView(root, R.id.del_btn) as AppCompatImageView?
            if (del != null) {
                id = R.id.done_btn
                val done = ViewBindings.findChildView(root, R.id.done_btn) as ShapeableImageView?
                if (done != null) {
                    id = R.id.filter_container_fl
                    val filterContainerFl =
                        ViewBindings.findChildView(root, R.id.filter_container_fl) as FrameLayout?
                    if (filterContainerFl != null) {
                        id = R.id.filter_loading_iv
                        val filterLoadingIv =
                            ViewBindings.findChildView(root, R.id.filter_loading_iv) as AppCompatImageView?
                        if (filterLoadingIv != null) {
                            id = R.id.rvinfo_ll
                            val rvinfoLl =
                                ViewBindings.findChildView(root, R.id.rvinfo_ll) as AppCompatImageView?
                            if (rvinfoLl != null) {
                                id = R.id.rotate_ll
                                val rotateLl =
                                    ViewBindings.findChildView(root, R.id.rotate_ll) as AppCompatImageView?
                                if (rotateLl != null) {
                                    return FilterEditor(
                                        root as ConstraintLayout,
                                        del,
                                        done,
                                        filterContainerFl,
                                        filterLoadingIv,
                                        rvinfoLl,
                                        rotateLl
                                    )
                                }
                            }
                        }
                    }
                }
            }
            val missingId: String = root.getResources().getResourceName(id)
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    missingId
                )
            )
        }

        /**
         * 确保目录存在，若同名文件不是目录则先删除
         */
        @JvmStatic
        @Synchronized
        fun ensureDirectory(file: File) {
            // @Synchronized locks the companion object, so concurrent calls cannot interleave
            // between the existence check, the delete and mkdirs.
            if (file.exists()) {
                if (file.isDirectory) {
                    return
                }
                val message =
                    "Unexpected non-directory file: " + file + "; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                file.delete()
            }
            // A false result from mkdirs is only logged as an error. Callers get no exception and
            // cannot assume the directory exists.
            if (!file.mkdirs()) {
                Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: " + file, null)
            }
        }

        /**
         * 递归删除文件或目录
         */
        @JvmStatic
        fun deleteTree(file: File): Boolean {
            // listFiles returns null for a plain file, which ends the recursion. Children are
            // deleted first because File.delete fails on a non-empty directory. Their results are
            // ignored, so the return value is that of the top-level delete alone.
            val files = file.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteTree(child)
                }
            }
            return file.delete()
        }

        @JvmStatic
        fun arrayToList(items: Array<Any?>?): List<Any?> {
            // asList wraps the array without copying, so later writes to the array show in the
            // list. Null yields an immutable empty list.
            return if (items == null) Collections.emptyList() else items.asList()
        }
    }
}
