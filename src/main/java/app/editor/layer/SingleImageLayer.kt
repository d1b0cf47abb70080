package app.editor.layer

import app.editor.anim.AnimationUpdateListener
import app.coroutine.scope.StickerBaseFragment
import app.coroutine.scope.mode
import app.coroutine.scope.source
import app.editor.EditableLayer
import app.editor.EditorHandler
import app.editor.RenderSession
import app.editor.clip.ClipShape
import app.editor.FilterPipeline
import app.editor.ReadContext
import app.editor2.EditorAnimationListener
import app.editor2.LayerContext
import app.filter.params.FilterParams
import app.filter.FilterNode
import app.filter.FilterType
import session.EditSession as HistorySteps
import app.model.BrushStroke
import app.model.CropState
import app.model.PathData
import app.preview.PreviewRequest
import app.blend.BlendTask
import app.blend.BlendType as CropStateType
import app.region.ElementRegion
import app.session.EditCallback
import app.session.EditSession
import app.session.EditSessionListener
import gesture.GestureInput
import photo.editor.FilterEditor
import android.animation.ValueAnimator
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.util.JsonWriter
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.facebook.appevents.j_2
import java.io.IOException
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

/** The editor screen that a layer's context belongs to, when it is one. */
private val LayerContext.activity: PhotoEditorActivity?
    get() = context as? PhotoEditorActivity

/**
 * Serves as the editor's layer, as the session object the filter pipelines report back to, and as
 * the callback for those pipeline results. The constructor needs a non-null layerContext, because
 * init reads its activity through a non-null assertion.
 */
open class SingleImageLayer(hostView: ContextWrapper, layerContext: LayerContext?) :
    BaseLayer(hostView, layerContext), EditableLayer, EditSession, EditCallback {
    /**
     * Preview drawn over the photo in modes 3, 5 and 6. It is drawn inside drawPaths' offscreen
     * layer with a SRC_IN paint, so it shows only where strokes have put alpha down.
     */
    var overlayBitmap: Bitmap? = null
    /**
     * Source picture for every pipeline built here. serialize asserts that it is non-null.
     */
    var imageUri: Uri? = null
    /**
     * The photo being shown. commitWhiteBalance, updatePathPoint and getCropBitmap use it with
     * non-null assertions, so they must only run after a result or loadBitmap has set it.
     */
    var bitmap: Bitmap? = null
    /**
     * Last ElementRegion accepted by onResult. loadBitmap reads its bitmap again, and getResults
     * returns it, possibly null.
     */
    var pendingResult: ElementRegion? = null
    /**
     * Last touch point in bitmap pixels, written by updatePathPoint and appended to the
     * image-space stroke path.
     */
    var mappedX: Float = 0f
    var mappedY: Float = 0f
    /**
     * Crop transform set by applyCrop, applyCropState and setCropBitmap. updateMatrix swaps in its
     * matrix only when isTransformed() is true.
     */
    var cropState: CropState? = null
    /**
     * When set, onResult reports the first-load flag to this activity, and finishing a brush
     * stroke notifies its current fragment.
     */
    var pendingActivity: PhotoEditorActivity? = null
    /**
     * Live parameters of the active tool: LEN_BLUR after entering mode 2, W_BALANCE after entering
     * mode 4, or whatever setBlurParams and applyBlur pass in. The touch mapping writes
     * bitmap-space points into it.
     */
    var blurParams: FilterParams? = null
    /**
     * Created on the first call of applyEffect, applyEffectParams or applyEffectData, and reused
     * after that.
     */
    var effectProcessor: FilterEditor? = null
    /**
     * Written out by serialize together with maxHeight.
     */
    var maxHeight: Int = 0
    var maxWidth: Int = 0
    /**
     * Path of the current stroke in view pixels. Each brush-mode down creates a new one, and
     * ACTION_UP stores it in the BrushStroke.
     */
    var currentPath: PathData? = null
    /**
     * Same stroke as currentPath but in bitmap pixels, filled by updatePathPoint.
     */
    var currentImagePath: PathData? = null
    /**
     * Whole bitmap rectangle in bitmap pixels, (0,0,w,h), as set by loadBitmap and onResult.
     * applyCrop replaces it with the crop's output rectangle.
     */
    val imageBounds: RectF = RectF(CropState.DEFAULT_RECT)
    /**
     * Returned by applyTransform and layoutBounds. createPipeline sets it to false.
     */
    var interactive = true
    /**
     * Last touch point in view pixels. draw centres the brush circle, cursor and crosshair on it,
     * and the mapping methods convert it into bitmap pixels.
     */
    var touchX = 0f
    var touchY = 0f
    /**
     * -1 is opaque white as an ARGB int. It colours the mode-4 circle, and onDown and the mode-4
     * down reset it.
     */
    var circleColor = -1
    /**
     * Half-length of each crosshair arm, so the mode-4 cross is 40 px across.
     */
    val crosshairSize = 20
    /**
     * Maps bitmap pixels to view pixels for the photo and, in most modes, for the overlay. It is
     * built by updateMatrix and setCropBitmap.
     */
    val imageMatrix = Matrix()
    /**
     * Part of the bitmap that is shown, in bitmap pixels. The mapping methods scale viewBounds to
     * its size, and updateMatrix with preserveTransform fills the view with it.
     */
    val cropRect: RectF = RectF(CropState.DEFAULT_RECT)
    /**
     * Value that loadBitmap resets cropRect to.
     */
    val initialCropRect: RectF = RectF(CropState.DEFAULT_RECT)
    /**
     * Set by applyCrop when a bounds listener exists. While it is true, applyTransform leaves
     * viewBounds alone, and the touch mapping adds the crop's scale and offset.
     */
    var hasCropOverride = false
    var velocityTracker: VelocityTracker? = null
    val scaledCropRect: RectF = RectF(CropState.DEFAULT_RECT)
    /**
     * False from a down until up or cancel, and set false again when a move passes the slop. While
     * it is false, draw shows the brush circle or cursor and drawBrush draws the live path.
     */
    var strokeFinished: Boolean = true
    /**
     * Start point of the gesture. Every move is compared with it, not with the previous move, to
     * decide whether the touch has passed touchSlop.
     */
    var touchDownX = 0f
    var touchDownY = 0f
    /**
     * Radius of the mode-2 focus circle in view pixels. Entering mode 2 sets it to a fifth of the
     * smaller view side, and a pinch rescales it.
     */
    var brushRadius = 150f
    var multiTouch = false
    /**
     * Pinch zoom factor for the focus circle, kept between 0.5 and 3.
     */
    var zoomScale = 1.0f
    /**
     * Distance between the two fingers at the last pinch step. The next move measures its change
     * from this value.
     */
    var pinchStartDistance = 1.0f
    var animating = false
    val focusProgress: Int = 90
    /**
     * When true, mode 2 draws rings of dots around the focus circle while a gesture is active.
     * ringRadius is the dot size.
     */
    var showRings = false
    var ringRadius = 3.0f
    /**
     * Width reported by layerWidth when there is no bitmap. singleHeight does the same for
     * layerHeight.
     */
    var singleWidth: Int = 1920
    var singleHeight: Int = 1920
    /**
     * Strokes that are drawn: always the first historyIndex entries of redoStack after undo or
     * redo, and all of them after a new stroke.
     */
    val undoStack = arrayListOf<BrushStroke>()
    /**
     * Every recorded stroke, including undone ones, until a new stroke replaces the list with
     * undoStack.
     */
    val redoStack = arrayListOf<BrushStroke>()
    /**
     * Number of strokes from redoStack that are shown, kept between 0 and redoStack.size.
     */
    var historyIndex: Int = 0
    /**
     * Brush width in view pixels. init reads it from a dimension resource, and each finished
     * stroke stores it as its size.
     */
    @JvmField
    var strokeWidth = 22f
    /**
     * Radius of the cursor circle drawn in modes 3, 5 and 6.
     */
    @JvmField
    var eraserRadius = 11f
    /** False while an effect brush is chosen (the pen's setPenWidth). */
    @JvmField
    var brushOpaque = true
    /**
     * While true, modes 3 and 5 draw only the photo and mode 6 skips its overlay.
     */
    var isBusy = false
    /**
     * Results are ignored while it is true, updateMatrix stretches the whole image into the view,
     * and strokes are not drawn. loadBitmap sets it back to false.
     */
    var isHidden: Boolean = false
    var operateMode = false
    /**
     * Marks that a crop has been applied. In mode 6 it makes the overlay draw through imageMatrix,
     * and applyEffectData bakes the overlay into a copy of the bitmap.
     */
    var cropped: Boolean = false
    /**
     * True only when getCropBitmap handed back a cut-out region rather than the whole bitmap.
     */
    var cropBitmapActive: Boolean = false
    /**
     * When set, the next accepted result rebuilds imageMatrix, and the flag is then cleared.
     */
    var pendingRefresh: Boolean = false
    /**
     * Bitmap pixels per view pixel across the width, set by applyEffectData and stored with each
     * stroke.
     */
    var scaleRatio: Float = 1f
    /**
     * Feather radius of the brush edge. It becomes the stroke's blur mask and is stored per stroke
     * as gradientWidth; 0 or less means a hard edge.
     */
    var blurRadius: Float = 10f
    /**
     * Stroke kind given to new strokes. drawBrush and drawPaths draw only kind 1.
     */
    val drawMode = 1
    var eraser = false
    /**
     * Active tool: 0 none, 2 blur focus, 3, 5 and 6 brush strokes, 4 white-balance point. draw and
     * onTouch branch on it.
     */
    var editMode = 0
    /**
     * Passed to the save pipelines. The next accepted result, in modes 3, 5 or 6, clears the
     * strokes and overlay, and the flag is cleared after any accepted result.
     */
    var pendingEditApply = false
    /**
     * Transform for the mode-6 overlay when no crop is applied. applyEffectData sets it so the
     * overlay covers viewBounds.
     */
    val effectMatrix = Matrix()
    /**
     * Keeps the mode-6 cursor circle visible after the finger lifts.
     */
    var showCursor = false
    /**
     * Size of one mosaic cell in bitmap pixels when applyEffectData pixelates the photo.
     */
    val mosaicCellSize: Float = 32f
    /**
     * Chooses which rings showRings draws: 0 and 1 draw three, 2 the outer two, 3 only the
     * outermost.
     */
    var ringMode: Int = 0
    /**
     * Filter list of the current step, copied when a tool is entered. addParamsToHistory updates
     * or appends into it, and the exit step records it.
     */
    var layerParams: ArrayList<FilterParams> = arrayListOf()
    /**
     * Snapshot of the tool's saved parameters taken on entry. On exit it is compared with
     * blurParams to decide whether a history step is added.
     */
    var lastParams: FilterParams? = FilterParams()
    /**
     * Set when the crop changes the aspect. A result of a new size then keeps cropRect instead of
     * resetting it to the full image; onResult clears the flag.
     */
    var aspectLocked: Boolean = false
    var overlaySuppressed = false
    var firstLoad = true
    /**
     * Receives message 1 after results whose size changed or that ask for a reload, and after
     * endTouch.
     */
    var refreshHandler: EditorHandler? = EditorHandler(this)
    @JvmField var renderSession: RenderSession? = null
    @JvmField var clipShape: ClipShape? = null
    @JvmField val baseRect = RectF()
    @JvmField val displayRect = RectF()
    @JvmField var rectTransformed = false
    @JvmField var layoutReady = false
    /**
     * Area in view pixels that the image is fitted into, set by layoutBounds and applyTransform.
     * It is also the offscreen layer size in drawPaths.
     */
    val viewBounds: RectF = RectF()
    /**
     * Paints the photo in every mode, and also the mode-2 circle and the mode-4 crosshair. Those
     * modes change its style, colour and width before drawing.
     */
    val strokePaint: Paint
    /**
     * Device-scaled distance a finger must move from the down point before a move counts as a
     * drag.
     */
    val touchSlop: Int
    val ringPaint: Paint
    @JvmField
    val eraserPaint: Paint
    /**
     * Shared by drawBrush and drawPaths. Each draw sets xfermode, width and mask before it draws,
     * because the previous stroke leaves its settings behind.
     */
    val brushPaint: Paint
    /**
     * Paint for the cursor circle in modes 3, 5 and 6, with colour and width taken from resources.
     */
    val circlePaint: Paint
    /**
     * SRC_IN keeps overlay pixels only where the layer below already has alpha, which here means
     * where strokes were painted.
     */
    val overlayPaint: Paint
    /**
     * Live stroke in view pixels, drawn by drawBrush while a stroke is in progress and reset when
     * the stroke is stored.
     */
    val mainPath: PathData
    val mainImagePath: PathData
    /**
     * Null when the layer's context is not the editor screen. In that case editSession also stays
     * null after init.
     */
    val editorActivity: PhotoEditorActivity?
    var editSession: HistorySteps? = null
    /**
     * SRC_IN paint for the mode-6 overlay, with bitmap filtering off.
     */
    val effectPaint: Paint

    /** The pictures picked into this layer (a blend's image), the elements shown from them, whether adding one is kept as an undo step, and who hears of the layer's changes. */
    val sources = ArrayList<Any>()
    /**
     * Elements added with addElement or commitElement. currentElement returns the last one.
     */
    val elements = ArrayList<Any>()
    var recordsHistory = true
    var layerListener: Any? = null

    /**
     * Unlike commitElement, it adds the same element again if it is already present.
     */
    fun addElement(element: Any) {
        elements.add(element)
        refresh()
    }

    fun setListener(listener: Any?) {
        layerListener = listener
    }

    /** View.GONE or INVISIBLE hides the layer's picture, VISIBLE shows it again. */
    fun setVisibility(visibility: Int) {
        // Any value other than View.VISIBLE counts as hidden.
        isHidden = visibility != View.VISIBLE
        refresh()
    }

    /**
     * Sizes come from dimension resources, so they follow screen density. blurRadius must be read
     * before eraserPaint and brushPaint are built, because both use it as their mask radius.
     */
    init {
        Matrix()
        val matrix = Matrix()
        val path = Path()
        ArrayList<Any>()

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val resources = hostView.resources
        brushRadius = resources.getDimensionPixelOffset(2131165506).toFloat()
        resources.getDimensionPixelOffset(2131165507)
        ringRadius = resources.getDimensionPixelOffset(2131165505).toFloat()

        val accentColor = hostView.resources.getColor(2131100006)
        // Scaled for the device's density.
        touchSlop = ViewConfiguration.get(hostView).scaledTouchSlop
        strokeWidth = resources.getDimensionPixelSize(2131165499).toFloat()
        // Half the stroke width, so the cursor circle is as wide as the stroke it paints.
        eraserRadius = strokeWidth / 2f

        val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 3f
            pathEffect = DashPathEffect(floatArrayOf(20f, 20f, 20f, 20f, 20f), 1f)
        }

        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.FILL
            color = Color.WHITE
            strokeWidth = 3f
        }

        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.FILL
            color = Color.WHITE
            strokeWidth = 3f
        }
        // Read here, before the two paints below that take it as their blur-mask radius.
        blurRadius = resources.getDimensionPixelSize(2131165514).toFloat()

        // CLEAR turns painted pixels transparent, with edges softened by the blur mask.
        eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            isDither = true
            // The label picks the layer's strokeWidth; inside apply a bare strokeWidth would mean
            // the Paint's own property.
            strokeWidth = this@SingleImageLayer.strokeWidth
            isFilterBitmap = false
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }
        brushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = this@SingleImageLayer.strokeWidth
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }

        circlePaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(2131099989)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(2131165527).toFloat()
        }
        val outlinePaint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            color = accentColor
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
        // Only overlay pixels that land on already-painted pixels are kept.
        overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }

        // Both live paths use the same group id that finished strokes are tagged with in onTouch.
        mainPath = PathData("single_data_path")
        mainImagePath = PathData("single_data_path")

        val circleSize = j_2.h(hostView, 50f)
        val circleDiameter = circleSize * 2
        ShapeDrawable(RectShape()).setBounds(0, 0, circleDiameter, circleDiameter)

        matrix.setScale(1.0f, 1.0f)
        val clipRadius = circleSize.toFloat()
        path.addCircle(clipRadius, clipRadius, clipRadius, Path.Direction.CW)

        // A null layerContext throws here, even though the constructor parameter is nullable.
        editorActivity = this.layerContext!!.activity
        if (editorActivity != null) {
            editSession = editorActivity.getHistorySteps()
        }
        // Overlay paint for mode 6, limited to stroke pixels like overlayPaint.
        effectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = false
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }

    override fun getLayoutResId(): Int {
        return 2131951911
    }

    /**
     * Rebuilds only when no crop override is set: viewBounds becomes the container size at origin
     * 0, for example (0,0,1080,1920), and the matrix is rebuilt when a bitmap exists. With an
     * override, only the base class runs.
     */
    override fun applyTransform(
        containerWidth: Float,
        containerHeight: Float,
        matrix: Matrix,
        allowParamUpdate: Boolean
    ): Boolean {
        super.applyTransform(containerWidth, containerHeight, matrix, allowParamUpdate)
        val width = containerWidth - 0f
        val height = containerHeight - 0f
        if (!hasCropOverride) {
            viewBounds.set(0f, 0f, width, height)
            if (bitmap != null) {
                updateMatrix(allowParamUpdate)
            }
        }
        return interactive
    }

    /**
     * Has two effects. The session's crop step takes the state's original and cropped rectangles.
     * When a bounds listener exists, imageBounds becomes the output rectangle and sourceRect is
     * scaled into cropRect by imageBounds divided by initialCrop. Example: initialCrop 2000 wide,
     * output 1000 wide, sourceRect left 400 gives cropRect left 200.
     */
    fun applyCrop(
        initialCrop: RectF,
        sourceRect: RectF,
        cropState: CropState,
        preserveOriginal: Boolean
    ) {
        aspectLocked = preserveOriginal

        val editSession = this.editSession
        editSession?.let { session ->
            val originalRect = cropState.originalRect
            val croppedRect = cropState.croppedRect
            // The cast throws if the session's crop state is not a CropState.
            val cropStateItem = session.cropState as CropState
            cropStateItem.updateRects(originalRect, croppedRect)
        }

        val layerContext = this.layerContext
        if (layerContext != null && layerContext.boundsListener != null) {
            imageBounds.set(cropState.outputRect)
            hasCropOverride = true

            val scaleMatrix = Matrix().apply {
                postScale(imageBounds.width() / initialCrop.width(), imageBounds.height() / initialCrop.height())
            }

            scaleMatrix.mapRect(cropRect, sourceRect)
            // Stores the same scaled rectangle in scaledCropRect.
            scaledCropRect.set(cropRect)

            // Replaces any cropState set earlier with one built from sourceRect and initialCrop.
            this.cropState = CropState(0).apply { setRects(sourceRect, initialCrop) }
        }
    }

    /**
     * Always sets editMode. The preview is rendered only when params is non-null and the bitmap
     * exists and is not recycled. The processor's filters are replaced by the one named in params.
     */
    fun applyEffect(params: FilterParams?, mode: Int) {
        editMode = mode
        if (effectProcessor == null) {
            effectProcessor = FilterEditor(context, false)
        }
        val processor = effectProcessor ?: return

        bitmap?.also {
            if (params != null && !it.isRecycled) {
                processor.removeAllAlgorithms()
                processor.setActiveFilter(FilterNode(params.filterId, context))
                // The processor gets a mutable copy, not the shown bitmap, and the copy becomes
                // the overlay.
                val preview = it.copy(it.config, true)
                overlayBitmap = preview
                processor.applyWithBitmap(params, preview)

                overlayBitmap = preview
                refresh()
            }
        }
    }

    /**
     * Invalidates the host view. With no layerContext, nothing happens.
     */
    override fun refresh() {
        layerContext?.invalidateView()
    }

    /**
     * Copies only the fields that matter for editMode: 4 copies the point, 2 copies point,
     * falloff, amount and size, and other modes copy only the filter id. The result merges into
     * params and is sent as a preview. It returns without effect when params1 is null or the
     * context is not the editor screen.
     */
    fun addParamsToHistory(params: ArrayList<FilterParams>, params1: FilterParams?) {
        val editorActivity = layerContext!!.activity ?: return
        params1?.let { p1 ->
            val newParams = FilterParams().apply {
                filterId = p1.filterId
            }
            when (editMode) {
                4 -> {
                    newParams.apply {
                        touchX = p1.touchX
                        touchY = p1.touchY
                    }
                }

                2 -> {
                    newParams.apply {
                        touchX = p1.touchX
                        touchY = p1.touchY
                        falloff = p1.falloff
                        amount = p1.amount
                        size = p1.size
                    }
                }

                else -> {}
            }

            val filtInfo = newParams.filterId
            // Only the first entry with the same filter id is overwritten, field by field, so the
            // list keeps its objects and order. Without a match the new params are appended.
            if (params.any { it.filterId == filtInfo }) {
                for (existing in params) {
                    if (existing.filterId == filtInfo) {
                        existing.filterId = filtInfo
                        existing.touchX = newParams.touchX
                        existing.touchY = newParams.touchY
                        existing.amount = newParams.amount
                        existing.falloff = newParams.falloff
                        existing.size = newParams.size
                        break
                    }
                }
            } else {
                params.add(newParams)
            }

            // The preview pipeline carries just the changed filter, not the whole list.
            val paramList = Collections.singletonList(newParams)

            // The pipeline is a locked preview of kind 2 whose result is delivered to this layer,
            // which lands in onResult.
            val cmd = FilterPipeline(ReadContext.Preview, 2)
            cmd.uri = imageUri
            cmd.setFilters(paramList)
            cmd.enabled = false
            cmd.resultLayer = this
            cmd.isLocked = true

            editorActivity.submitPipelines(Collections.singletonList(cmd))
        }
    }

    /**
     * Draws the in-progress stroke with the same width, feather and clear-or-paint mode that a
     * finished stroke gets, so it looks the same before and after the finger lifts.
     */
    fun drawBrush(canvas: Canvas) {
        canvas.save()
        val currentPaint = brushPaint

        if (strokeFinished != true) {
            // An eraser stroke clears what earlier strokes painted in the offscreen layer, which
            // hides the overlay there again.
            if (eraser) {
                currentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            } else {
                currentPaint.xfermode = null
            }

            if (drawMode == 1) {
                currentPaint.strokeWidth = strokeWidth
                if (blurRadius > 0f) {
                    currentPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
                } else {
                    currentPaint.maskFilter = null
                }
                canvas.drawPath(mainPath, currentPaint)
            }
        }
        canvas.restore()
    }

    /**
     * Opens an offscreen layer the size of viewBounds and replays the shown strokes in view
     * pixels. The caller must draw the overlay, then call restoreToCount with the returned count
     * to composite everything.
     */
    fun drawPaths(canvas: Canvas): Int {
        val saveCount = canvas.saveLayer(viewBounds, null, 31)
        // With no strokes, only the offscreen layer is opened.
        if (undoStack.iterator().hasNext()) {
            // If undoStack changes while it is being drawn, the error is logged and the frame
            // keeps the strokes drawn so far.
            try {
                for (stroke in undoStack) {
                    val strokeData = stroke.drawMode
                    val isEraser = stroke.isEraser

                    if (isEraser) {
                        brushPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    } else {
                        brushPaint.xfermode = null
                    }

                    // Only kind-1 strokes are drawn. Each one restores its own width and feather.
                    if (strokeData == 1) {
                        brushPaint.strokeWidth = stroke.size

                        if (stroke.gradientWidth > 0f) {
                            brushPaint.maskFilter =
                                BlurMaskFilter(stroke.gradientWidth, BlurMaskFilter.Blur.NORMAL)
                        } else {
                            brushPaint.maskFilter = null
                        }

                        canvas.drawPath(stroke.linePath, brushPaint)
                    }
                }
            } catch (e: ConcurrentModificationException) {
                Log.e("SingleImageLayer", "drawPaths: ${e.message}")
            }
        }
        return saveCount
    }

    /**
     * Moves back one stroke, never below 0, and rebuilds undoStack from redoStack. Example: 3
     * strokes shown, undo shows strokes 0 and 1 and returns 0; at index 0 it returns 1.
     */
    fun undo(): Int {
        historyIndex--
        if (historyIndex <= 0) {
            historyIndex = 0
        }

        undoStack.apply {
            clear()
            for (i in 0 until historyIndex) {
                add(redoStack[i])
            }
        }

        refresh()
        return getHistoryState()
    }

    /**
     * Moves forward one stroke, up to redoStack.size. Example: 2 of 3 shown, redo shows all 3 and
     * returns 2.
     */
    fun redo(): Int {
        historyIndex++
        if (historyIndex >= redoStack.size) {
            historyIndex = redoStack.size
        }

        undoStack.apply {
            clear()
            for (i in 0 until historyIndex) {
                add(redoStack[i])
            }
        }

        refresh()
        return getHistoryState()
    }

    /**
     * Clears the live path, all stroke history, the eraser flag and editMode, and ends any stroke.
     * It redraws only when redraw is true. The state from getHistoryState is not returned.
     */
    fun reset(redraw: Boolean) {
        if (!strokeFinished) {
            historyIndex = 0
            undoStack.clear()
            mainPath.reset()
            redoStack.clear()
            strokeFinished = true
            eraser = false
            editMode = 0
        } else if (undoStack.size >= 0) {
            historyIndex = 0
            eraser = false
            undoStack.clear()
            mainPath.reset()
            redoStack.clear()
            strokeFinished = true
            editMode = 0
        }

        if (redraw == true) {
            refresh()
        }

        getHistoryState()
    }

    /**
     * Returns the whole bitmap when no crop differs from imageBounds or the bitmap is recycled.
     * Otherwise it returns a new bitmap cut at cropRect's origin. Example: cropRect
     * (100,50,700,450) on a 1000 px wide bitmap gives 600x400 taken from (100,50). A non-null
     * bitmap is required.
     */
    fun getCropBitmap(): Bitmap? {
        if (cropRect.equals(imageBounds) || bitmap!!.isRecycled == true) {
            cropBitmapActive = false
            return bitmap
        }

        try {
            val cropWidth = cropRect.width().toInt()
            val bitmapWidth = bitmap!!.getWidth()
            // Width is capped at the bitmap width; height is not capped.
            val width = if (cropWidth > bitmapWidth) bitmapWidth else cropWidth
            val height = cropRect.height().toInt()

            cropBitmapActive = true

            // A zero or negative size returns the whole bitmap, with cropBitmapActive still true.
            return if (width > 0 && height > 0) {
                Bitmap.createBitmap(
                    bitmap!!,
                    cropRect.left.toInt(),
                    cropRect.top.toInt(),
                    width,
                    height
                )
            } else {
                bitmap
            }
        } catch (e: OutOfMemoryError) {
            cropBitmapActive = false
            Log.e("SingleImageLayer", "getCropBitmap =" + e.message)
        }

        return bitmap
    }

    /**
     * Marks the layer non-interactive and builds a kind-1 preview pipeline carrying a copy of the
     * session's current filter list. Without a session, the pipeline's own list is left untouched.
     */
    override fun createPipeline(): FilterPipeline {
        interactive = false

        val operation = FilterPipeline(ReadContext.Preview, 1)
        operation.uri = imageUri

        val session = editSession
        if (session != null) {
            val size = session.currentFilters().size
            val list = operation.filters
            if (size > 0) {
                val params = editSession!!.currentFilters()
                list.clear()
                list.addAll(params)
            } else {
                list.clear()
                list.addAll(ArrayList())
            }
        }

        operation.resultLayer = this

        return operation
    }

    // 3: no history, 2: at the newest step, 1: at the oldest step, 0: in between
    fun getHistoryState(): Int {
        // Example: with 3 strokes, index 3 gives 2 and index 0 gives 1. An empty list gives 3
        // before the index is checked.
        val size = redoStack.size
        if (size == 0) return 3
        if (historyIndex == size) return 2
        return if (historyIndex == 0) 1 else 0
    }

    /**
     * Unhides the layer. If a result is pending, it uses that bitmap, or a copy of the session's
     * original when the result has none or it is recycled. It then resets imageBounds to the
     * bitmap size and cropRect to initialCropRect, and tells the bounds listener.
     */
    fun loadBitmap() {
        isHidden = false
        val result = pendingResult ?: return

        bitmap = result.bitmap

        if (bitmap?.isRecycled ?: true) {
            // The fallback requires editSession to be non-null.
            var original = editSession!!.originalBitmap as Bitmap?
            if (original != null) {
                original = original.copy(original.config, true)
            }
            bitmap = original
        }

        bitmap?.let {
            val w = it.width
            val h = bitmap!!.height

            imageBounds.set(0f, 0f, w.toFloat(), h.toFloat())
            cropRect.set(initialCropRect)

            val holder = layerContext
            if (holder != null) {
                val listener = holder.boundsListener
                if (listener != null) {
                    listener.onBoundsChanged(imageBounds, cropRect, true)
                }
            }

            refresh()
        }
    }

    /**
     * data must be an ElementRegion, or the cast throws. While hidden, the result is dropped
     * without becoming pendingResult. A result with a bitmap replaces the photo, and the
     * rectangles depend on whether its size matches imageBounds.
     */
    override fun onResult(data: Any?) {
        val result = data as ElementRegion

        if (isHidden) return

        pendingResult = result
        val incoming = result.bitmap
        if (incoming != null) {
            bitmap = incoming

            val width = incoming.width
            val height = incoming.height
            // Same size: rectangles are kept, and the handler is told only when the result asks
            // for a reload.
            if (imageBounds.width() == width.toFloat() && imageBounds.height() == height.toFloat()) {
                if (result.reload) {
                    refreshHandler?.sendEmptyMessage(1)
                }
            } else {
                // A crop is in effect, so cropRect resets to the full new size unless the aspect
                // is locked. imageBounds keeps its old size on this path.
                if (!cropRect.equals(imageBounds)) {
                    if (!aspectLocked) {
                        cropRect.set(0f, 0f, width.toFloat(), height.toFloat())
                    }
                } else {
                    // No crop: both rectangles take the new size. Example: 4000x3000 replaced by
                    // 2000x1500 makes both (0,0,2000,1500).
                    imageBounds.set(0f, 0f, width.toFloat(), height.toFloat())
                    cropRect.set(imageBounds)
                }
                val handler = refreshHandler
                handler?.sendEmptyMessage(1)
            }
            aspectLocked = false

            val bmp = bitmap
            val activity = editorActivity
            if (activity != null && bmp != null) {
                val historySteps = activity.getHistorySteps()
                if (historySteps != null) {
                    try {
                        // Only the first result seen by the session becomes its original, as a
                        // mutable copy. If memory runs out, that is logged and the original stays
                        // unset.
                        if (historySteps.originalBitmap as Bitmap? == null) {
                            historySteps.originalBitmap = bmp.copy(bmp.config, true)
                            (historySteps.originalBounds as RectF).set(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
                        }
                    } catch (e: OutOfMemoryError) {
                        Log.e("HistorySteps", "OutOfMemoryError =" + e.message)
                    }
                }
            }

            if (pendingRefresh) {
                pendingRefresh = false
                updateMatrix(false)
            }

            // A pending apply in a brush mode drops the strokes and overlay now that the rendered
            // photo has them. The flag is cleared in every mode.
            if (pendingEditApply) {
                if (editMode == 3 || editMode == 5 || editMode == 6) {
                    reset(false)
                    clearEffectBitmap()
                }
                pendingEditApply = false
            }
            pendingEditApply = false

            refresh()
        }

        // Runs even when the result had no bitmap. Only the first call reports firstLoad as true,
        // and message 8 is posted after 10 ms.
        pendingActivity?.apply {
            isFirstLoad = firstLoad
            val handler = uiHandler
            handler?.sendEmptyMessageDelayed(8, 10L)
            firstLoad = false
        }
    }

    /**
     * Restores the layer's crop from the session's CROP step. With no step it clears every crop
     * flag, resets cropRect to imageBounds and tells the listener, passing false.
     */
    fun applyCropState(editSession: HistorySteps) {
        val restored = editSession.getStep(CropStateType.CROP).cropState

        if (restored != null) {
            val targetWidth = restored.croppedRect.width()
            val targetHeight = restored.croppedRect.height()
            // Aspect is locked when the cropped size differs from the original. Example: 4000x3000
            // cropped to 3000x3000 locks it.
            if (targetWidth == restored.originalRect.width() && targetHeight == restored.originalRect.height()) {
                aspectLocked = false
            } else {
                aspectLocked = true
            }

            cropState = CropState(0).apply {
                setRects(restored.croppedRect, restored.originalRect)
            }

            cropped = true
            applyCrop(
                restored.originalRect,
                restored.croppedRect,
                restored,
                aspectLocked
            )
        } else {
            aspectLocked = false
            cropState = null
            cropped = false
            hasCropOverride = false

            val container = layerContext
            if (container != null) {
                val listener = container.boundsListener
                if (listener != null) {
                    cropRect.set(imageBounds)
                    listener.onBoundsChanged(imageBounds, cropRect, false)
                }
            }
        }
    }

    override fun onCleared() {}

    /**
     * Sets imageMatrix from the state's mapping of imageBounds into viewBounds and marks the layer
     * cropped. updateMatrix may later replace the matrix.
     */
    fun setCropBitmap(cropState: CropState) {
        val transform = cropState.getMatrix(imageBounds, viewBounds)
        this.cropState = cropState
        imageMatrix.set(transform)
        cropped = true
        refresh()
    }

    override fun getResults(): List<Any?> {
        return Collections.singletonList(pendingResult)
    }

    /**
     * Always resets editMode. The overlay reference is dropped only when it exists and is not
     * recycled.
     */
    fun clearEffectBitmap() {
        editMode = 0
        val preview = overlayBitmap
        if (preview != null && !preview.isRecycled) {
            overlayBitmap!!.isRecycled
            overlayBitmap = null
        }
    }

    /**
     * One locked kind-2 preview pipeline with the given filters, whose result comes back to this
     * layer.
     */
    override fun createPreviewPipelines(filterList: List<FilterParams>, request: PreviewRequest): List<FilterPipeline> {
        val operation = FilterPipeline(ReadContext.Preview, 2)
        operation.uri = imageUri
        operation.setFilters(filterList)
        operation.enabled = request.enabled
        operation.resultLayer = this
        operation.isLocked = true
        return Collections.singletonList(operation)
    }

    /**
     * Clamps the touch into viewBounds, which also moves the crosshair drawn by draw, then maps
     * the point into bitmap pixels and sends it as the W_BALANCE point. It needs a bitmap.
     */
    fun commitWhiteBalance() {
        if (touchX < viewBounds.left) {
            touchX = viewBounds.left
        }
        if (touchX > viewBounds.right) {
            touchX = viewBounds.right
        }
        if (touchY < viewBounds.top) {
            touchY = viewBounds.top
        }
        if (touchY > viewBounds.bottom) {
            touchY = viewBounds.bottom
        }

        // Map touch coordinates into bitmap space for white-balance sampling
        val point = floatArrayOf(touchX, touchY)

        val bitmapSpaceMatrix = Matrix()
        bitmapSpaceMatrix.postScale(
            viewBounds.width() / cropRect.width(),
            viewBounds.height() / cropRect.height()
        )

        val mappedCropRect = RectF()
        bitmapSpaceMatrix.mapRect(mappedCropRect, cropRect)

        bitmapSpaceMatrix.postTranslate(-mappedCropRect.left, -mappedCropRect.top)
        bitmapSpaceMatrix.mapPoints(point)

        // mappedCropRect has the size of viewBounds, so scaleX is view width divided by bitmap
        // width.
        val scaleX = mappedCropRect.width() / bitmap!!.width
        val scaleY = mappedCropRect.height() / bitmap!!.height

        // Same mapping as updateBlurParams, including the crop-override offset. Example: scaleX
        // 0.5 maps touchX 400 to 800.
        var normalizedX = touchX / scaleX
        var normalizedY = touchY / scaleY

        // With a crop override the point is scaled into the crop and shifted by its origin.
        // Example: 800 with cropRect 1000 wide at left 500 of a 2000 wide image gives 800 * 0.5 +
        // 500 = 900.
        if (hasCropOverride) {
            val scaleXCrop = cropRect.width() / imageBounds.width()
            val scaleYCrop = cropRect.height() / imageBounds.height()

            normalizedX = normalizedX * scaleXCrop + cropRect.left
            normalizedY = normalizedY * scaleYCrop + cropRect.top
        }

        if (blurParams == null) {
            blurParams = FilterParams()
        }

        blurParams!!.filterId = FilterType.W_BALANCE
        blurParams!!.touchX = normalizedX
        blurParams!!.touchY = normalizedY

        addParamsToHistory(layerParams, blurParams)
    }

    /**
     * Draws nothing when there is no bitmap or it is recycled. Every mode draws the photo through
     * imageMatrix first, then adds that tool's marks.
     */
    override fun draw(canvas: Canvas) {
        bitmap ?: return
        if (bitmap?.isRecycled ?: return) return
        val mode = editMode
        val matrix = imageMatrix

        when (mode) {
            // While a gesture is active, a white 3 px circle of brushRadius marks the blur focus.
            2 -> {
                canvas.drawBitmap(bitmap!!, matrix, strokePaint)
                if (strokeFinished == false) {
                    strokePaint.style = Paint.Style.STROKE
                    strokePaint.color = Color.WHITE
                    strokePaint.strokeWidth = 3f
                    canvas.drawCircle(touchX, touchY, brushRadius, strokePaint)

                    if (showRings) {
                        // Dots shrink outward. Example: ringRadius 3 gives 3, 2.85 and 2.7.
                        val innerRadius = ringRadius * 0.95f
                        val outerRadius = ringRadius * 0.90f

                        // Each pass draws dots on a line to the right of the centre and rotates
                        // the canvas 10 degrees around the touch point. 36 passes make a full ring
                        // and end one full turn from where they started.
                        for (i in 1..36) {
                            val style = ringMode
                            // Values other than 0 to 3 draw no dots, but the canvas still rotates.
                            when (style) {
                                1, 0 -> {
                                    canvas.drawCircle(
                                        touchX + brushRadius * 1.15f,
                                        touchY,
                                        ringRadius,
                                        ringPaint
                                    )
                                    canvas.drawCircle(
                                        touchX + brushRadius * 1.30f,
                                        touchY,
                                        innerRadius,
                                        ringPaint
                                    )
                                    canvas.drawCircle(
                                        touchX + brushRadius * 1.45f,
                                        touchY,
                                        outerRadius,
                                        ringPaint
                                    )
                                }

                                2 -> {
                                    canvas.drawCircle(
                                        touchX + brushRadius * 1.3f,
                                        touchY,
                                        innerRadius,
                                        ringPaint
                                    )
                                    canvas.drawCircle(
                                        touchX + brushRadius * 1.45f,
                                        touchY,
                                        outerRadius,
                                        ringPaint
                                    )
                                }

                                3 -> {
                                    canvas.drawCircle(
                                        touchX + brushRadius * 1.45f,
                                        touchY,
                                        outerRadius,
                                        ringPaint
                                    )
                                }
                            }

                            canvas.rotate(10f, touchX, touchY)
                        }
                    }
                }
            }

            // Strokes, the live stroke and the overlay are composited in the offscreen layer, and
            // the overlay shows only where strokes painted. The cursor shows only while stroking.
            3, 5 -> {
                canvas.drawBitmap(bitmap!!, matrix, strokePaint)

                if (!isHidden && !isBusy) {
                    val savedCount = drawPaths(canvas)
                    drawBrush(canvas)

                    overlayBitmap?.let {
                        canvas.drawBitmap(it, matrix, overlayPaint)
                    }

                    canvas.restoreToCount(savedCount)

                    if (!strokeFinished) {
                        canvas.drawCircle(touchX, touchY, eraserRadius, circlePaint)
                    }
                }
            }

            // Draws only when an overlay exists and is neither suppressed nor recycled. An
            // uncropped overlay uses effectMatrix, set by applyEffectData, instead of imageMatrix.
            6 -> {
                canvas.drawBitmap(bitmap!!, matrix, strokePaint)

                if (!isHidden && !overlaySuppressed && overlayBitmap != null && overlayBitmap?.isRecycled == false && !isBusy) {
                    val savedCount = drawPaths(canvas)
                    drawBrush(canvas)

                    if (cropped) {
                        overlayBitmap?.let {
                            canvas.drawBitmap(it, matrix, effectPaint)
                        }
                    } else {
                        overlayBitmap?.let {
                            canvas.drawBitmap(it, effectMatrix, effectPaint)
                        }
                    }

                    canvas.restoreToCount(savedCount)

                    if (!strokeFinished || showCursor) {
                        canvas.drawCircle(touchX, touchY, eraserRadius, circlePaint)
                    }
                }
            }

            // A red cross 40 px wide, then a 15 px ring of radius 100 in circleColor. strokePaint
            // keeps these settings afterwards.
            4 -> {
                canvas.drawBitmap(bitmap!!, matrix, strokePaint)
                strokePaint.style = Paint.Style.STROKE
                strokePaint.color = Color.RED
                strokePaint.strokeWidth = 3f

                canvas.drawLine(
                    touchX - crosshairSize,
                    touchY,
                    touchX + crosshairSize,
                    touchY,
                    strokePaint
                )
                canvas.drawLine(
                    touchX,
                    touchY - crosshairSize,
                    touchX,
                    touchY + crosshairSize,
                    strokePaint
                )

                strokePaint.color = circleColor
                strokePaint.strokeWidth = 15f
                canvas.drawCircle(touchX, touchY, 100f, strokePaint)
            }

            else -> {
                canvas.drawBitmap(bitmap!!, matrix, strokePaint)
            }
        }
    }

    /**
     * Kind 4 when saveOptions is true, kind 3 otherwise, with the given filters. The in-memory
     * bitmap is attached only when saveOptions is false.
     */
    override fun createSavePipelines(list: List<FilterParams>, saveOptions: Boolean): List<FilterPipeline> {
        val fragmentName = if (saveOptions == true) 4 else 3
        val operation = FilterPipeline(ReadContext.Preview, fragmentName)
        operation.uri = imageUri
        val operationFilters = operation.filters
        operationFilters.clear()
        operationFilters.addAll(list)
        operation.enabled = true
        operation.isLocked = true

        if (saveOptions == false) {
            operation.setBitmap(bitmap, pendingEditApply)
        } else {
            operation.setBitmap(null, pendingEditApply)
        }
        operation.resultLayer = this
        return Collections.singletonList(operation)
    }

    /**
     * Sets the feather radius from size and updates brushPaint's mask. Strokes recorded afterwards
     * store this radius as gradientWidth.
     */
    fun setBrushSize(size: Float) {
        blurRadius = j_2.h(context, size).toFloat()
        if (blurRadius > 0f) {
            brushPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        } else {
            brushPaint.maskFilter = null
        }
    }

    /**
     * Does nothing without a bitmap or blurParams. Otherwise it maps the touch into bitmap pixels,
     * unclamped, stores the point and brush size, and submits a preview.
     */
    fun updateBlurParams(applyEffectIfNeeded: Boolean) {
        if (bitmap == null || blurParams == null) {
            return
        }

        val transform = Matrix()
        val width = viewBounds.width()
        val height = viewBounds.height()

        val mappedPoint = floatArrayOf(touchX, touchY)
        transform.postScale(width / cropRect.width(), height / cropRect.height())

        val mappedCrop = RectF()
        transform.mapRect(mappedCrop, cropRect)

        transform.postTranslate(-mappedCrop.left, -mappedCrop.top)
        transform.mapPoints(mappedPoint)

        if (applyEffectIfNeeded) {
            // On entering the tool, the circle becomes a fifth of the smaller view side. Example:
            // 1080x1920 gives 216.
            brushRadius = min(width, height) / 5f
        }

        val scaleX = mappedCrop.width() / bitmap!!.width
        val scaleY = mappedCrop.height() / bitmap!!.height

        var xInBitmap = touchX / scaleX
        var yInBitmap = touchY / scaleY

        if (hasCropOverride) {
            val scaleXCrop = cropRect.width() / imageBounds.width()
            val scaleYCrop = cropRect.height() / imageBounds.height()

            xInBitmap = xInBitmap * scaleXCrop + cropRect.left
            yInBitmap = yInBitmap * scaleYCrop + cropRect.top
        }
        blurParams!!.apply {
            touchX = xInBitmap
            touchY = yInBitmap
            // Size is the circle's diameter in bitmap pixels as a fraction of bitmap width.
            // Example: radius 216 with scaleX 0.5 on a 2160 wide bitmap gives 864 / 2160 = 0.4.
            size = (brushRadius * 2.0f / scaleX) / bitmap!!.width
        }

        addParamsToHistory(layerParams, blurParams)
    }

    /** The mosaic tool's name for applyEffectData (its refresh after a pattern download). */
    fun applyEffect(effectType: Int, item: StickerBaseFragment) = applyEffectData(effectType, item)

    /**
     * Builds the overlay from item.mode. A mode other than 0, 1 or 2 decodes the file at
     * item.source, which must be a String. 1 and 2 run the MOSAIC filter with item.params, which
     * must be a FilterParams. 0 pixelates the photo. It then fits the overlay and redraws, and
     * without a bitmap only editMode changes.
     */
    fun applyEffectData(
        effectType: Int,
        item: StickerBaseFragment
    ) {
        editMode = effectType
        var source = bitmap ?: return
        val type = item.mode
        if (type != 0) {
            if (type != 1 && type != 2) {
                overlayBitmap = BitmapFactory.decodeFile(item.source as String)
            } else {
                if (effectProcessor == null) {
                    effectProcessor = FilterEditor(context, false)
                }
                bitmap?.let {
                    if (effectProcessor != null && !it.isRecycled) {
                        effectProcessor!!.removeAllAlgorithms()
                        effectProcessor!!.setActiveFilter(FilterNode(FilterType.MOSAIC, context))
                        val params = item.params as FilterParams
                        val preview = it.copy(it.config, true)
                        overlayBitmap = preview
                        effectProcessor!!.applyWithBitmap(params, preview)

                        overlayBitmap = preview
                    }
                }
            }
        } else {
            if (!source.isRecycled) {
                val base = bitmap!!
                // source is the bitmap itself here, so both divisions give 1 and sizeRatio is 1.
                val sizeRatio = max(
                    (source.width / base.width).toFloat(),
                    (source.height / base.height).toFloat()
                )
                // Example: 4000x3000 with 32 px cells gives 125x94. Each side is at least 8, and
                // scaling without filtering keeps the cells hard-edged.
                val cellsWide = Math.round(source.width.toFloat() / mosaicCellSize / sizeRatio)
                val cellsHigh = Math.round(source.height / mosaicCellSize / sizeRatio)
                source = Bitmap.createScaledBitmap(source, max(cellsWide, 8), max(cellsHigh, 8), false)
            }
            overlayBitmap = source
        }
        val mosaicPreview = overlayBitmap
        val targetBounds: RectF = viewBounds
        if (mosaicPreview != null) {
            bitmap?.let { baseBitmap ->
                if (!baseBitmap.isRecycled) {
                    val mosaicMatrix = effectMatrix
                    // When cropped, the overlay is scaled to cover the bitmap and painted into a
                    // copy of it. Example: 125x94 onto 4000x3000 gives max(32, 31.9) = 32.
                    if (cropped) {
                        val widthRatio = baseBitmap.width * 1f / overlayBitmap!!.width
                        val heightRatio = baseBitmap.height * 1f / overlayBitmap!!.height
                        val mosaicScale = max(widthRatio, heightRatio)
                        mosaicMatrix.setScale(mosaicScale, mosaicScale)
                        val scaledBitmap = baseBitmap.copy(baseBitmap.config, true)
                        val scaledCanvas = Canvas(scaledBitmap)
                        scaledCanvas.drawBitmap(overlayBitmap!!, mosaicMatrix, null)
                        overlayBitmap = scaledBitmap
                    } else {
                        mosaicMatrix.set(imageMatrix)
                        // When uncropped, effectMatrix scales the overlay to cover viewBounds.
                        // Example: 125x94 into 1080x810 gives max(8.64, 8.62).
                        val widthRatio = targetBounds.width() * 1f / overlayBitmap!!.width
                        val heightRatio = targetBounds.height() * 1f / overlayBitmap!!.height
                        val ratio = max(widthRatio, heightRatio)
                        mosaicMatrix.setScale(ratio, ratio)
                    }
                }
            }
        }
        scaleRatio = bitmap!!.width / targetBounds.width()
        refresh()
    }

    /**
     * Uses the same view-to-bitmap mapping as updateBlurParams and appends the point to the
     * stroke's image path and mainImagePath. isMove true starts a new sub-path, as on a down;
     * false extends it. It needs a bitmap.
     */
    fun updatePathPoint(isMove: Boolean) {
        val transform = Matrix()
        val width = viewBounds.width()
        val height = viewBounds.height()

        val point = floatArrayOf(touchX, touchY)
        transform.postScale(width / cropRect.width(), height / cropRect.height())

        val mappedCropRect = RectF()
        transform.mapRect(mappedCropRect, cropRect)
        transform.postTranslate(-mappedCropRect.left, -mappedCropRect.top)
        transform.mapPoints(point)

        val scaleX = mappedCropRect.width() / bitmap!!.width
        val scaleY = mappedCropRect.height() / bitmap!!.height

        mappedX = touchX / scaleX
        mappedY = touchY / scaleY

        if (hasCropOverride) {
            val scaleXCrop = cropRect.width() / imageBounds.width()
            val scaleYCrop = cropRect.height() / imageBounds.height()

            mappedX = mappedX * scaleXCrop + cropRect.left
            mappedY = mappedY * scaleYCrop + cropRect.top
        }

        if (currentImagePath == null) {
            currentImagePath = PathData(null)
        }

        val imagePath = mainImagePath
        if (isMove != true) {
            currentImagePath!!.lineTo(mappedX, mappedY)
            imagePath.lineTo(mappedX, mappedY)
        } else {
            currentImagePath!!.moveTo(mappedX, mappedY)
            imagePath.moveTo(mappedX, mappedY)
        }
    }

    override fun onSpecialEvent(event: GestureInput): Boolean {
        return false
    }

    /**
     * editMode changes before any check, even when no editor screen is found. Entering mode 2 or 4
     * seeds blurParams and the point from the saved step. Exiting with mode 0 records a history
     * step when the tool's values changed.
     */
    fun switchEditMode(
        newMode: Int,
        isExit: Boolean,
        regionType: CropStateType?
    ) {
        editMode = newMode
        val activity = layerContext!!.activity ?: return

        editSession = activity.getHistorySteps()
        lastParams = FilterParams()

        // editSession must be non-null after getHistorySteps.
        val session = editSession!!.currentStep()

        when (editMode) {
            2 -> {
                if (isExit != false) {
                    return
                }

                val stateItem = editSession!!.getStep(CropStateType.BLUR)

                // Focus starts at the view centre, and a saved point replaces it unless both of
                // its coordinates are negative.
                touchX = viewBounds.width() / 2f
                touchY = viewBounds.height() / 2f

                val restored = stateItem.params
                blurParams = FilterParams().apply { filterId = FilterType.LEN_BLUR }
                if (restored != null) {
                    lastParams!!.apply {
                        amount = restored.amount
                        size = restored.size
                        falloff = restored.falloff
                        touchX = restored.touchX
                        touchY = restored.touchY
                    }

                    if (restored.touchX >= 0f || restored.touchY >= 0f) {
                        touchX = restored.touchX
                        touchY = restored.touchY
                    }
                    blurParams!!.apply {
                        touchX = this@SingleImageLayer.touchX
                        touchY = this@SingleImageLayer.touchY
                        amount = restored.amount
                        size = restored.size
                        falloff = restored.falloff
                    }
                } else {
                    blurParams!!.apply {
                        touchX = this@SingleImageLayer.touchX
                        touchY = this@SingleImageLayer.touchY
                        // Without a saved step, strength, size and falloff start at the midpoint
                        // 0.5.
                        amount = 0.5f
                        size = 0.5f
                        falloff = 0.5f
                    }
                }

                // A new list, but the FilterParams entries themselves are not copied here.
                layerParams = ArrayList<FilterParams>().apply { addAll(session.filters) }
                // true also resets brushRadius to a fifth of the smaller view side before mapping.
                updateBlurParams(true)

                val animator = ValueAnimator.ofFloat(0f, 1f)
                // The 720 ms animation starts only while animating is false.
                if (!animating && !animator.isRunning) {
                    animator.duration = 720L

                    animator.interpolator = AccelerateInterpolator()
                    animator.addUpdateListener(AnimationUpdateListener(this, 14))
                    animator.addListener(EditorAnimationListener(this, 4))
                    animator.start()
                }
            }

            4 -> {
                if (!isExit) {
                    val restored = editSession!!.getStep(CropStateType.WB).params

                    if (restored != null) {
                        val params = lastParams!!
                        params.touchX = restored.touchX
                        params.touchY = restored.touchY
                        if (restored.touchX >= 0f || restored.touchY >= 0f) {
                            touchX = restored.touchX
                            touchY = restored.touchY
                        }
                    } else {
                        // Without a saved point, the sample point starts at the centre of
                        // layerRect.
                        touchX = layerRect.width() / 2f
                        touchY = layerRect.height() / 2f
                    }

                    layerParams = ArrayList<FilterParams>().apply { addAll(session.filters) }
                    blurParams = FilterParams().apply { filterId = FilterType.W_BALANCE }
                    blurParams!!.apply {
                        touchX = this@SingleImageLayer.touchX
                        touchY = this@SingleImageLayer.touchY
                    }

                    refresh()
                }
            }

            // Leaving a tool: regionType selects which tool's values are compared with the entry
            // snapshot. WB and BLUR both require blurParams to be non-null.
            0 -> {
                if (isExit) {
                    val act = layerContext!!.activity ?: return
                    lastParams?.let { last ->
                        var shouldNotify = false

                        if (regionType == CropStateType.WB) {
                            val params = blurParams!!
                            if (last.touchX != params.touchX || last.touchY != params.touchY) {
                                shouldNotify = true
                            }

                            params.apply {
                                touchX = this@SingleImageLayer.touchX
                                touchY = this@SingleImageLayer.touchY
                            }
                        } else if (regionType == CropStateType.BLUR) {
                            val params = blurParams!!
                            if (last.touchX != params.touchX || last.touchY != params.touchY ||
                                last.size != params.size || last.amount != params.amount ||
                                last.falloff != params.falloff
                            ) {
                                shouldNotify = true
                            }
                            // The strength and size sliders set the live params only; the step's filters (what the save renders) take them too.
                            layerParams.firstOrNull { it.filterId == params.filterId }?.apply { amount = params.amount; size = params.size }

                            params.apply {
                                touchX = this@SingleImageLayer.touchX
                                touchY = this@SingleImageLayer.touchY
                            }
                        }

                        // An exit without changes adds no history step. Otherwise the task carries
                        // blurParams and layerParams.
                        if (shouldNotify) {
                            val task = BlendTask()
                            task.type = regionType
                            task.params = blurParams
                            task.setFilters(layerParams)
                            act.addHistoryStep(task)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hidden: imageBounds is stretched to fill viewBounds on each axis. Otherwise it scales by
     * view size over cropRect when preserveTransform is set, or over imageBounds when it is not. A
     * transformed cropState replaces the matrix, and preserveTransform shifts the crop's corner to
     * the origin.
     */
    fun updateMatrix(preserveTransform: Boolean) {
        val matrix = imageMatrix

        if (isHidden) {
            val scaleX = viewBounds.width() / imageBounds.width()
            val scaleY = viewBounds.height() / imageBounds.height()
            val fitMatrix = Matrix()
            fitMatrix.postScale(scaleX, scaleY)
            fitMatrix.mapRect(RectF(), imageBounds)
            matrix.set(fitMatrix)
        } else {
            val scaleX = viewBounds.width() / (if (preserveTransform) cropRect.width() else imageBounds.width())
            val scaleY = viewBounds.height() / (if (preserveTransform) cropRect.height() else imageBounds.height())
            var transform = Matrix()
            transform.postScale(scaleX, scaleY)
            val mappedBounds = RectF()
            transform.mapRect(mappedBounds, imageBounds)
            val state = cropState
            if (state != null && state.isTransformed()) {
                transform = state.getMatrix(imageBounds, mappedBounds)
            }
            matrix.set(transform)
            // Example: view 1000x750 and crop (500,0,2500,1500) give scale 0.5, and the crop's
            // left maps to 250, so the image moves left 250 and the crop fills the view.
            if (preserveTransform) {
                transform.reset()
                transform.postScale(scaleX, scaleY)
                transform.mapRect(mappedBounds, cropRect)
                matrix.postTranslate(-mappedBounds.left, -mappedBounds.top)
            }
        }
    }

    override fun onMotionEvent(event: MotionEvent) {}

    /**
     * Resets the crosshair circle to white and does not consume the event.
     */
    override fun onDown(event: MotionEvent): Boolean {
        circleColor = -1
        return false
    }

    /**
     * These gesture callbacks consume nothing. This layer's touch handling is in onTouch.
     */
    override fun onFling(
        event: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {}

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {}

    override fun onScroll(
        event: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun getLayerKind(): Int {
        return 2
    }

    /**
     * Returns false only when there is no bitmap. Every other event is consumed and redrawn,
     * except that some mode-4 and other-mode events return early after their own redraw.
     */
    override fun onTouch(event: MotionEvent): Boolean {
        bitmap ?: return false
        val path = mainPath

        // Masking drops the pointer index bits, so secondary pointer down and up arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        when (event.action and MotionEvent.ACTION_MASK) {
            // The stroke counts as started at once, so the circle or cursor appears on the down.
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                strokeFinished = false

                val tracker = velocityTracker
                if (tracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                } else {
                    tracker.clear()
                }

                velocityTracker!!.addMovement(event)

                when (editMode) {
                    // Moves the focus to the finger and submits a preview for the new point.
                    2 -> {
                        currentPath = PathData(null)
                        currentImagePath = PathData(null)

                        touchX = event.x
                        touchY = event.y
                        updateBlurParams(false)
                    }

                    // Starts the stroke in both view and bitmap paths, so a tap with no move is
                    // still stored as a stroke on the up.
                    3, 5, 6 -> {
                        touchX = event.x
                        touchY = event.y

                        currentPath = PathData(null)
                        currentImagePath = PathData(null)

                        updatePathPoint(true)

                        currentPath!!.moveTo(touchX, touchY)
                        path.moveTo(touchX, touchY)

                        // Mode 6 builds its pixelated overlay on the first touch if none exists
                        // yet.
                        if (editMode == 6 && overlayBitmap == null) {
                            val item = StickerBaseFragment()
                            item.mode = 0
                            val params = FilterParams()
                            params.strength = 0f
                            item.params = params
                            applyEffectData(editMode, item)
                        }
                    }

                    4 -> {
                        circleColor = -1
                        touchX = event.x
                        touchY = event.y

                        commitWhiteBalance()

                        refresh()
                        return true
                    }

                    else -> {
                        refresh()
                        return true
                    }
                }
            }

            // Mode 4 sends the final point. Brush modes store the stroke with its width, kind,
            // eraser flag, scale, image path and feather, then clear the live paths.
            MotionEvent.ACTION_UP -> {
                when (editMode) {
                    4 -> {
                        commitWhiteBalance()
                    }

                    3, 5, 6 -> {
                        val strokeData = BrushStroke()
                        val linePath = currentPath
                        if (linePath != null) {
                            linePath.groupUid = "single_data_path"
                            currentImagePath!!.groupUid = "single_data_path"

                            strokeData.setLinePath(linePath)
                            strokeData.setSize(strokeWidth)
                            strokeData.setDrawMode(drawMode)
                            strokeData.setEraser(eraser)
                            strokeData.setViewScale(scaleRatio)
                            strokeData.setLineImagePath(currentImagePath)
                            strokeData.setGradientWidth(blurRadius)

                            undoStack.add(strokeData)
                            mainPath.reset()
                            mainImagePath.reset()

                            // redoStack becomes a copy of undoStack, so strokes undone before this
                            // one are dropped. Example: 5 recorded, 3 shown, a new stroke leaves 4
                            // in both lists and historyIndex 4.
                            if (redoStack.size != undoStack.size || redoStack.lastOrNull() !== strokeData) {
                                redoStack.clear()
                                redoStack.addAll(undoStack)
                            }

                            historyIndex = redoStack.size
                            val activity = pendingActivity
                            if (activity != null) {
                                val fragment = activity.currentFragment
                                // The fragment must implement EditSessionListener, or the cast
                                // throws.
                                if (fragment != null) {
                                    (fragment as EditSessionListener).onStrokeAdded()
                                }
                            }
                        }
                    }

                    else -> {}
                }

                strokeFinished = true
            }

            // The slop is measured from the down point, so once the finger leaves that square
            // every later move counts, even a small one.
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - touchDownX
                val dy = event.y - touchDownY
                val slop = touchSlop.toFloat()
                val touchSlopChanged = Math.abs(dx) > slop || Math.abs(dy) > slop

                if (touchSlopChanged && strokeFinished) {
                    strokeFinished = false
                }

                val tracker = velocityTracker
                if (tracker != null) {
                    tracker.addMovement(event)
                    // Velocity is computed in pixels per second; it is not read in this method.
                    velocityTracker!!.computeCurrentVelocity(1000)
                }

                when (editMode) {
                    2 -> {
                        if (!multiTouch) {
                            touchX = event.x
                            touchY = event.y
                        }

                        if (touchSlopChanged) {
                            // A pinch scales the circle. Doubled spacing change over view width
                            // adds to zoomScale. Example: view 1000, fingers 50 px apart farther
                            // gives +0.1, 1.0 becomes 1.1, and radius becomes 220.
                            if (event.pointerCount == 2) {
                                val newDistance = pointerSpacing(event)
                                val delta = (newDistance - pinchStartDistance) * 2.0f

                                zoomScale = min(delta / viewBounds.width() + zoomScale, 3.0f)
                                zoomScale = max(zoomScale, 0.5f)

                                if (zoomScale <= 3.0f && zoomScale >= 0.5f) {
                                    brushRadius = viewBounds.width() * zoomScale / 5f
                                }

                                pinchStartDistance = newDistance
                                updateBlurParams(false)
                            } else if (event.pointerCount == 1 && !multiTouch) {
                                updateBlurParams(false)
                            }
                        }
                    }

                    3, 5, 6 -> {
                        // Points are added only after the slop, so a drag's first small moves add
                        // nothing to the path.
                        if (touchSlopChanged) {
                            touchX = event.x
                            touchY = event.y
                            if (currentPath == null) {
                                currentPath = PathData(null)
                            }
                            currentPath!!.lineTo(touchX, touchY)
                            path.lineTo(touchX, touchY)
                            updatePathPoint(false)
                        }
                    }

                    4 -> {
                        if (touchSlopChanged) {
                            touchX = event.x
                            touchY = event.y
                            commitWhiteBalance()
                        }
                        refresh()
                        return true
                    }

                    else -> {
                        refresh()
                        return true
                    }
                }
            }

            // Ends the stroke without storing it and releases the velocity tracker.
            MotionEvent.ACTION_CANCEL -> {
                strokeFinished = true
                val tracker = velocityTracker
                if (tracker != null) {
                    tracker.clear()
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }

            // A pinch starts only in mode 2 with exactly two fingers, and its starting spacing is
            // recorded.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (editMode == 2 && event.pointerCount == 2) {
                    multiTouch = true
                    pinchStartDistance = pointerSpacing(event)
                }
            }

            // Lifting any extra finger ends the pinch, so single-finger moves drive the focus
            // point again.
            MotionEvent.ACTION_POINTER_UP -> {
                multiTouch = false
            }
        }

        refresh()
        return true
    }

    /**
     * viewBounds takes rect as given, unlike applyTransform, which puts the origin at 0. The
     * matrix is rebuilt with forceRecalculate as preserveTransform.
     */
    override fun layoutBounds(rect: RectF, safeAreaInsets: RectF, containerSize: RectF, forceRecalculate: Boolean): Boolean {
        super.layoutBounds(rect, safeAreaInsets, containerSize, forceRecalculate)
        viewBounds.set(rect)

        if (bitmap != null) {
            updateMatrix(forceRecalculate)
        }
        return interactive
    }

    /**
     * Writes one object with the layer's keys, then the matching edit page's fields into the same
     * object. imageUri and the editor screen must be non-null.
     */
    @Throws(IOException::class)
    override fun serialize(writer: JsonWriter) {
        writer.beginObject()
        writer.name("LAYER").value("SingeImage")
        writer.name("IMAGE").value(imageUri!!.toString())
        writer.name("maxWidth").value(maxWidth.toLong())
        writer.name("maxHeight").value(maxHeight.toLong())
        writer.name("singleWidth").value(singleWidth.toLong())
        writer.name("singleHeight").value(singleHeight.toLong())
        writer.name("focusProgress").value(focusProgress.toLong())
        writer.name("isOperateMode").value(operateMode)
        writer.name("isCrop").value(cropped)
        val editPage = layerContext!!.activity!!.findEditPage(imageUri)
        editPage?.serialize(writer)
        writer.endObject()
    }

    override fun onValueChanged(value: Int) {
    }

    /**
     * Unlike applyEffect, this keeps the processor's current filter, leaves editMode alone and
     * does not check for a recycled bitmap.
     */
    fun applyEffectParams(params: FilterParams) {
        if (effectProcessor == null) {
            effectProcessor = FilterEditor(context, false)
        }
        if (bitmap != null) {
            val preview = bitmap!!.copy(bitmap!!.config, true)
            overlayBitmap = preview
            effectProcessor!!.applyWithBitmap(params, preview)
            overlayBitmap = preview
            refresh()
        }
    }

    /** The names the editor's tools (blur, crop, blend, mosaic, skin smooth) use for this layer's state. */
    var editEffectWidth: Float
        get() = strokeWidth
        set(value) {
            // The paint's width is kept in step with the stored width.
            strokeWidth = value
            brushPaint.strokeWidth = value
        }
    var eraserMode: Boolean
        get() = eraser
        set(value) { eraser = value }
    var applyPending: Boolean
        get() = pendingEditApply
        set(value) { pendingEditApply = value }
    var editable: Boolean
        get() = interactive
        set(value) { interactive = value }
    var cropChanged: Boolean
        get() = cropped
        set(value) { cropped = value }
    val cropMatrix: Matrix get() = imageMatrix
    val layerWidth: Int get() = bitmap?.width ?: singleWidth
    val layerHeight: Int get() = bitmap?.height ?: singleHeight
    val filterParams: FilterParams? get() = blurParams
    val filterTarget: Int get() = editMode
    val pathList: ArrayList<BrushStroke> get() = undoStack
    val currentElement: Any? get() = elements.lastOrNull()

    /** The tool's panel closed with its result kept (mosaic), or a blend fixed into the layer. */
    var saved = false
    var committed = false

    fun setEditMode(mode: Int, isExit: Boolean, type: CropStateType?) = switchEditMode(mode, isExit, type)

    /** Drops the preview and the strokes: the layer shows its photo as before the tool. */
    fun restore(redraw: Boolean) {
        // The overlay is dropped first, then reset clears strokes and editMode.
        clearEffectBitmap()
        reset(redraw)
    }

    fun setCancelled(cancelled: Boolean) {
        // false does nothing.
        if (cancelled) restore(false)
    }

    /** Renders the preview through params in the given edit mode. */
    fun applyFilter(target: Int, params: FilterParams) = applyEffect(params, target)

    /** The hand blur: the photo blurred by params, shown where the strokes reveal it. */
    fun setBlurParams(params: FilterParams, mode: Int) {
        // Kept in blurParams so later mode-2 touches write their mapped point into this same
        // object.
        blurParams = params
        applyEffect(params, mode)
    }

    fun applyBlur(params: FilterParams) {
        // Kept in blurParams, then rendered with the processor's current filter.
        blurParams = params
        applyEffectParams(params)
    }

    fun restoreCropState(imageRect: RectF, cropRect: RectF, state: CropState?, keepOriginal: Boolean) {
        // A null state leaves the crop as it is.
        if (state != null) applyCrop(imageRect, cropRect, state, keepOriginal)
    }

    fun commitElement(element: Any) {
        // Adds only elements not yet present, then marks the layer committed.
        if (!elements.contains(element)) elements.add(element)
        committed = true
        refresh()
    }

    override fun getType(): Int {
        return 0
    }

    /**
     * The editor's compare touch (ui.touch.TouchHandler): while pressed the layer shows the photo
     * as first loaded, uncropped; endTouch puts back the edited photo and its crop.
     */
    var isPressed = false
        set(value) {
            // The edited photo and crop are saved only on the change from not pressed to pressed,
            // so setting true again keeps the first snapshot.
            if (value && !field) { editedBitmap = bitmap; editedCrop.set(cropRect) }
            field = value
        }
    private var editedBitmap: Bitmap? = null
    private val editedCrop = RectF()
    val renderer: RenderSession? get() = renderSession
    val currentState: RectF get() = cropRect
    val initialState: RectF get() = initialCropRect

    /**
     * Does nothing unless pressed. It clears the flag first, which saves nothing, then puts back
     * the saved bitmap and crop and drops the saved reference.
     */
    fun endTouch() {
        if (!isPressed) return
        isPressed = false
        bitmap = editedBitmap
        cropRect.set(editedCrop)
        editedBitmap = null
        refreshHandler?.sendEmptyMessage(1)
        refresh()
    }

    companion object {
        /**
         * Straight-line distance between the first two pointers, so the event needs at least two.
         * Example: (0,0) and (30,40) give 50.
         */
        @JvmStatic
        fun pointerSpacing(event: MotionEvent): Float {
            val xDiff = event.getX(0) - event.getX(1)
            val yDiff = event.getY(0) - event.getY(1)
            return Math.sqrt((yDiff * yDiff + xDiff * xDiff).toDouble()).toFloat()
        }
    }
}
