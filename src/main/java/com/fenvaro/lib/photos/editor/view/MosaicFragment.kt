/*
 * Runs the mosaic-brush panel inside PhotoEditorActivity. It builds a toolbar, two sliders and a
 * horizontal list of mosaic styles, and passes brush, eraser, size, undo and redo actions to the
 * activity's mosaic layer through EditorController. On confirm, it packs the layer's painted path
 * list, together with the image and view sizes, into a MOSAIC BlendTask, adds it to procChain and
 * has the activity rebuild and apply the processing chain. Cancelling, or being destroyed without
 * applying, leaves edit mode and restores the preview from the activity's current process.
 * onCreate resolves the host, controller, theme colours and earlier process items that
 * onViewCreated and onClick later read.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import app.editor.adapter.MosaicAdapter
import app.editor2.EditorController
import app.filter.FilterType
import host.EditorHost
import listener.OnHistoryChangedListener
import theme.ThemeStyle
import model.MosaicItem
import app.filter.params.FilterParams
import process.MosaicParams
import app.blend.BlendTask
import app.blend.BlendType
import app.ads.MosaicSelection
import app.download.DownloadDatabaseHolder
import app.download.MosaicDao
import app.download.MosaicQuery
import app.download.StickerViewModel
import androidx.room.RoomSQLiteQuery
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext
import java.util.ArrayList

/**
 * The fragment is itself the click, seek bar and history listener, so one instance is registered
 * on every control; its CoroutineScope is backed by viewComponent.
 */
class MosaicFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    OnHistoryChangedListener, CoroutineScope {


    lateinit var llMosaicMain: LinearLayoutCompat
    lateinit var tvMosaicSizeText: AppCompatTextView
    lateinit var ibMosaicCancel: AppCompatImageButton
    lateinit var ibMosaicOk: AppCompatImageButton
    lateinit var tvMosaicTitle: AppCompatTextView
    lateinit var ibMosaicUndo: AppCompatImageButton
    lateinit var ibMosaicRedo: AppCompatImageButton
    lateinit var ivMosaicBrush: AppCompatImageView
    lateinit var ivMosaicEraser: AppCompatImageView
    lateinit var ivMosaicCompare: AppCompatImageView
    lateinit var mosaicRecycler: RecyclerView
    lateinit var mMosaicSeekbar: AppCompatSeekBar
    lateinit var ivMosaicMore: AppCompatImageView
    lateinit var mosaicDegreeSeekbar: AppCompatSeekBar

    /**
     * Set in onCreate only when the attached context implements EditorHost; each use casts it to
     * PhotoEditorActivity.
     */
    var editorHost: EditorHost? = null
    var editorController: EditorController? = null
    var mosaicAdapter: MosaicAdapter? = null

    var requestOptions: RequestOptions? = null

    var itemOffset = 0
    /**
     * Set by confirm and by finishEditing; onDestroy reads it to decide whether it must run the
     * exit steps itself, so they are not repeated after a normal close.
     */
    var applied = false
    var pendingCount = 0
    var hasChanges = false
    var viewModel: StickerViewModel? = null
    var mosaicDao: MosaicDao? = null
    /**
     * Adapter position that is reselected when the user switches back from eraser to brush.
     */
    var savedIndex = 0
    val viewComponent = MainScope()
    override val coroutineContext: CoroutineContext get() = viewComponent.coroutineContext

    var style = ThemeStyle.DEFAULT
    var titleColor = Color.BLACK
    var backgroundColor = Color.WHITE
    var historyState = 3 // 1 = only redo enabled, 2 = only undo enabled, 3 = both disabled, otherwise both enabled

    val tempList = ArrayList<Any>()
    val unusedList = ArrayList<Any>()
    val mosaicItems = ArrayList<Any>()
    /**
     * Sub-items of the activity's existing process record, filled in onCreate and handed to the
     * new BlendTask as previousItems.
     */
    val procList = ArrayList<Any>()
    var brushParams: FilterParams = FilterParams()
    /**
     * BlendTasks created by this fragment; the whole list is passed to buildProcess, so a task
     * must be added here before the chain is rebuilt.
     */
    val procChain = ArrayList<Any>()
    /**
     * These defaults hold only when the fragment has no arguments; with arguments present, a
     * missing key reads as 0 or 0f.
     */
    var imageWidth = 720
    var imageHeight = 1280
    var viewWidth = 720f
    var viewHeight = 1280f
    val mosaicSelection = MosaicSelection()
    /**
     * Starts at 30, goes through the same conversion as slider values in onViewCreated, and its
     * integer part becomes the brush size sent to the controller and to MosaicParams.
     */
    var brushDegree = 30f
    var thumbColor = Color.BLACK
    var progressColor = Color.BLACK
    var cropBounds = RectF()
    /**
     * 0 shows the size slider and 1 shows the degree slider; the more button and the size label
     * flip between them.
     */
    var sizeMode = 0
    var defaultSize = 10

    /**
     * One built-in MosaicItem of type 0 is created per entry in onViewCreated.
     */
    val iconIds = intArrayOf(
        2131231688,
        2131231689,
        2131231687
    )
    val compareHelper = MosaicCompareHelper(this)

    override fun onClick(view: View?) {
        // Every registered control passes its own view, so the id picks the action.
        when (view!!.id) {
            R.id.editor_mosaic_brush -> {
                ivMosaicBrush.isSelected = true
                ivMosaicEraser.isSelected = false
                val itemAdapter = mosaicAdapter!!
                val position = savedIndex
                // The previous selection is stored before it is overwritten, so both the old and
                // the new rows can be redrawn.
                itemAdapter.lastSelectedPosition = itemAdapter.selectedPosition
                itemAdapter.selectedPosition = position
                itemAdapter.notifyItemChanged(position)
                itemAdapter.notifyItemChanged(itemAdapter.lastSelectedPosition)
                // Turning eraser mode off makes the layer paint mosaic again.
                editorController?.activity?.mosaicLayer?.let { layer ->
                    layer.eraserMode = false
                }
            }

            R.id.editor_mosaic_eraser -> {
                ivMosaicBrush.isSelected = false
                ivMosaicEraser.isSelected = true
                val itemAdapter = mosaicAdapter!!
                itemAdapter.lastSelectedPosition = itemAdapter.selectedPosition
                // -1 leaves no style highlighted while erasing.
                itemAdapter.selectedPosition = -1
                itemAdapter.notifyItemChanged(-1)
                itemAdapter.notifyItemChanged(itemAdapter.lastSelectedPosition)
                editorController?.activity?.mosaicLayer?.let { layer ->
                    layer.eraserMode = true
                }
            }

            // Sets applied first, so onDestroy skips its restore path whichever branch follows.
            R.id.editor_mosaic_ok -> {
                applied = true
                val controller = editorController
                controller?.let { ctrl ->
                    ctrl.activity.mosaicLayer?.let { layer -> layer.saved = true }
                }

                // With no host or controller there is nothing to blend into, so confirming just
                // marks the layer saved and closes.
                if (editorHost == null || controller == null) {
                    editorController?.activity?.mosaicLayer?.let { layer -> layer.saved = true }
                    finishEditing()
                } else {
                    // A missing layer yields an empty list, which takes the close-only branch
                    // below.
                    val list = controller.activity.mosaicLayer?.pathList ?: ArrayList<Any>()

                    // Only actual strokes produce a blend task; an empty stroke list behaves like
                    // a plain close.
                    if (list.isNotEmpty()) {
                        val processItem = BlendTask().apply {
                            type = BlendType.MOSAIC
                            items = ArrayList()
                            previousItems = procList
                            filterParams = brushParams
                            // Both the bitmap size and the display size travel with the path list,
                            // so the receiver can relate stroke coordinates to the image; with the
                            // defaults both are 720 by 1280.
                            val effectParams = MosaicParams(0)
                            effectParams.bitmapWidth = imageWidth
                            effectParams.bitmapHeight = imageHeight
                            effectParams.setPathList(list)
                            effectParams.displayWidth = viewWidth
                            effectParams.displayHeight = viewHeight
                            effectParams.brushSize =
                                brushDegree.toInt()
                            // Style type and path come from the current mosaicSelection.
                            effectParams.mosaicType = mosaicSelection.type
                            effectParams.mosaicPath = mosaicSelection.path as String
                            effectParams.bounds = cropBounds
                            this.effectParams = effectParams
                        }
                        // Added before buildProcess so the new mosaic is part of the rebuilt
                        // chain.
                        procChain.add(processItem)
                        (editorHost!! as PhotoEditorActivity).addProcessItem(processItem)
                        editorHost?.let { host ->
                            val editorActivity = host as PhotoEditorActivity
                            // Applies the chain built from every task in procChain, with false as
                            // the second argument.
                            editorActivity.applyProcess(
                                editorActivity.imageProcsCtrlListener.buildProcess(
                                    procChain,
                                    false
                                )
                            )
                        }
                        // Leaves the activity in an edited state: brush size back to 10, edit mode
                        // off, undo enabled, and save and compare shown.
                        controller.activity.apply {
                            imageChanged = true
                            mosaicLayer?.let { layer -> layer.setBrushSize(10f) }
                            setEditMode(false)
                            undoButton.isEnabled = true
                            // The redo button is disabled only when redoCount is non-zero; at 0 it
                            // is left unchanged.
                            redoCount.takeUnless { it == 0 }?.let { redoButton.isEnabled = false }
                            canSave = true
                            saveButton.visibility = View.VISIBLE
                            needSave = true
                            imageChanged = true
                            compareButton.visibility = View.VISIBLE
                        }
                        // Edit mode is left before the fragment is removed; because applied is
                        // already true, onDestroy will not repeat this.
                        controller.exitEdit()
                        (editorHost!! as PhotoEditorActivity).removeFragment(this)
                    } else {
                        controller.activity.mosaicLayer?.let { layer -> layer.saved = true }
                        finishEditing()
                    }
                }
            }

            R.id.editor_mosaic_cancel -> {
                finishEditing()
            }

            R.id.editor_mosaic_undo -> {
                // The layer returns a code using the historyState mapping; with no layer the
                // result is 0, which enables both buttons.
                historyState = editorController!!.activity.mosaicLayer?.undo() ?: 0
                updateUndoRedoButtons()
            }

            R.id.editor_mosaic_redo -> {
                historyState = editorController!!.activity.mosaicLayer?.redo() ?: 0
                updateUndoRedoButtons()
            }

            // Swaps which slider is visible and updates the label text, so only one slider shows
            // at a time.
            R.id.editor_mosaic_more, R.id.editor_mosaic_size_text -> {
                if (sizeMode == 0) {
                    mMosaicSeekbar.visibility = View.GONE
                    mosaicDegreeSeekbar.visibility = View.VISIBLE
                    tvMosaicSizeText.setText(2131952179)
                    sizeMode = 1
                } else {
                    mMosaicSeekbar.visibility = View.VISIBLE
                    mosaicDegreeSeekbar.visibility = View.GONE
                    tvMosaicSizeText.setText(2131951996)
                    sizeMode = 0
                }
            }
        }
    }

    override fun onHistoryChanged() {
        // A new history entry means undo is possible and redo is cleared, which is state 2.
        historyState = 2
        updateUndoRedoButtons()
    }

    /**
     * Shared exit for cancel and for confirm with no strokes: it marks the fragment applied,
     * leaves edit mode, redraws the preview from the activity's current process without any mosaic
     * BlendTask, and removes the fragment.
     */
    fun finishEditing() {
        applied = true
        editorController?.exitEdit()
        editorHost?.let { host ->
            (host as PhotoEditorActivity).apply {
                updatePreview(imageProcsCtrlListener.currentProcess(), true)
                removeFragment(this@MosaicFragment)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes are ignored; during a drag the size goes to the controller
        // with false, and onStopTrackingTouch sends the final size with true.
        if (fromUser) {
            brushDegree =
                com.facebook.appevents.j_2.h(requireContext(), seekBar!!.progress.toFloat()).toFloat()
            editorController!!.setMosaicSize(brushDegree.toInt(), false)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        brushDegree =
            com.facebook.appevents.j_2.h(requireContext(), seekBar!!.progress.toFloat()).toFloat()
        editorController!!.setMosaicSize(brushDegree.toInt(), true)
    }

    /**
     * Maps historyState to the two buttons; any value outside 1 to 3, such as 0, enables both.
     */
    fun updateUndoRedoButtons() {
        when (historyState) {
            1 -> {
                ibMosaicUndo.isEnabled = false
                ibMosaicRedo.isEnabled = true
            }

            2 -> {
                ibMosaicUndo.isEnabled = true
                ibMosaicRedo.isEnabled = false
            }

            3 -> {
                ibMosaicUndo.isEnabled = false
                ibMosaicRedo.isEnabled = false
            }

            else -> {
                ibMosaicUndo.isEnabled = true
                ibMosaicRedo.isEnabled = true
            }
        }
    }

    /**
     * Must run before onViewCreated, which uses the style, colours and controller resolved here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context
        if (context is EditorHost) {
            editorHost = context
        }
        editorHost?.let { host ->
            val editorActivity = host as PhotoEditorActivity
            style = editorActivity.typeStyle
            editorController = editorActivity.mosaicController
            editorActivity.processRecord?.let {
                // Adds the sub-items to this fragment's own list, so later additions to procList
                // do not change the record's list.
                procList.addAll(it.getProcessItem().subItems as Collection<Any>)
            }
        }
        // Only the WHITE style replaces the black-on-white defaults, while onViewCreated applies
        // the colours for any non-DEFAULT style.
        if (style == ThemeStyle.WHITE) {
            titleColor = context?.getColor(2131100025)!!
            backgroundColor = context?.getColor(2131100020)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(2131558592, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Image and view sizes are taken from the arguments before anything reads them.
        arguments?.let {
            imageWidth = it.getInt("key_image_width")
            imageHeight = it.getInt("key_image_height")
            viewWidth = it.getFloat("key_view_width")
            viewHeight = it.getFloat("key_view_height")
        }

        view.run {
            ivMosaicBrush = findViewById(R.id.editor_mosaic_brush)
            ivMosaicEraser = findViewById(R.id.editor_mosaic_eraser)
            mosaicRecycler = findViewById(R.id.editor_mosaic_recycler)
            mMosaicSeekbar = findViewById(R.id.editor_mosaic_seekbar)
            ibMosaicCancel = findViewById(R.id.editor_mosaic_cancel)
            ibMosaicOk = findViewById(R.id.editor_mosaic_ok)
            tvMosaicTitle = findViewById(R.id.editor_mosaic_title)
            ibMosaicUndo = findViewById(R.id.editor_mosaic_undo)
            ibMosaicRedo = findViewById(R.id.editor_mosaic_redo)
            ivMosaicCompare = findViewById(R.id.editor_mosaic_compare)
            llMosaicMain = findViewById(R.id.editor_mosaic_main)
            tvMosaicSizeText = findViewById(R.id.editor_mosaic_size_text)
            ivMosaicMore = findViewById(R.id.editor_mosaic_more)
            mosaicDegreeSeekbar = findViewById(R.id.editor_mosaic_degree_seekbar)
        }


        ibMosaicCancel.setOnClickListener(this)
        ibMosaicOk.setOnClickListener(this)
        ivMosaicBrush.setOnClickListener(this)
        ivMosaicEraser.setOnClickListener(this)
        mMosaicSeekbar.setOnSeekBarChangeListener(this)
        ibMosaicUndo.setOnClickListener(this)
        ibMosaicRedo.setOnClickListener(this)
        ivMosaicCompare.setOnClickListener(this)
        tvMosaicSizeText.setOnClickListener(this)
        ivMosaicMore.setOnClickListener(this)
        // The compare control gets a touch handler as well as a click listener.
        ivMosaicCompare.setOnTouchListener(TouchHandler(this, 0))



        thumbColor = requireContext().getColor(2131100031)
        progressColor = requireContext().getColor(2131100030)
        // Converts the default brush degree once at startup so it matches values later read from
        // the sliders.
        brushDegree = com.facebook.appevents.j_2.h(requireContext(), brushDegree).toFloat()

        // The offset doubles as the corner radius of thumbnails, and itemSize sets their square
        // Glide target size.
        itemOffset =
            resources.getDimensionPixelOffset(2131165500)
        val itemSize = resources.getDimensionPixelSize(2131165501)
        requestOptions =
            RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(itemOffset)))
                .override(itemSize, itemSize)

        mosaicRecycler.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mosaicAdapter = MosaicAdapter(requireContext(), requestOptions)
        mosaicRecycler.adapter = mosaicAdapter
        // The adapter reports item events back to this fragment.
        mosaicAdapter!!.listener = this

        mosaicDao = DownloadDatabaseHolder.getInstance(context).getDao()
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )[StickerViewModel::class.java]

        ivMosaicBrush.isSelected = true
        ivMosaicEraser.isSelected = false
        updateUndoRedoButtons()

        if (brushParams == null) {
            brushParams = FilterParams()
        }
        // brushParams becomes the BlendTask's filterParams on confirm, so it is tagged as a mosaic
        // filter here.
        brushParams!!.filterId = FilterType.MOSAIC
        // The degree slider has its own listener object, built with mode 1.
        mosaicDegreeSeekbar.setOnSeekBarChangeListener(androidx.preference.ToolSeekBarListener(this, 1))

        // Built-in styles are created here; saved mosaics are expected to arrive through the
        // Mosaic table observer below.
        for (i in iconIds.indices) {
            val item = MosaicItem(-1L, "", "")
            item.iconResId = iconIds[i]
            item.type = 0
            mosaicItems.add(item)
        }

        // Observe all saved mosaics
        val dao = viewModel!!.getStickerDao()
        // The query takes no bind arguments; createLiveData reruns MosaicQuery whenever the Mosaic
        // table changes, and the observer is tied to viewLifecycleOwner, so it stops when the view
        // is destroyed.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM Mosaic ", 0)
        dao.database.invalidationTracker.createLiveData(arrayOf("Mosaic"), false, MosaicQuery(dao, query, 14))
            .observe(viewLifecycleOwner, ChangeObserver(this, 1))

        // Themed colours are applied only when the style is not DEFAULT, and the compare, undo and
        // redo icons are swapped for themed variants.
        if (style != ThemeStyle.DEFAULT) {
            llMosaicMain.setBackgroundColor(backgroundColor)
            tvMosaicSizeText.setTextColor(titleColor)
            mMosaicSeekbar.apply {
                thumb?.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP)
                progressDrawable?.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
            }
            ivMosaicBrush.setColorFilter(titleColor)
            ivMosaicEraser.setColorFilter(titleColor)
            ibMosaicCancel.setColorFilter(titleColor)
            ibMosaicOk.setColorFilter(titleColor)
            tvMosaicTitle.setTextColor(titleColor)
            ivMosaicCompare.setImageResource(2131755152)
            ibMosaicUndo.setImageResource(2131231112)
            ibMosaicRedo.setImageResource(2131231110)
        }
    }

    /**
     * Covers a fragment closed by other means, such as navigation: when applied is still false,
     * the same restore steps as finishEditing run here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Restore the editor when the mosaic was not applied
        if (!applied) {
            editorController?.exitEdit()
            editorHost?.let { host ->
                (host as PhotoEditorActivity).apply {
                    updatePreview(imageProcsCtrlListener.currentProcess(), true)
                    removeFragment(this@MosaicFragment)
                }
            }
        }
        // White-balance mode on the editor view is turned off on every destroy, whether or not the
        // mosaic was applied.
        editorController?.let {
            it.activity.editorView?.setWBalanceMode(false)
        }
    }
}
