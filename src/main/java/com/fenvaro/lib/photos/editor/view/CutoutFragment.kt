/*
 * Runs a full-screen dialog for refining a cutout mask, and switches between the cutout view and a
 * shape view depending on the operate mode. onCreate settles the theme colors before onViewCreated
 * binds the views and registers this fragment as the listener for clicks, seek bars, both editing
 * views and both list adapters. onViewCreated then launches the shape load on a main-thread scope.
 * The four mode buttons and applyOperateMode keep the radio states, the visible control rows and
 * cutoutView's mode in step. The three seek bars feed brush size, edge offset and gradient width
 * into cutoutView. OK starts a save task chosen by mode, and onSaveFinished passes the saved path
 * on; onDestroyView cancels the load and recycles the bitmaps.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import collage.CollageAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.editor.shape.ShapeAdapter
import app.editor2.AnimationEndListener
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CutoutTask
import com.fenvaro.lib.photos.editor.widget.EditorCutoutBgView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import common.ClickUtils
import listener.CutoutActionListener
import listener.CutoutStateListener
import shape.ShapeGroup
import app.editor.shape.ShapePath
import app.scroll.ScrollDispatcher
import host.EditorHost
import theme.ThemeStyle
import app.editor.task.EditorAsyncTask
import imaging.MaskHelper
import util.ScreenUtils

/**
 * Dialog-hosted cutout editor. It switches between four operate modes, drives brush size, offset
 * and gradient from three seek bars, and saves through CutoutTask or EditorAsyncTask (shape kind). It
 * receives clicks, seek-bar events and cutout/shape callbacks itself.
 */
class CutoutFragment :
    DialogFragment(),
    CoroutineScope,
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener,
    CutoutActionListener,
    CutoutStateListener {

    /**
     * Delegates to sharedState, so every launch made from this fragment runs on that MainScope,
     * and onDestroyView can cancel all of them at once.
     */
    override val coroutineContext: CoroutineContext get() = sharedState.coroutineContext

    /**
     * Each view below is bound by findViewById in onViewCreated; touching one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cutoutMain: ConstraintLayout
    lateinit var cutoutView: EditorCutoutView
    lateinit var cutoutBar: ProgressBar
    lateinit var cutoutShapeView: ShapeView
    lateinit var cutoutLast: AppCompatImageButton
    lateinit var cutoutNext: AppCompatImageButton
    lateinit var cutoutBgSwitch: AppCompatImageView
    lateinit var cutoutOperate: LinearLayout
    lateinit var cutoutAdjust: LinearLayout
    lateinit var tvCutoutSize: AppCompatTextView
    lateinit var cutoutSeekBar: AppCompatSeekBar
    lateinit var tvPaintSize: AppCompatTextView
    lateinit var llCutoutDegree: LinearLayout
    lateinit var ivCutoutDegreeMore: AppCompatImageView
    lateinit var tvCutoutDegree: AppCompatTextView
    lateinit var cutoutDegreeSeekBar: AppCompatSeekBar
    lateinit var tvDegreeSize: AppCompatTextView
    lateinit var llCutoutOffset: LinearLayout
    lateinit var tvCutoutOffsetSize: AppCompatTextView
    lateinit var ivCutoutOffsetMore: AppCompatImageView
    lateinit var cutoutOffsetSeekBar: AppCompatSeekBar
    lateinit var tvOffsetSize: AppCompatTextView
    lateinit var cutoutShut: AppCompatRadioButton
    lateinit var cutoutEraser: AppCompatRadioButton
    lateinit var cutoutRepair: AppCompatRadioButton
    lateinit var cutoutShape: AppCompatRadioButton
    lateinit var cutoutCancel: AppCompatImageButton
    lateinit var cutoutReset: AppCompatRadioButton
    lateinit var cutoutOk: AppCompatImageButton
    lateinit var cutoutRecycler: RecyclerView
    lateinit var cutoutRecyclerTitle: RecyclerView
    lateinit var llCutoutShape: LinearLayout
    lateinit var cutoutBgView: EditorCutoutBgView
    lateinit var cutoutBottom: ConstraintLayout
    lateinit var llRadioGroup: LinearLayout
    /**
     * MainScope pairs a SupervisorJob with the main dispatcher, so coroutines started here may
     * update views directly. onDestroyView cancels only its children, which leaves the scope
     * itself usable.
     */
    val sharedState: CoroutineScope =
        MainScope()
    val logTag: String = "CutoutFragment"

    /**
     * Set in onCreate only when the hosting activity implements EditorHost; it stays null
     * otherwise.
     */
    var controller: EditorHost? = null
    /**
     * DEFAULT keeps the layout's own colors; any other style triggers the recoloring branches in
     * onViewCreated, styleRadioButton and onStart.
     */
    var typeStyle = ThemeStyle.DEFAULT
    /**
     * Inside this class the name resolves to this field rather than to the CoroutineScope.isActive
     * extension, because members take precedence over extensions.
     */
    var isActive = true
    /**
     * Replaced by the "SaveName" argument when one is given, then handed to both cutoutView and
     * cutoutShapeView.
     */
    var saveName: String = "editorCutout"
    val shapeGroups = ArrayList<ShapeGroup>()
    val shapeList = ArrayList<ShapePath>()
    /** Each shape's icon, in the order of the shape outlines that EditorAsyncTask's shape load reads. */
    val shapeIcons = shapedata.ShapeResources.shapeIds.flatMap { it.asList() }
    /** The picked image's size (from its EXIF), and the quality settings that size its decoded copy. */
    var imageWidth = 0
    var imageHeight = 0
    var qualityMode = 0
    var maxSize = 1080
    var highQuality = false
    /**
     * Gates the OK and Cancel buttons and is read with !!. The OK tap clears it; onCutoutLoaded
     * sets it true again.
     */
    var canSave: Boolean? = true
    /**
     * Chooses which adjust row the eraser and repair modes show: true shows the offset row, false
     * shows the degree row. Tapping a row's label flips it.
     */
    var isOffset = true
    /** An AI mask stands on the cutout view; the shape load clears it. */
    var cutoutEnabled = false
    /**
     * The default is overwritten in onViewCreated by seek-bar progress + 3; for example, progress
     * 22 gives 25.
     */
    var paintSize = 25f
    /**
     * Together with shapeGroupIndex, selects
     * shapeGroups[shapeGroupIndex].cutoutShapeItem[shapeIndex] when shape mode is entered; both
     * indexes are bounds-checked there first.
     */
    var shapeIndex = 0
    var shapeGroupIndex = 0
    var shapeAdapter: ShapeAdapter? = null
    var titleAdapter: CollageAdapter? = null
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. onProgressChanged uses it to
     * tell a user drag apart from any other progress change.
     */
    var isSeekBarTouching = false
    /**
     * Decoded from imagePath in onViewCreated. onDestroyView recycles it only while ownsBitmap is
     * true.
     */
    var cachedBitmap: Bitmap? = null
    var isOpenShape = true
    /**
     * Black and white by default; only the WHITE theme replaces these in onCreate. The two seek
     * colors take primaryColor's value when the object is built, so they also start as black.
     */
    var primaryColor: Int = Color.BLACK
    var backgroundColor: Int = Color.WHITE
    var seekThumbColor: Int = primaryColor
    var seekTrackColor: Int = primaryColor
    var ownsBitmap = false
    /**
     * Set by the OK tap. onSaveFinished forwards a result only while this is true.
     */
    var isSave = false
    /**
     * Default save type, overwritten by the "SaveType" argument and passed to
     * cutoutView.setSaveType.
     */
    var saveType = 4
    var saveTarget: AnimationEndListener? = null
    /**
     * Created on demand by showCutoutDialog and reused while it is still showing.
     */
    var cutoutDialog: StyleDialog? = null
    /**
     * Holds the current mode: 0 shut, 1 eraser, 2 shape, 3 repair. It starts from the
     * "key_operate_mode" argument and then follows the mode buttons.
     */
    var operateMode: Int = 0
    /**
     * Undo/redo availability: 1 disables undo only, 2 disables redo only, 3 disables both, and any
     * other value enables both. The starting value 3 greys out both buttons until the view reports
     * history.
     */
    var navState = 3
    /**
     * Passed as an extra context element to the shape-load launch in onViewCreated.
     */
    val loadCallback = CompareHelper(this)
    /** A picked image to cut out (the sticker grid's custom sticker), read as the view is made. */
    @JvmField
    var imagePath: String? = null
    /** Told the path of each cutout saved from the OK button. */
    @JvmField
    var callback: SaveCallback? = null

    /**
     * Declared as a fun interface so a Kotlin lambda can be assigned to callback.
     */
    fun interface SaveCallback {
        fun onSaved(path: String)
    }

    /**
     * Runs before onViewCreated, so the colors chosen here are already in place when the views are
     * themed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the host is an EditorHost, it has to be a PhotoEditorActivity as well; otherwise
        // the cast just below throws ClassCastException.
        if (activity is EditorHost) {
            controller = (activity as EditorHost)
        }
        controller?.let {
            typeStyle = (it as PhotoEditorActivity).typeStyle
        }
        // Only WHITE reloads the four colors. Any other non-default style keeps the black and
        // white defaults but still takes the non-default theming paths.
        if (typeStyle == ThemeStyle.WHITE) {
            primaryColor = requireContext().getColor(2131100025)
            backgroundColor = requireContext().getColor(2131100020)
            seekThumbColor = requireContext().getColor(2131100031)
            seekTrackColor = requireContext().getColor(2131100030)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the dialog adds the returned view itself.
        val view = inflater.inflate(2131558563, container, false)
        return view
    }

    /**
     * Order matters here: read the arguments, bind the views, register listeners, apply the theme,
     * build the adapters, set the initial brush and mode, and only then start the load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments, the field defaults for saveType, saveName and operateMode stay in
        // effect.
        arguments?.let { bundle ->
            saveType = bundle.getInt("SaveType", 4)
            saveName = bundle.getString("SaveName", saveName)
            operateMode = bundle.getInt("key_operate_mode", operateMode)
        }

        cutoutMain = requireView().findViewById(R.id.editor_cutout_main)
        cutoutView = requireView().findViewById(R.id.editor_cutout_view)
        cutoutBar = requireView().findViewById(R.id.editor_cutout_bar)
        cutoutShapeView = requireView().findViewById(R.id.editor_cutout_shape_view)
        cutoutLast = requireView().findViewById(R.id.editor_cutout_last)
        cutoutNext = requireView().findViewById(R.id.editor_cutout_next)
        cutoutBgSwitch = requireView().findViewById(R.id.editor_cutout_bg_switch)
        cutoutOperate = requireView().findViewById(R.id.editor_cutout_operate)
        cutoutAdjust = requireView().findViewById(R.id.editor_cutout_adjust)
        tvCutoutSize = requireView().findViewById(R.id.editor_cutout_size)
        cutoutSeekBar = requireView().findViewById(R.id.editor_cutout_seekBar)
        tvPaintSize = requireView().findViewById(R.id.editor_paint_size)
        llCutoutDegree = requireView().findViewById(R.id.editor_cutout_degree)
        tvCutoutDegree = requireView().findViewById(R.id.editor_cutout_degree_size)
        ivCutoutDegreeMore = requireView().findViewById(R.id.editor_cutout_degree_more)
        cutoutDegreeSeekBar = requireView().findViewById(R.id.editor_cutout_degree_seekBar)
        tvDegreeSize = requireView().findViewById(R.id.editor_degree_size)
        llCutoutOffset = requireView().findViewById(R.id.editor_cutout_offset)
        tvCutoutOffsetSize = requireView().findViewById(R.id.editor_cutout_offset_size)
        ivCutoutOffsetMore = requireView().findViewById(R.id.editor_cutout_offset_more)
        cutoutOffsetSeekBar = requireView().findViewById(R.id.editor_cutout_offset_seekBar)
        tvOffsetSize = requireView().findViewById(R.id.editor_offset_size)
        cutoutShut = requireView().findViewById(R.id.editor_cutout_shut)
        cutoutEraser = requireView().findViewById(R.id.editor_cutout_eraser)
        cutoutRepair = requireView().findViewById(R.id.editor_cutout_repair)
        cutoutShape = requireView().findViewById(R.id.editor_cutout_shape)
        cutoutCancel = requireView().findViewById(R.id.editor_cutout_cancel)
        cutoutReset = requireView().findViewById(R.id.editor_cutout_reset)
        cutoutOk = requireView().findViewById(R.id.editor_cutout_ok)
        cutoutRecycler = requireView().findViewById(R.id.editor_cutout_recycler)
        cutoutRecyclerTitle = requireView().findViewById(R.id.editor_cutout_recycler_title)
        llCutoutShape = requireView().findViewById(R.id.ll_cutout_shape)
        cutoutBgView = requireView().findViewById(R.id.editor_cutout_bg_view)
        cutoutBottom = requireView().findViewById(R.id.editor_cutout_bottom)
        llRadioGroup = requireView().findViewById(R.id.cutout_radio_group)
        // Every button tap below ends in onClick, which dispatches on the view id.
        cutoutLast.setOnClickListener(this)
        cutoutNext.setOnClickListener(this)
        cutoutBgSwitch.setOnClickListener(this)
        cutoutShut.setOnClickListener(this)
        cutoutEraser.setOnClickListener(this)
        cutoutRepair.setOnClickListener(this)
        cutoutShape.setOnClickListener(this)
        cutoutCancel.setOnClickListener(this)
        cutoutReset.setOnClickListener(this)
        cutoutOk.setOnClickListener(this)
        cutoutBgView.setOnClickListener(this)
        // Registers this fragment for cutoutView's callbacks, such as onCutoutLoaded,
        // onSaveFinished and updateNavState.
        cutoutView.setCutoutViewListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegree.setOnClickListener(this)

        cutoutShapeView.setShapeViewListener(this)
        // All three seek bars share the listener methods below, which tell them apart by id.
        cutoutSeekBar.setOnSeekBarChangeListener(this)
        cutoutOffsetSeekBar.setOnSeekBarChangeListener(this)
        cutoutDegreeSeekBar.setOnSeekBarChangeListener(this)
        // UI background color theme refresh
        if (typeStyle != ThemeStyle.DEFAULT) {
            tvCutoutSize.setTextColor(primaryColor)
            tintSeekBar(cutoutSeekBar)
            tintSeekBar(cutoutOffsetSeekBar)
            tintSeekBar(cutoutDegreeSeekBar)
            tvPaintSize.setTextColor(primaryColor)
            tvCutoutOffsetSize.setTextColor(primaryColor)
            ivCutoutOffsetMore.setColorFilter(primaryColor)
            tvOffsetSize.setTextColor(primaryColor)
            cutoutCancel.setColorFilter(primaryColor)
            cutoutReset.setTextColor(primaryColor)
            cutoutOk.setColorFilter(primaryColor)
            tvCutoutDegree.setTextColor(primaryColor)
            tvDegreeSize.setTextColor(primaryColor)
            llCutoutShape.setBackgroundColor(backgroundColor)
            ivCutoutDegreeMore.setColorFilter(primaryColor)
            cutoutMain.setBackgroundColor(backgroundColor)
            cutoutBottom.setBackgroundColor(backgroundColor)
            llRadioGroup.setBackgroundColor(backgroundColor)
            cutoutOperate.setBackgroundColor(backgroundColor)
            // Reset is tinted through compound drawable index 0, the left one in Android's left,
            // top, right, bottom order. The mode buttons use index 1, the top drawable.
            styleRadioButton(cutoutReset, false, 0)
            cutoutNext.setImageResource(2131231110)
            cutoutLast.setImageResource(2131231112)
        } else {
            // In the default theme, the activity's status and navigation bars take one shared
            // color. Non-default themes set theirs in onStart instead.
            val window = requireActivity().window
            val colorId = requireActivity().getColor(2131099933)
            window.statusBarColor = colorId
            window.navigationBarColor = colorId
        }

        // The dialog already exists at this point because onCreateDialog ran before the view was
        // created; back-key presses go to BackKeyListener.
        dialog!!.setOnKeyListener(BackKeyListener(this))

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPreferences.getBoolean("key_is_first_load", true)
        ScreenUtils.getScreenWidth(activity)

        val option = RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
        Glide.with(this)
            .`as`(Drawable::class.java)
            .apply(option)
        val context: Context? = activity
        // selectedPosition -1 means no shape is highlighted until shape mode selects shapeIndex.
        val adapter = ShapeAdapter(1)
        adapter.items = ArrayList()
        adapter.selectedPosition = -1
        adapter.lastPosition = 0
        adapter.inflater = LayoutInflater.from(context)
        // The activity is attached during onViewCreated, so the !! holds here.
        val adapterWindowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val adapterMetrics = DisplayMetrics()
        adapterWindowManager.defaultDisplay.getMetrics(adapterMetrics)
        // Six items fit across the screen width
        adapter.itemWidth = adapterMetrics.widthPixels / 6
        shapeAdapter = adapter
        cutoutRecycler.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        cutoutRecycler.adapter = shapeAdapter
        // Taps on shape items come back to this fragment.
        shapeAdapter!!.listener = this
        cutoutRecycler.addOnScrollListener(ScrollDispatcher(this, 5))
        val mContext = activity
        // The title strip starts with its first group, position 0, marked as selected.
        val collageAdapter = CollageAdapter(0)
        collageAdapter.items = ArrayList<ShapeGroup>()
        collageAdapter.selectedPosition = 0
        collageAdapter.previousPosition = 0
        collageAdapter.context = mContext
        collageAdapter.inflater = LayoutInflater.from(mContext)
        titleAdapter = collageAdapter
        cutoutRecyclerTitle.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        cutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.listener = this
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        cutoutView.setSaveType(saveType)
        cutoutView.setSaveName(saveName)
        cutoutShapeView.setSaveName(saveName)
        // The +3 offset makes progress 0 give a minimum brush of 3. onProgressChanged uses the
        // same formula, so the label and the brush stay in agreement.
        paintSize = cutoutSeekBar.progress.toFloat() + 3
        tvPaintSize.text = paintSize.toInt().toString()
        cutoutView.setPaintSize(paintSize)
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()
        var src: Bitmap?
        if (typeStyle == ThemeStyle.DEFAULT) {
            cutoutBgSwitch.isSelected = true
        } else {
            cutoutBgSwitch.isSelected = false
            cutoutBgSwitch.isSelected = false
            src = BitmapFactory.decodeResource(resources, 2131231125)
            cutoutBgView.setCutoutBackgroundBitmap(src)
        }
        // Hidden at first; applyOperateMode then shows it for modes 1 and 3 and removes it for
        // mode 0.
        cutoutAdjust.visibility = View.INVISIBLE
        // navState is still 3 here, so undo and redo both start disabled.
        updateNavButtons()
        // The controls are arranged for the starting mode before cutoutView learns that mode.
        applyOperateMode(operateMode)
        cutoutView.setOperateMode(operateMode)
        // The progress bar stays visible until onCutoutLoaded hides it, and while it shows, the OK
        // handler returns without saving.
        cutoutBar.visibility = View.VISIBLE
        // Starts the shape load (CutoutShapeLoader) with loadCallback. The UI state above must
        // already be in place, because callbacks may touch those views.
        imagePath?.let {
            // decodeFile returns null for an unreadable file. cachedBitmap then stays null while
            // ownsBitmap is true, and the null check in onDestroyView covers that case.
            cachedBitmap = BitmapFactory.decodeFile(it)
            ownsBitmap = true
        }
        // The load runs on the main dispatcher with loadCallback in its context, and onDestroyView
        // cancels it if it is still running.
        launch(loadCallback) { CutoutShapeLoader(this@CutoutFragment).load() }

        val activity = requireActivity()
        // When no navigation bar height is reported, the bottom panel gets a 20 dp margin so it
        // does not sit flush with the screen edge.
        if (app.notch.AppHelper.getNavigationBarHeight(activity) <= 0) {
            val params = cutoutBottom.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            params.bottomMargin = MaskHelper.dpToPx(requireContext(), 20f)
            cutoutBottom.layoutParams = params
        }
    }

    override fun onCutoutLoaded(loaded: Boolean) {
        // The load has ended, so the progress bar goes and saving is allowed again.
        cutoutBar.visibility = View.GONE
        canSave = true
        if (activity != null && !requireActivity().isFinishing) {
            requireActivity().isDestroyed
        }
    }

    override fun onSaveFinished(value: String) {
        // cutoutView.finishSave is told whether the background switch is deselected. The activity
        // is then notified of the saved path, but only when both isSave and saveTarget are set.
        if (isSave && saveTarget != null) {
            cutoutView.finishSave(value, !cutoutBgSwitch.isSelected)
            PhotoEditorActivity.onCutoutSaved(saveTarget!!.activity, value)
        }
        // The callback receives the path only for saves started from OK, because only that tap
        // sets isSave.
        if (isSave) callback?.onSaved(value)
    }

    override fun updateNavState(state: Int) {
        navState = state
        // Marks reset as selected whenever the history changes, then recomputes undo/redo
        // availability from the new state.
        cutoutReset.isSelected = true
        updateNavButtons()
    }

    override fun onShapeCleared() {
        // Clears the highlight: the old selection moves to lastPosition, selectedPosition becomes
        // -1, and both rows are redrawn.
        shapeAdapter?.let { adapter ->
            adapter.lastPosition = adapter.selectedPosition
            val oldPosition = adapter.lastPosition
            adapter.selectedPosition = -1
            adapter.notifyItemChanged(oldPosition)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }

    // Modes: 0 shut, 1 eraser, 2 shape, 3 repair
    fun applyOperateMode(mode: Int) {
        // Only the selection flags, visibility and enabled state of the controls change here;
        // cutoutView's own mode is set by the callers. Any value outside 0 to 3 leaves everything
        // as it is.
        when (mode) {
            0 -> {
                cutoutShut.isSelected = true
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.VISIBLE
                // Shut mode shows both adjust rows, but disables their size labels and hides the
                // arrows, so tapping the offset label does not swap rows.
                tvDegreeSize.isEnabled = false
                tvCutoutOffsetSize.isEnabled = false
                ivCutoutOffsetMore.visibility = View.GONE
                ivCutoutDegreeMore.visibility = View.GONE
                styleRadioButton(cutoutShut, true, 1)
                styleRadioButton(cutoutEraser, false, 1)
                styleRadioButton(cutoutShape, false, 1)
                styleRadioButton(cutoutRepair, false, 1)
            }

            1 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = true
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutOffsetMore.visibility = View.VISIBLE
                ivCutoutDegreeMore.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                // Eraser and repair show only one adjust row, chosen by isOffset.
                if (isOffset) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                styleRadioButton(cutoutShut, false, 1)
                styleRadioButton(cutoutEraser, true, 1)
                styleRadioButton(cutoutShape, false, 1)
                styleRadioButton(cutoutRepair, false, 1)
            }

            // Shape mode hides undo, redo and reset, since the shape view does its editing outside
            // cutoutView's history. The onClick handler hides the whole operate panel.
            2 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = true
                cutoutLast.visibility = View.GONE
                cutoutNext.visibility = View.GONE
                cutoutReset.visibility = View.GONE
                llCutoutDegree.visibility = View.GONE
                styleRadioButton(cutoutShut, false, 1)
                styleRadioButton(cutoutEraser, false, 1)
                styleRadioButton(cutoutShape, true, 1)
                styleRadioButton(cutoutRepair, false, 1)
            }

            3 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = true
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutDegreeMore.visibility = View.VISIBLE
                ivCutoutOffsetMore.visibility = View.VISIBLE
                if (isOffset) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                styleRadioButton(cutoutShut, false, 1)
                styleRadioButton(cutoutEraser, false, 1)
                styleRadioButton(cutoutShape, false, 1)
                styleRadioButton(cutoutRepair, true, 1)
            }

            else -> {
            }
        }
    }

    /**
     * Non-default themes tint both the text and the compound drawable at drawableIndex with
     * SRC_ATOP; a missing drawable leaves the button unchanged. The default theme changes only the
     * text color. drawableIndex must be in 0 to 3, because compoundDrawables always has four
     * slots.
     */
    fun styleRadioButton(
        button: AppCompatRadioButton,
        selected: Boolean,
        drawableIndex: Int
    ) {
        if (typeStyle != ThemeStyle.DEFAULT) {
            val drawable = button.compoundDrawables[drawableIndex]
            if (drawable != null) {
                if (selected) {
                    button.setTextColor(requireContext().getColor(2131100004))
                    drawable.setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            requireContext().getColor(2131100004),
                            BlendModeCompat.SRC_ATOP
                        )
                    )
                } else {
                    button.setTextColor(primaryColor)
                    drawable.setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            primaryColor,
                            BlendModeCompat.SRC_ATOP
                        )
                    )
                }
            }
        } else {
            if (selected) {
                button.setTextColor(requireActivity().getColor(2131099792))
            } else {
                button.setTextColor(requireActivity().getColor(2131100020))
            }
        }
    }

    /**
     * SRC_ATOP recolors the thumb and the track but keeps their shapes and transparency.
     */
    fun tintSeekBar(seekBar: SeekBar) {
        seekBar.thumb.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(seekThumbColor, BlendModeCompat.SRC_ATOP)
        seekBar.progressDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(seekTrackColor,
                BlendModeCompat.SRC_ATOP)
    }

    /**
     * Maps navState to the enabled flags; the values are listed on the navState field.
     */
    fun updateNavButtons() {
        when (navState) {
            1 -> {
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = true
            }

            2 -> {
                cutoutLast.isEnabled = true
                cutoutNext.isEnabled = false
            }

            3 -> {
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
            }

            else -> {
                cutoutLast.isEnabled = true
                cutoutNext.isEnabled = true
            }
        }
    }

    fun showCutoutDialog() {
        // With a dialog already present, this returns when the activity is gone or that dialog is
        // showing. With no dialog yet, it always builds one. An existing dialog that is not
        // showing is replaced by a new StyleDialog.
        if ((activity == null || cutoutDialog == null || cutoutDialog!!.isShowing) && cutoutDialog != null) return
        cutoutDialog = StyleDialog(requireActivity(), typeStyle)
        cutoutDialog!!.listener = androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback(this, 5)
        cutoutDialog!!.show()
    }

    override fun onClick(view: View?) {
        // The view is never null here, because only the registered views call this.
        when (view!!.id) {
            R.id.editor_cutout_bg_switch -> {
                val cutoutBg: Bitmap?
                if (cutoutBgSwitch.isSelected) {
                    cutoutBgSwitch.isSelected = false
                    cutoutBg = BitmapFactory.decodeResource(resources, 2131231125)
                } else {
                    cutoutBgSwitch.isSelected = true
                    cutoutBg = BitmapFactory.decodeResource(
                        resources,
                        2131231123
                    )
                }
                cutoutBgView.setCutoutBackgroundBitmap(cutoutBg)
                cutoutBgSwitch.isSelected
                // Only once cutoutView has an origin bitmap does it get the new background as a
                // dithered, repeating tile in both directions.
                if (cutoutView.originBitmap != null) {
                    val drawable = BitmapDrawable(cutoutView.context.resources, cutoutBg)
                    cutoutView.bgDrawable = drawable
                    val mode = Shader.TileMode.REPEAT
                    drawable.setTileModeXY(mode, mode)
                    cutoutView.bgDrawable!!.setDither(true)
                    cutoutView.invalidate()
                }
            }

            // Saving requires that cutoutView is ready and that no save or load is running, as
            // shown by canSave and the progress bar.
            R.id.editor_cutout_ok -> if (cutoutView.isReady && canSave!!) {
                if (cutoutBar.visibility == View.VISIBLE) {
                    return
                }
                // Ignore taps that follow the previous one within 500 ms
                val currentTimeMillis = System.currentTimeMillis()
                // lastClickTime is updated even when a tap is ignored. Taps at 1000, 1300 and 1700
                // ms are therefore all ignored after the first: 300 and 400 ms both fall under
                // 500.
                val isSlowClick = currentTimeMillis - ClickUtils.lastClickTime >= 500
                ClickUtils.lastClickTime = currentTimeMillis
                if (isSlowClick) {
                    isSave = true
                    cutoutBar.visibility = View.VISIBLE
                    cutoutView.setSave(true)
                    // Shape mode saves from the shape view with EditorAsyncTask. The other modes
                    // save from cutoutView with CutoutTask. In both cases a new task starts only
                    // while that view's taskState is 0.
                    if (operateMode == 2) {
                        if (cutoutShapeView.taskState == 0) {
                            EditorAsyncTask(cutoutShapeView, 2).execute()
                        }
                    } else {
                        if (cutoutView.taskState == 0) {
                            CutoutTask(cutoutView, 0).execute()
                        }
                    }
                    // canSave is cleared whether or not a task started, so OK and Cancel stay
                    // blocked until onCutoutLoaded runs.
                    canSave = false
                }
            }

            // Cancel asks for confirmation through showCutoutDialog and is ignored while a save is
            // pending.
            R.id.editor_cutout_cancel -> if (canSave!!) {
                showCutoutDialog()
            }

            R.id.editor_cutout_last -> if (cutoutView.isReady) {
                // undo and redo return the new history state, which is stored so the buttons can
                // reflect it.
                navState = cutoutView.undo()
                updateNavButtons()
                cutoutView.setDrawMode(true)
            }

            R.id.editor_cutout_next -> if (cutoutView.isReady) {
                navState = cutoutView.redo()
                updateNavButtons()
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
            }

            // Shut mode disables the brush seek bar. Eraser and repair enable it again.
            R.id.editor_cutout_shut -> if (cutoutView.isReady) {
                cutoutOperate.visibility = View.VISIBLE
                llCutoutShape.visibility = View.GONE
                operateMode = 0
                cutoutSeekBar.isEnabled = false
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutView.setOperateMode(operateMode)
                cutoutBgSwitch.visibility = View.VISIBLE
                cutoutShapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                applyOperateMode(operateMode)
            }

            R.id.editor_cutout_eraser -> if (cutoutView.isReady) {
                cutoutOperate.visibility = View.VISIBLE
                operateMode = 1
                llCutoutShape.visibility = View.GONE
                cutoutSeekBar.isEnabled = true
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutView.setOperateMode(operateMode)
                cutoutBgSwitch.visibility = View.VISIBLE
                cutoutShapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                applyOperateMode(operateMode)
            }

            R.id.editor_cutout_repair -> if (cutoutView.isReady) {
                cutoutOperate.visibility = View.VISIBLE
                operateMode = 3
                llCutoutShape.visibility = View.GONE
                cutoutSeekBar.isEnabled = true
                cutoutView.setDrawMode(true)
                cutoutView.invalidate()
                cutoutBgSwitch.visibility = View.VISIBLE
                cutoutView.setOperateMode(operateMode)
                cutoutShapeView.visibility = View.GONE
                cutoutView.visibility = View.VISIBLE
                applyOperateMode(operateMode)
            }

            // Shape mode hides cutoutView and shows cutoutShapeView. It restores the last chosen
            // shape path when both indexes are within bounds and highlights shapeIndex in the
            // adapter.
            R.id.editor_cutout_shape -> if (cutoutView.isReady) {
                cutoutOperate.visibility = View.INVISIBLE
                operateMode = 2
                llCutoutShape.visibility = View.VISIBLE
                cutoutBgSwitch.visibility = View.GONE
                cutoutView.setOperateMode(operateMode)
                if (shapeGroups != null && shapeGroupIndex < shapeGroups.size) {
                    val list = shapeGroups[shapeGroupIndex].cutoutShapeItem
                    if (list != null && shapeIndex < list.size) {
                        cutoutShapeView.setShapePath(shapeGroups[shapeGroupIndex].cutoutShapeItem[shapeIndex].path)
                    }
                }
                shapeAdapter!!.lastPosition = shapeAdapter!!.selectedPosition
                val oldPosition = shapeAdapter!!.lastPosition
                shapeAdapter!!.selectedPosition = shapeIndex
                shapeAdapter!!.notifyItemChanged(oldPosition)
                shapeAdapter!!.notifyItemChanged(shapeAdapter!!.selectedPosition)
                applyOperateMode(operateMode)
                cutoutShapeView.visibility = View.VISIBLE
                cutoutView.visibility = View.INVISIBLE
            }

            // Puts cutoutView back to its starting state: no AI mask, no edits, empty paths and
            // history, and the bitmap at its initial position and scale 1. Undo and redo are
            // disabled directly; navState keeps its previous value.
            R.id.editor_cutout_reset -> {
                styleRadioButton(cutoutReset, false, 1)
                cutoutReset.isSelected = false
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
                cutoutView.invalidate()
                cutoutView.setDrawMode(true)
                cutoutView.setUseAi(false)
                cutoutView.isEdited = false
                cutoutView.needInit = true
                cutoutView.resultBitmap = null
                cutoutView.stepIndex = 0
                cutoutView.erasePath.reset()
                cutoutView.repairPath.reset()
                cutoutView.undoList.clear()
                cutoutView.redoList.clear()
                cutoutView.drawMatrix.reset()
                cutoutView.bitmapLeft = cutoutView.initLeft
                cutoutView.bitmapTop = cutoutView.initTop
                cutoutView.dragX = 0f
                cutoutView.dragY = 0f
                cutoutView.currentScale = 1f
                cutoutView.setScale(1f)
                // Integer division, so a width of 1081 gives a pivot of 540.
                val centerX = cutoutView.width / 2
                val centerY = cutoutView.height / 2
                cutoutView.pivotX = centerX.toFloat()
                cutoutView.pivotY = centerY.toFloat()
                cutoutView.resetCanvas()
                cutoutView.invalidate()
            }

            // Tapping either row's label swaps to the other row and records the choice in
            // isOffset.
            R.id.editor_cutout_degree_size -> {
                isOffset = true
                llCutoutDegree.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
            }

            R.id.editor_cutout_offset_size -> {
                isOffset = false
                llCutoutDegree.visibility = View.VISIBLE
                llCutoutOffset.visibility = View.GONE
            }

            else                   -> {
            }
        }
    }

    /**
     * During a drag, only the bar being moved is applied. Any other progress change re-applies all
     * three bars from their current progress. Offset is sent to the view as negative pixels, and
     * gradient width is progress / 3 with integer division, so progress 10 gives 3.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (isSeekBarTouching) {
            if (seekBar!!.id == R.id.editor_cutout_seekBar) {
                // Shows the brush preview point while the size is dragged; onStopTrackingTouch
                // hides it again.
                cutoutView.setShowPoint(true)
                paintSize = progress.toFloat() + 3
                cutoutView.setPaintSize(paintSize)
                cutoutView.invalidate()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.editor_cutout_offset_seekBar) {
                cutoutView.setShowPoint(true)
                // Negated before the dp conversion, so larger progress means a larger negative
                // offset.
                val offset = -seekBar.progress
                cutoutView.setOffset(MaskHelper.dpToPx(requireActivity(), offset.toFloat()).toFloat())
                tvOffsetSize.text = seekBar.progress.toString() + ""
            } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
                val degree = progress / 3
                cutoutView.setGradientWidth(degree)
                tvDegreeSize.text = progress.toString()
            }
        } else {
            // Here the value is negated after the conversion. Both paths send the view a
            // non-positive offset.
            paintSize = cutoutSeekBar.progress.toFloat() + 3
            cutoutView.setPaintSize(paintSize)
            tvPaintSize.text = paintSize.toInt().toString()
            val seekProgress = cutoutOffsetSeekBar.progress
            cutoutView.setOffset(-MaskHelper.dpToPx(requireActivity(), seekProgress.toFloat()).toFloat())
            tvOffsetSize.text = "$seekProgress"
            val seekDegreeProgress = cutoutDegreeSeekBar.progress
            cutoutView.setGradientWidth(seekDegreeProgress / 3)
            tvDegreeSize.text = "$seekDegreeProgress"
            cutoutView.invalidate()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // From now until onStopTrackingTouch, onProgressChanged applies only the moved bar.
        isSeekBarTouching = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeekBarTouching = false
        // On release, the preview point is hidden and the final value is applied once more. The
        // offset branch checks activity first because requireActivity throws when the fragment is
        // detached.
        if (seekBar!!.id == R.id.editor_cutout_offset_seekBar) {
            if (activity != null) {
                cutoutView.setShowPoint(false)
                val offset = -seekBar.progress
                cutoutView.setOffset(MaskHelper.dpToPx(requireActivity(), offset.toFloat()).toFloat())
                tvOffsetSize.text = seekBar.progress.toString() + ""
            }
        } else if (seekBar.id == R.id.editor_cutout_seekBar) {
            cutoutView.setShowPoint(false)
            cutoutView.invalidate()
        } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
            val degree = seekBar.progress / 3
            cutoutView.setGradientWidth(degree)
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }

    override fun onStart() {
        super.onStart()
        // Zero decor padding, screen-sized attributes and bottom gravity make the dialog cover the
        // whole display and slide in with the input-method animation.
        dialog!!.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            if (typeStyle == ThemeStyle.DEFAULT) {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val lp = attributes
                val dm = DisplayMetrics()
                this.windowManager.defaultDisplay.getMetrics(dm)
                val width = dm.widthPixels
                val height = dm.heightPixels
                lp.width = width
                lp.height = height
                lp.gravity = Gravity.BOTTOM
                lp.windowAnimations = android.R.style.Animation_InputMethod
                attributes = lp
            } else {
                // Non-default themes also switch off the dimming behind the dialog and recolor the
                // activity's system bars.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val lp = attributes
                val dm = DisplayMetrics()
                this.windowManager.defaultDisplay.getMetrics(dm)
                val width = dm.widthPixels
                val height = dm.heightPixels
                lp.width = width
                lp.height = height
                lp.gravity = Gravity.BOTTOM
                lp.windowAnimations = android.R.style.Animation_InputMethod
                attributes = lp
                val window = requireActivity().window
                val colorId = requireActivity().getColor(2131101087)
                window.statusBarColor = colorId
                window.navigationBarColor = colorId
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling first stops the shape load before the bitmaps below are recycled and their
        // fields are set to null.
        sharedState.coroutineContext.cancelChildren()
        super.onDestroyView()
        // Each of cutoutView's four bitmaps is recycled only if it is present and not yet
        // recycled, then set to null so nothing draws it again.
        if (cutoutView.maskBitmap != null && !cutoutView.maskBitmap!!.isRecycled) {
            cutoutView.maskBitmap!!.recycle()
            cutoutView.maskBitmap = null
        }
        if (cutoutView.sourceBitmap != null && !cutoutView.sourceBitmap!!.isRecycled) {
            cutoutView.sourceBitmap!!.recycle()
            cutoutView.sourceBitmap = null
        }
        if (cutoutView.resultBitmap != null && !cutoutView.resultBitmap!!.isRecycled) {
            cutoutView.resultBitmap!!.recycle()
            cutoutView.resultBitmap = null
        }
        if (cutoutView.tempBitmap != null && !cutoutView.tempBitmap!!.isRecycled) {
            cutoutView.tempBitmap!!.recycle()
            cutoutView.tempBitmap = null
        }
        // The decoded image is recycled only when this fragment decoded it itself, as recorded by
        // ownsBitmap.
        if (ownsBitmap && cachedBitmap != null && !cachedBitmap!!.isRecycled) {
            cachedBitmap!!.recycle()
            cachedBitmap = null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the fragment's own style resource; onStart later sizes its
        // window.
        return Dialog(requireContext(), 2132017510)
    }
}
