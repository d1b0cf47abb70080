/*
 * Shows a full-screen dialog in which a cut-out photo is placed over a background (none, a colour,
 * a picked image, a downloaded background or a stencil), given an outline, and exported. onCreate
 * reads the host's theme, and onViewCreated then binds the views. It builds a LayerContext holding
 * a background LayerItem, the cut-out LayerCommand and a stencil Element, wires the list adapters
 * and starts the stencil query. Clicks and colour picks change layer state according to tabType. A
 * single slider edits opacity, blur or outline width according to seekbarMode, and updateSeekbar
 * must run after seekbarMode changes so the slider's range and value match. Image loads and saves
 * all pass through submitTask, and the OK button sizes the export and hands a SaveTask to it.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.widget.CircleImageView
import com.fenvaro.lib.photos.editor.widget.EditorView

import app.editor.adapter.ColorSelectionListener
import app.editor.adapter.CutoutItemAdapter
import app.editor.adapter.PanelOptionAdapter
import app.editor.adapter.StyleListAdapter
import app.editor.adapter.CutoutStencilAdapter
import app.download.CutoutBackground
import app.download.CutoutStencil
import constants.StrokeConstants
import app.download.DownloadDatabaseHolder
import app.download.MosaicDao
import app.download.MosaicQuery
import app.download.StickerViewModel
import app.editor2.ActionHolder
import editor.FinalEditorShow
import app.editor2.ImageLoadCallback
import app.editor2.LayerContext
import element.CutoutStickerElement
import layer.Element
import layer.LayerCommand
import layer.LayerItem
import loading.LoadingDialog
import app.image.holder.ColorPalette
import app.media.pipeline.FilterResult
import model.StrokeStyle
import model.StrokeItem
import model.TitleItem
import Ad.EffectAdapter
import picker.ImagePicker
import provider.SelectorProvider
import render.EditorHolderItem
import render.ExportOptions
import app.editor.ToolItemSelection
import request.LayerHolder
import request.SaveTask
import request.StencilLoadRequest
import task.LayerHolderHelper
import java.lang.Runnable as RenderTask
import app.editor.EditMode
import host.EditorHost
import theme.ThemeStyle
import imaging.MaskHelper

import java.io.File

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * The fragment registers itself as the click, slider, colour-selection and layout-change listener,
 * so each callback below runs on the main thread against the same shared fields. As a
 * CoroutineScope it borrows mainScope's context, so anything launched from here stops when
 * onDestroy cancels that scope.
 */
class CutoutBackgroundFragment : DialogFragment(), View.OnLayoutChangeListener, View.OnClickListener, ColorSelectionListener, SeekBar.OnSeekBarChangeListener, CoroutineScope {
    /**
     * Backs coroutineContext. onDestroy cancels it, which ends the curve-loading job started in
     * onViewCreated if that job is still running.
     */
    val mainScope = MainScope()
    val fragmentTag = "backgroundFragment"
    /**
     * Passed to ImagePicker.startSelect when the custom-image button is clicked; the picked images
     * come back through onActivityResult.
     */
    val requestCodeSelectImage = 171
    /**
     * The extra under which onActivityResult reads the picked Uri list. Only the first Uri of a
     * non-empty list is used.
     */
    val keySelectUris = "key-select-uris"

    // --- Editor State ---
    var layerContext: LayerContext? = null
    /**
     * The LayerContext's layer manager. onViewCreated adds layers to it in this order: the
     * background layer (then made current with index 0), the cut-out layer from loadCutoutImage,
     * and then the stencil layer.
     */
    var layerManager: ToolItemSelection? = null
    /**
     * Created on the first EditorHolderItem that submitTask receives and reused afterwards, so
     * every holder item is posted to the same handler.
     */
    var layerHolderHelper: LayerHolderHelper? = null

    // --- Current State ---
    var strokeIcons: IntArray? = null
    var strokeTypes: IntArray? = null
    /**
     * Receives the background colour, the picked image or the downloaded background image. It is
     * created in onViewCreated, or in onActivityResult if it is still null there. backgroundMode
     * is set to 0 for "no background" and to 2 together with a colour.
     */
    var backgroundLayer: LayerItem? = null
    /**
     * Created by the first loadCutoutImage call and reused by later calls. Opacity, outline and
     * absorb changes all act on its currentElement, cast to CutoutStickerElement.
     */
    var cutoutLayer: LayerCommand? = null
    /**
     * Kept invisible through setStencilVisible(false) by every path except selectStencil, which
     * makes it visible and loads the stencil cover into it.
     */
    var stencilLayer: Element? = null
    /**
     * The canvas width divided by height, handed to editorView.setRadio. 0.5625 is 9/16. It is
     * restored by "no background" and used when a downloaded background has a height of 0.
     */
    var ratio = 0.5625f
    /**
     * Used as the cut-out layer's maxSize and exposed as panelWidth.
     */
    val defaultWidth = 1080
    val defaultHeight = 720
    var hasLoaded = false
    /**
     * 0 while the background tab is shown and 1 on the stroke tab. It decides whether a picked or
     * absorbed colour goes to the background or to the outline.
     */
    var tabType = 0
    /**
     * Selects what the slider edits, as set up by updateSeekbar: 0 is opacity (0..255), 1 is
     * background blur (0..25) and 2 is outline width (0..15).
     */
    var seekbarMode = 0
    var lastType = 0
    var exportOptions: ExportOptions? = null
    var currentPosition = 0
    var imagePath: String? = null
    var isInit = false
    var groupName = ""
    var colorPosition = -1
    var categoryName = ""
    var isHotGroup = false
    /**
     * An index into strokeList, the outline preset in use. Preset 0 sends the stroke tab's slider
     * to opacity, and any other index sends it to width. onColorSelected reads strokeList at this
     * index, so it must be in range there.
     */
    var strokeIndex = 0
    /**
     * Set from refreshBackground's changed argument once an export has been saved.
     */
    var isChanged = false
    var currentElement: CutoutStickerElement? = null

    // --- View Model ---
    var viewModel: StickerViewModel? = null
    var mosaicDao: MosaicDao? = null

    // --- Download of a picked background or stencil ---
    var isDownloading = false
    var downloadProgress = 0
    var selectedCutoutIndex = -1
    var backgroundFileName: String? = null
    var forceRefresh = false

    // --- Adapters ---
    var backgroundAdapter: CutoutItemAdapter? = null
    var titleAdapter: StyleListAdapter? = null
    var colorAdapter: EffectAdapter? = null
    var currentGroup: TitleItem? = null
    /**
     * selectedIndex and pendingIndex of -1 mean no stencil is highlighted; onViewCreated,
     * resetSelection and "no background" all set them that way.
     */
    var stencilAdapter: CutoutStencilAdapter? = null
    var strokeColorAdapter: EffectAdapter? = null
    var strokeAdapter: PanelOptionAdapter? = null

    // --- UI Widgets ---
    lateinit var titleRecycler: RecyclerView
    lateinit var editorView: EditorView
    lateinit var cutoutContainer: FrameLayout
    lateinit var backgroundRecycler: RecyclerView
    lateinit var stencilRecycler: RecyclerView
    lateinit var llCutoutBackgroundColor: LinearLayoutCompat
    lateinit var llCutoutBackgroundTitle: LinearLayoutCompat
    lateinit var backgroundNull: AppCompatImageView
    lateinit var backgroundCustomImage: AppCompatImageView
    lateinit var backgroundCustomColor: AppCompatImageView
    lateinit var backgroundAbsorbColor: CircleImageView
    lateinit var backgroundRecyclerColor: RecyclerView
    lateinit var backgroundCancel: AppCompatImageButton
    lateinit var backgroundBackground: AppCompatTextView
    lateinit var backgroundStroke: AppCompatTextView
    lateinit var backgroundOk: AppCompatImageButton
    lateinit var transparencySeekbar: AppCompatSeekBar
    lateinit var seekbarTitle: AppCompatTextView
    lateinit var recyclerStroke: RecyclerView
    lateinit var strokeColorRecycler: RecyclerView
    lateinit var backgroundProgressBar: ProgressBar
    lateinit var cutoutBackgroundMain: ConstraintLayout
    lateinit var llCutoutBackgroundStencil: LinearLayoutCompat
    lateinit var llCutoutBackgroundBottom: LinearLayoutCompat

    // --- Data ---
    val titleList: ArrayList<Any> = ArrayList()
    val backgroundList: ArrayList<Any> = ArrayList()
    val stencilList: ArrayList<Any> = ArrayList()
    val strokeList: ArrayList<Any> = ArrayList()
    /** The category tabs (hot, colour, stencils, backgrounds): group ids and kinds, by tab. */
    val titles = intArrayOf(-1, -2, 1, 2)
    /**
     * The kinds run parallel to titles and match the currentGroup.type values the background tab
     * switches on: 1 shows the colour row, 0 the stencil list and 2 the background list.
     */
    val titleTypes = intArrayOf(0, 1, 0, 2)
    val titleItems = ArrayList<TitleItem>()
    /** The picked category tab, as the tab holder names currentGroup. */
    var currentFilter: TitleItem?
        get() = currentGroup
        set(value) { currentGroup = value }
    /** The outline presets, which the outline tab reads as strokeList's styles. */
    @Suppress("UNCHECKED_CAST")
    val stencilPresetList get() = strokeList as ArrayList<StrokeItem>

    // --- Theme State ---
    var typeStyle: ThemeStyle = ThemeStyle.DEFAULT
    /**
     * Defaults used by the default theme. onCreate replaces all four from colour resources when
     * typeStyle is ThemeStyle.WHITE.
     */
    var themeTextColor = -16777216
    var themeBackgroundColor = -1
    var seekbarThumbColor = -16777216
    var seekbarProgressColor = -16777216

    var colorPalette: ColorPalette? = null
    var controller: EditorHost? = null
    /**
     * Created in onViewCreated and handed to the stroke adapter as its dataSet.
     */
    var requestBuilder: RequestBuilder<Drawable>? = null
    /**
     * Set by the absorb button and cleared by exitAbsorbMode. While it is false, exitAbsorbMode
     * does nothing.
     */
    var isAbsorbMode = false
    /**
     * Raised while updateSeekbar changes the slider in code, so onProgressChanged does not write
     * those values back to the element as if the user had dragged.
     */
    var isUpdatingSeekbar = false
    /**
     * Both cancel and export act only when this is set, and backgroundListener reads its activity.
     */
    var actionHolder: ActionHolder? = null

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Both theme branches stretch the window to the full display metrics, anchor it at the bottom,
     * use the input-method animation and give it a transparent background. The non-default theme
     * also stops dimming the content behind the dialog and paints the status and navigation bars.
     * dialog!! relies on this fragment being shown as a dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog!!
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            if (this.typeStyle == ThemeStyle.DEFAULT) {
                window.setBackgroundDrawable(ColorDrawable(0))
                val attributes = window.attributes
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                attributes.width = widthPixels
                attributes.height = heightPixels
                attributes.gravity = Gravity.BOTTOM
                attributes.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = attributes
            } else {
                // Clearing FLAG_DIM_BEHIND leaves the activity behind the dialog undimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(ColorDrawable(0))
                val attributes = window.attributes
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                attributes.width = widthPixels
                attributes.height = heightPixels
                attributes.gravity = Gravity.BOTTOM
                attributes.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = attributes
                // tint the system bars with the dialog background
                val color = this.requireActivity().getColor(2131100020)
                val barWindow = this.dialog!!.window!!
                // The layout flags let the content extend under the system bars.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the status and navigation bar
                // colours set next to take effect.
                barWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                barWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                barWindow.navigationBarColor = color
                barWindow.statusBarColor = color
            }
        }
    }

    /**
     * Builds a plain Dialog with the fragment's own style resource instead of the default
     * DialogFragment dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(this.requireContext(), 2132017510)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131558562, container, false)
    }
    /**
     * The order matters. Arguments are read first. Views are bound before setClickListener, which
     * touches the lateinit widgets and the theme fields set in onCreate. Layers are built before
     * the adapters, and the stencil query runs last because it observes viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments: Bundle? = this.arguments
        if (arguments != null) {
            this.imagePath = arguments.getString("imagePath")
            arguments.getInt("key_image_width")
            arguments.getInt("key_image_height")
            // Keeps a zero ratio from reaching editorView.setRadio below.
            if (this.ratio == 0.0f) {
                this.ratio = 0.5625f
            }
        }

        // View initialization
        val requireView  = this.requireView()
        // Every lateinit widget is assigned here. Touching one before onViewCreated throws
        // UninitializedPropertyAccessException.
        this.titleRecycler = requireView.findViewById(2131362580)
        this.editorView = requireView.findViewById(2131362581)
        this.cutoutContainer = requireView.findViewById(2131362596)
        this.stencilRecycler = requireView.findViewById(2131362578)
        this.backgroundRecycler = requireView.findViewById(2131362563)
        this.llCutoutBackgroundColor = requireView.findViewById(2131363350)
        this.llCutoutBackgroundTitle = requireView.findViewById(2131363352)
        this.backgroundNull = requireView.findViewById(2131362570)
        this.backgroundCustomImage = requireView.findViewById(2131362568)
        this.backgroundCustomColor = requireView.findViewById(2131362567)
        this.backgroundAbsorbColor = requireView.findViewById(2131362561)
        this.backgroundRecyclerColor = requireView.findViewById(2131362574)
        this.backgroundCancel = requireView.findViewById(2131362566)
        this.backgroundBackground = requireView.findViewById(2131362562)
        this.backgroundStroke = requireView.findViewById(2131362579)
        this.backgroundOk = requireView.findViewById(2131362571)
        this.transparencySeekbar = requireView.findViewById(2131362577)
        this.seekbarTitle = requireView.findViewById(2131362623)
        this.recyclerStroke = requireView.findViewById(2131362575)
        this.strokeColorRecycler = requireView.findViewById(2131362576)
        this.backgroundProgressBar = requireView.findViewById(2131362572)
        this.cutoutBackgroundMain = requireView.findViewById(2131362569)
        this.llCutoutBackgroundStencil = requireView.findViewById(2131363351)
        this.llCutoutBackgroundBottom = requireView.findViewById(2131362565)

        this.setClickListener()

        // Editor binding
        val newLayerContext = LayerContext(this.requireActivity(), null)
        // The context and the view point at each other: the editor view draws the context's
        // layers, and the context keeps the view.
        this.layerContext = newLayerContext
        this.layerManager = newLayerContext.layerManager
        newLayerContext.editorView = this.editorView
        this.editorView.setTypeOfEditor(EditMode.Cutout)
        this.editorView.setEditor(this.layerContext)
        this.editorView.setRadio(this.ratio)
        // Below Android P the editor view is drawn with a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            this.editorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        LoadingDialog.init(this.requireContext())

        // The background layer is added first and made current with index 0, so it comes before
        // the cut-out layer that loadCutoutImage adds next.
        if (this.backgroundLayer == null) {
            this.backgroundLayer = LayerItem(this.requireContext(), this.layerContext)
            this.layerManager!!.addLayer(this.backgroundLayer)
            this.layerManager!!.setCurrentIndex(0)
        }
        // Passing false loads the photo normally, not in absorb mode. loadCutoutImage also adds
        // the cut-out layer, so it sits between the background and the stencil layers.
        this.loadCutoutImage(this.imagePath, false)
        // The stencil layer is created hidden; only selectStencil shows it.
        if (this.stencilLayer == null) {
            this.stencilLayer = Element(this.requireContext(), this.layerContext)
            this.layerManager!!.addLayer(this.stencilLayer)
            this.setStencilVisible(false)
        }
        this.strokeIcons = StrokeConstants.icons
        this.strokeTypes = intArrayOf(0, 1, 0, 2, 2, 0, 0, 2, 2, 0, 2, 0, 0, 0, 2, 2, 2, 2)

        // A Glide builder for Drawables, bound to this fragment's lifecycle, which later becomes
        // the stroke adapter's dataSet.
        this.requestBuilder = Glide.with(this).`as`(Drawable::class.java).apply(RequestOptions())

        this.mosaicDao = DownloadDatabaseHolder.getInstance(this.activity).getDao()

        // The StickerViewModel is scoped to this fragment's viewModelStore through
        // AndroidViewModelFactory, so it lives and dies with this fragment rather than the
        // activity. loadStencils reads its sticker DAO.
        val application: Application = this.requireActivity().application
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        val viewModelStore = this.viewModelStore
        val defaultViewModelCreationExtras = this.defaultViewModelCreationExtras
        val viewModelProvider = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras
        )
        this.viewModel = viewModelProvider[StickerViewModel::class.java]

        // An orientation of 0 is LinearLayoutManager.HORIZONTAL; every list in this panel scrolls
        // sideways.
        this.titleRecycler.layoutManager = LinearLayoutManager(this.requireContext(), 0,  false)

        // background adapter
        val backgroundContext = this.requireContext()
        // Starts with position 0 selected. Thumbnails go through a Glide builder that
        // centre-crops, rounds the corners to the shared radius, resizes to the item dimensions
        // and uses one drawable as both placeholder and error image.
        val cutoutItemAdapter = CutoutItemAdapter()
        cutoutItemAdapter.selectedPosition = 0
        val backgroundItems = ArrayList<Any>()
        cutoutItemAdapter.items = backgroundItems
        cutoutItemAdapter.enabled = true
        cutoutItemAdapter.layoutInflater = LayoutInflater.from(backgroundContext)
        backgroundItems.clear()
        backgroundItems.addAll(this.backgroundList)
        cutoutItemAdapter.notifyDataSetChanged()
        val backgroundRadius = backgroundContext.resources.getDimensionPixelOffset(2131165500)
        cutoutItemAdapter.radius = backgroundRadius
        val backgroundItemHeight = backgroundContext.resources.getDimensionPixelOffset(2131165510)
        val backgroundItemWidth = backgroundContext.resources.getDimensionPixelOffset(2131165511)
        val backgroundOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(backgroundRadius))
        cutoutItemAdapter.requestBuilder = Glide.with(backgroundContext).`as`(Drawable::class.java)
            .error(2131755518).placeholder(2131755518)
            .override(backgroundItemWidth, backgroundItemHeight).apply(backgroundOptions)
        this.backgroundAdapter = cutoutItemAdapter

        // stencil adapter
        val stencilContext = this.requireContext()
        // Built the same way as the background adapter, but with the stencil item's own width and
        // height for the Glide override.
        val thumbnailAdapter = CutoutStencilAdapter()
        thumbnailAdapter.selectedIndex = 0
        val stencilItems = ArrayList<Any>()
        thumbnailAdapter.items = stencilItems
        thumbnailAdapter.selectionEnabled = true
        thumbnailAdapter.context = stencilContext
        thumbnailAdapter.inflater = LayoutInflater.from(stencilContext)
        stencilItems.clear()
        stencilItems.addAll(this.stencilList)
        thumbnailAdapter.notifyDataSetChanged()
        val stencilRadius = stencilContext.resources.getDimensionPixelOffset(2131165500)
        thumbnailAdapter.radius = stencilRadius
        val stencilItemHeight = stencilContext.resources.getDimensionPixelOffset(2131165487)
        val stencilItemWidth = stencilContext.resources.getDimensionPixelOffset(2131165488)
        val stencilOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(stencilRadius))
        thumbnailAdapter.glideManager = Glide.with(stencilContext).`as`(Drawable::class.java)
            .error(2131755518).placeholder(2131755518)
            .override(stencilItemWidth, stencilItemHeight).apply(stencilOptions)
        this.stencilAdapter = thumbnailAdapter

        // The category tabs, drawn in the current theme. Setting style to this gives the adapter a
        // way back to the fragment.
        val styleListAdapter = StyleListAdapter(this.requireContext(), this.typeStyle)
        this.titleAdapter = styleListAdapter
        this.titleRecycler.adapter = styleListAdapter
        this.titleAdapter!!.style = this

        this.stencilRecycler.layoutManager = LinearLayoutManager(this.requireContext(), 0,  false)
        this.stencilRecycler.adapter = this.stencilAdapter
        this.stencilAdapter!!.selectionListener = this

        this.backgroundRecycler.layoutManager = LinearLayoutManager(this.requireContext(), 0,  false)
        this.backgroundRecycler.adapter = this.backgroundAdapter
        this.backgroundAdapter!!.context = this

        // Background colour swatches. Picks come back to onColorSelected and, with tabType 0,
        // recolour the background layer.
        val colorLayoutManager = LinearLayoutManager(this.requireContext(), 0,  false)
        this.colorAdapter = EffectAdapter(this.requireContext())
        this.backgroundRecyclerColor.layoutManager = colorLayoutManager
        this.backgroundRecyclerColor.adapter = this.colorAdapter
        this.colorAdapter!!.listener = this

        this.recyclerStroke.layoutManager = LinearLayoutManager(this.requireContext(), 0,  false)
        val strokeContext = this.requireContext()
        val strokeRequestBuilder = this.requestBuilder
        // Outline presets. selectedIndex and previousIndex both start at 0, the first preset.
        val editorOptionAdapter = PanelOptionAdapter(1)
        editorOptionAdapter.items = ArrayList<Any>()
        editorOptionAdapter.selectedIndex = 0
        editorOptionAdapter.previousIndex = 0
        editorOptionAdapter.inflater = LayoutInflater.from(strokeContext)
        // The item width comes from the full screen width with integer division. For example, 1080
        // px gives 180 px per item, and 1085 px also gives 180.
        val windowManager = strokeContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // six stroke items per screen width
        editorOptionAdapter.itemWidth = displayMetrics.widthPixels / 6
        editorOptionAdapter.dataSet = strokeRequestBuilder
        this.strokeAdapter = editorOptionAdapter
        editorOptionAdapter.context = this
        this.recyclerStroke.adapter = editorOptionAdapter

        this.strokeColorRecycler.layoutManager = LinearLayoutManager(this.requireContext(), 0,  false)
        // A second swatch list for outline colours. It also calls onColorSelected, and tabType 1
        // routes its picks to the outline.
        val effectAdapter = EffectAdapter(this.requireContext())
        this.strokeColorAdapter = effectAdapter
        this.strokeColorRecycler.adapter = effectAdapter
        this.strokeColorAdapter!!.listener = this

        // Runs in this fragment's scope, so onDestroy cancels it. Exceptions go to
        // exceptionHandler.
        launch(this.exceptionHandler) { LoadCurvesDataCoroutine(this@CutoutBackgroundFragment).run() }

        // Starts with the isHot query; the empty group name is not bound when isHot is true.
        this.loadStencils("", true)
        // Clears the stencil and colour highlights, so nothing looks selected when the panel
        // opens.
        val stencils = this.stencilAdapter!!
        stencils.selectedIndex = -1
        stencils.pendingIndex = -1
        stencils.notifyDataSetChanged()
        this.colorAdapter!!.selectedPosition = -1

        // When the navigation bar height is zero or less, the bottom bar gets a 20 dp bottom
        // margin.
        if (app.notch.AppHelper.getNavigationBarHeight(this.requireActivity()) <= 0) {
            val layoutParams = llCutoutBackgroundBottom.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = MaskHelper.dpToPx(this.requireContext(), 20.0f)
            llCutoutBackgroundBottom.layoutParams = layoutParams
        }
    }
    /**
     * Registers this fragment for the eight buttons and the slider. For a non-default theme it
     * also tints the panels, icons and slider, and marks the background tab as checked and the
     * stroke tab as unchecked.
     */
    private fun setClickListener() {
        backgroundNull.setOnClickListener(this)
        backgroundCustomImage.setOnClickListener(this)
        backgroundCustomColor.setOnClickListener(this)
        backgroundAbsorbColor.setOnClickListener(this)
        backgroundCancel.setOnClickListener(this)
        backgroundBackground.setOnClickListener(this)
        backgroundStroke.setOnClickListener(this)
        backgroundOk.setOnClickListener(this)
        transparencySeekbar.setOnSeekBarChangeListener(this)
        if (this.typeStyle != ThemeStyle.DEFAULT) {
            cutoutBackgroundMain.setBackgroundColor(this.themeBackgroundColor)
            cutoutContainer.setBackgroundColor(this.themeBackgroundColor)
            seekbarTitle.setTextColor(this.themeTextColor)
            val seekBar: AppCompatSeekBar = this.transparencySeekbar
            // SRC_ATOP keeps the shape of the thumb and the progress drawable and replaces their
            // colour with the theme colour.
            seekBar.thumb.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(this.seekbarThumbColor, BlendModeCompat.SRC_ATOP)
            )
            seekBar.progressDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(this.seekbarProgressColor, BlendModeCompat.SRC_ATOP)
            )
            llCutoutBackgroundStencil.setBackgroundColor(this.themeBackgroundColor)
            backgroundNull.setColorFilter(this.themeTextColor)
            llCutoutBackgroundBottom.setBackgroundColor(this.themeBackgroundColor)
            backgroundCancel.setColorFilter(this.themeTextColor)
            backgroundOk.setColorFilter(this.themeTextColor)
            backgroundCustomImage.setColorFilter(this.themeTextColor)
            this.setTitleColor(this.backgroundBackground, true)
            this.setTitleColor(this.backgroundStroke, false)
        }
    }
    /**
     * Shared by both swatch adapters, with tabType deciding where the colour goes.
     */
    override fun onColorSelected(
        colorString: String,
        color: Int,
        position: Int
    ) {
        val tabType = this.tabType
        // Background tab: hides the stencil, sets the background layer to mode 2 with the colour
        // and without an image, and switches the slider to blur. It then clears the stencil and
        // background highlights and leaves absorb mode.
        if (tabType == 0) {
            this.setStencilVisible(false)
            this.colorPosition = -1
            this.seekbarMode = 1
            backgroundLayer?.let {
                it.backgroundMode = 2
                it.useImage = false
                it.backgroundColor = color
                it.update()
            }
            this.updateSeekbar()
            this.colorAdapter!!.selectedPosition = position
            this.resetSelection()
            this.exitAbsorbMode()
        } else if (tabType == 1 && this.cutoutLayer != null) {
            // Swatch 0 sends the slider to opacity (0); any other swatch sends it to outline width
            // (2).
            this.seekbarMode = if (position == 0) 0 else 2
            val strokeStyle = this.strokeList[this.strokeIndex] as StrokeStyle
            // A colour is applied only when the current element is in mode 8, which the absorb
            // button sets, or when the layer holds exactly one element. Otherwise a toast is shown
            // and nothing changes.
            val layer = this.cutoutLayer!!.currentElement as CutoutStickerElement?
            if (layer != null && (layer.mode == 8 || this.cutoutLayer!!.getElementCount() == 1)) {
                // The preset's width, dash and shadow are copied into a new StrokeStyle, so the
                // preset object in strokeList is never changed by picking a colour.
                val newStyle = StrokeStyle()
                newStyle.isAbsorb = false
                newStyle.width = strokeStyle.width
                newStyle.dashWidth = strokeStyle.dashWidth
                newStyle.dashGap = strokeStyle.dashGap
                newStyle.id = strokeStyle.id
                newStyle.shadowRadius = strokeStyle.shadowRadius
                newStyle.colorString = colorString
                newStyle.colorPosition = position
                newStyle.isSelected = false
                layer.applyStrokeStyle(newStyle)
                this.strokeColorAdapter!!.selectedPosition = position
            } else {
                Toast.makeText(
                    this.requireContext(),
                    this.resources.getString(2131952143),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Called after any action that replaces a stencil or downloaded background, so neither list
     * keeps showing a stale selection.
     */
    fun resetSelection() {// clear the selected background and stencil
        this.curFilterName = ""
        val stencils = this.stencilAdapter!!
        stencils.selectedIndex = -1
        stencils.pendingIndex = -1
        stencils.notifyDataSetChanged()
        val backgrounds = this.backgroundAdapter!!
        backgrounds.selectedPosition = -1
        backgrounds.previousPosition = -1
        backgrounds.notifyDataSetChanged()
    }

    /**
     * The first call creates the cut-out layer, limited to defaultWidth (1080), with this fragment
     * as its listener and autoSelect on. The load request is submitted before the layer is added
     * to the manager. Later calls reuse the layer and only submit a new load.
     */
    fun loadCutoutImage(path: String?, isAbsorb: Boolean) {
        val layer = this.cutoutLayer
        if (layer == null) {
            val newLayer = LayerCommand(requireActivity(), layerContext)
            this.cutoutLayer = newLayer
            newLayer.maxSize = this.defaultWidth
            newLayer.listener = this
            newLayer.autoSelect = true
            val request = newLayer.loadImage(path, isAbsorb)
            submitTask(request)
            this.layerManager?.addLayer(newLayer)
        } else {
            submitTask(layer.loadImage(path, isAbsorb))
        }
    }
    // Holder items go to the shared handler, save tasks get a handler of their own
    @Synchronized
    fun submitTask(filterResult: RenderTask?) {
        // Synchronized, so two callers cannot both create a LayerHolderHelper. Any other type,
        // including null, is dropped without effect.
        when (filterResult) {
            is EditorHolderItem -> {
                // The helper is created once and reused, so every EditorHolderItem is posted in
                // order to the same handler.
                if (this.layerHolderHelper == null) {
                    this.layerHolderHelper = LayerHolderHelper()
                }
                layerHolderHelper?.let { helper ->
                    helper.handler.obtainMessage().apply {
                        obj = filterResult
                        sendToTarget()
                    }
                }
            }
            is SaveTask -> {
                // Each SaveTask gets a new LayerHolder and is posted with message code 3 to that
                // holder's handler.
                LayerHolder(filterResult, this).mHandler.obtainMessage(3).sendToTarget()
            }
            else -> {}
        }

    }
    /**
     * Both branches build a Room query on CutoutStencil ordered by position and observe it as
     * LiveData from the invalidation tracker. That LiveData runs the query again whenever the
     * table changes and stops delivering when the view's lifecycle ends. The numbers passed to
     * MosaicQuery and EditorDataObserver differ between the two branches.
     */
    fun loadStencils(categoryGroupName: String, isHot: Boolean) {
        this.isHotGroup = isHot
        if (isHot) {
            val dao = this.viewModel!!.getStickerDao()
            // With isHot true, the single argument is bound to 1, selecting the rows whose isHot
            // is 1; the group name is ignored.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE isHot = ? ORDER BY position", 1)
            query.bindLong(1, 1)
            val database = dao.database
            val tableNames = arrayOf("CutoutStencil")
            val callable = MosaicQuery(dao, query, 13)
            database.invalidationTracker.createLiveData(tableNames, false, callable).observe(
                this.viewLifecycleOwner,
                EditorDataObserver(
                    this,
                    1
                )
            )
        } else {
            val dao = this.viewModel!!.getStickerDao()
            // With isHot false, the rows are filtered by the group name, bound as a string.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE cutoutGroupName = ? ORDER BY position", 1)
            query.bindString(1, categoryGroupName)
            val database = dao.database
            val tableNames = arrayOf("CutoutStencil")
            val callable = MosaicQuery(dao, query, 12)
            database.invalidationTracker.createLiveData(tableNames, false, callable).observe(
                this.viewLifecycleOwner,
                EditorDataObserver(
                    this,
                    2
                )
            )
        }
    }

    /**
     * Returns the first index whose fileName equals the argument. A currentGroup of type 0
     * searches stencilList and type 2 searches backgroundList. A null group, an empty or null
     * name, type 1 or no match all give -1. For example, with type 2 and backgrounds [a, b, b],
     * the name "b" gives 1.
     */
    fun findPosition(fileName: String?): Int {
        if (this.currentGroup != null && !TextUtils.isEmpty(fileName)) {
            val type = this.currentGroup!!.type
            if (type == 0) {
                val list = this.stencilList
                for (i in 0 until list.size) {
                    if (fileName == (list[i] as CutoutStencil).fileName) {
                        return i
                    }
                }
            } else if (type == 2) {
                val list = this.backgroundList
                for (i in 0 until list.size) {
                    if (fileName == (list[i] as CutoutBackground).fileName) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    override fun onClick(view: View?) {
        // Every click registered in setClickListener lands here and is routed by view id.
        val id = view!!.id
        if (id == 2131362570) {// no background
            val layer = this.cutoutLayer
            if (layer != null) {
                // With no background, the cut-out is put in free mode with selection and its
                // border turned off.
                layer.setFreeMode(true)
                this.layerContext!!.selectEnabled = false
                this.cutoutLayer!!.showBorder = false
            }
            this.ratio = 0.5625f
            this.editorView.setRadio(0.5625f)
            // Item 0 records that no background is chosen.
            this.Item = 0
            val titles = this.titleAdapter!!
            // The previously selected tab index is kept in defaultColor before the selection is
            // cleared, so that tab can be redrawn as unselected.
            titles.defaultColor = titles.selectedIndex
            titles.selectedIndex = -1
            titles.notifyItemChanged(-1)
            titles.notifyItemChanged(titles.defaultColor)
            val backgrounds = this.backgroundAdapter!!
            backgrounds.selectedPosition = -1
            backgrounds.previousPosition = -1
            backgrounds.notifyDataSetChanged()
            val stencils = this.stencilAdapter!!
            stencils.selectedIndex = -1
            stencils.pendingIndex = -1
            stencils.notifyDataSetChanged()
            this.colorAdapter!!.selectedPosition = -1
            this.setStencilVisible(false)
            this.backgroundLayer?.let {
                // backgroundMode 0 without an image clears the background layer.
                it.backgroundMode = 0
                it.useImage = false
                it.update()
            }
            this.exitAbsorbMode()
        } else if (id == 2131362568) {// pick a custom image
            // The slider mode is set to blur ahead of the pick; onActivityResult calls
            // updateSeekbar once an image arrives. The picker opens only when SelectorProvider has
            // a selector.
            this.seekbarMode = 1
            if (SelectorProvider.getSelector() != null) {
                ImagePicker.startSelect(null, this, this.requestCodeSelectImage)
            }
            this.colorAdapter!!.selectedPosition = -1
            this.exitAbsorbMode()
        } else if (id == 2131362567) {// custom color
            // A custom colour goes with the opacity slider, so seekbarMode is 0 before
            // updateSeekbar runs.
            this.seekbarMode = 0
            //show color picker popup
            val colorPopup = ColorPopup(
                this.requireActivity(),
                this.colorPalette,
                this.typeStyle
            )
            colorPopup.listener = androidx.work.impl.utils.MultiCallback(this, 7)
            // A gravity of 80 is Gravity.BOTTOM; the popup is placed relative to the cancel
            // button's window.
            colorPopup.showAtLocation(this.backgroundCancel, 80, 0, 0)
            this.colorAdapter!!.selectedPosition = -1
            this.strokeColorAdapter!!.selectedPosition = -1
            this.updateSeekbar()
            this.setStencilVisible(false)
            this.exitAbsorbMode()
        } else if (id == 2131362561) {// absorb a color from the image
            // Enters absorb mode. Both swatch highlights and the list selections are cleared, and
            // the circle shows the last absorbed colour, unless that colour is -1.
            this.isAbsorbMode = true
            this.colorAdapter!!.selectedPosition = -1
            this.resetSelection()
            this.updateSeekbar()
            val absorbColor = this.absorbColor
            if (absorbColor != -1) {
                this.backgroundAbsorbColor.setCircleBackgroundColor(absorbColor)
            }
            this.strokeColorAdapter!!.selectedPosition = -1
            backgroundAbsorbColor.setImageResource(2131232148)
            val layer = this.cutoutLayer
            if (layer != null) {
                val ele = layer.currentElement as CutoutStickerElement?
                if (ele != null) {
                    try {
                        ele.isAbsorbMode = true
                        val bitmap = ele.absorbBitmap
                        // An absorb bitmap is created only when none exists or the old one was
                        // recycled, and it is sized to the element's rect in ARGB_8888. A 400 by
                        // 300 rect takes 400 × 300 × 4 = 480,000 bytes.
                        if (bitmap == null || bitmap.isRecycled) {
                            val rectF = ele.rect
                            ele.absorbBitmap = Bitmap.createBitmap(
                                rectF.width().toInt(),
                                rectF.height().toInt(),
                                Bitmap.Config.ARGB_8888
                            )
                        }
                        val absorbBitmap = ele.absorbBitmap
                        if (absorbBitmap != null && !absorbBitmap.isRecycled) {
                            val canvas = Canvas(ele.absorbBitmap!!)
                            ele.absorbCanvas = canvas
                            // Drawing colour 0 clears the reused bitmap to transparent before the
                            // absorb source is built from it.
                            canvas.drawColor(0)
                            ele.absorbSource = ele.createAbsorbSource()
                        }
                    } catch (e: OutOfMemoryError) {
                        Log.e("CutoutStickerElement", "setAbsorbMode OutOfMemoryError" + e.message)
                    }
                    // These steps run even if the bitmap could not be allocated: the element
                    // switches to mode 8 and gets an absorbing outline style, creating a
                    // StrokeStyle when it has none.
                    ele.setMode(8)
                    if (ele.strokeStyle == null) {
                        ele.strokeStyle = StrokeStyle()
                    }
                    ele.strokeStyle!!.isAbsorb = true
                    ele.isStrokeEnabled = true
                }
                // Touch is turned off and absorbing turned on for the layer, so input on the
                // canvas samples a colour instead of moving the element. exitAbsorbMode reverses
                // these three flags.
                layer.touchEnabled = false
                layer.absorbEnabled = true
                this.cutoutLayer!!.absorbing = true
            }
            this.setStencilVisible(false)
            // The absorbed colour goes to the outline only on the stroke tab with a preset above
            // 0. In every other case it becomes the background colour in mode 2.
            if (this.tabType == 1 && this.strokeIndex > 0) {
                val curLayer = this.cutoutLayer
                if (curLayer != null) {
                    val curElement = curLayer.currentElement as CutoutStickerElement?
                    if (curElement != null) {
                        curElement.strokeColor = this.absorbColor
                        curElement.strokePaint.color = curElement.strokeColor
                        curElement.refresh()
                    }
                }
            } else {
                this.backgroundLayer?.let {
                    it.backgroundMode = 2
                    it.useImage = false
                    it.backgroundColor = this.absorbColor
                    it.update()
                }
            }
        } else if (id == 2131362562) {//When you select the background
            // Switches to the background tab with the opacity slider. Which list is shown depends
            // on the current group's type; a null group leaves the three lists as they were.
            this.tabType = 0
            this.seekbarMode = 0
            if (this.backgroundLayer != null) {
                this.backgroundAbsorbColor.setCircleBackgroundColor(this.backgroundPickColor)
            }
            this.seekbarTitle.text = this.requireContext().resources.getText(2131952259)
            this.backgroundCustomImage.visibility = View.VISIBLE
            this.strokeColorRecycler.visibility = View.GONE
            this.backgroundRecyclerColor.visibility = View.VISIBLE
            this.recyclerStroke.visibility = View.GONE
            this.llCutoutBackgroundTitle.visibility = View.VISIBLE
            val group = this.currentGroup
            if (group != null) {
                val type = group.type
                if (type == 1) {
                    this.llCutoutBackgroundColor.visibility = View.VISIBLE
                    this.stencilRecycler.visibility = View.GONE
                    this.backgroundRecycler.visibility = View.GONE
                } else if (type == 0) {
                    this.stencilRecycler.visibility = View.VISIBLE
                    this.backgroundRecycler.visibility = View.GONE
                    this.llCutoutBackgroundColor.visibility = View.GONE
                } else if (type == 2) {
                    this.stencilRecycler.visibility = View.GONE
                    this.backgroundRecycler.visibility = View.VISIBLE
                    this.llCutoutBackgroundColor.visibility = View.GONE
                }
            }
            this.setTitleColor(this.backgroundBackground, true)
            this.setTitleColor(this.backgroundStroke, false)
            this.updateSeekbar()
        } else if (id == 2131362579) {// stroke tab
            this.tabType = 1
            val layer = this.cutoutLayer
            if (layer != null) {
                val curElement = layer.currentElement as CutoutStickerElement?
                if (curElement != null && curElement.isStrokeEnabled) {
                    this.backgroundAbsorbColor.setCircleBackgroundColor(curElement.strokeColor)
                } else {
                    this.backgroundAbsorbColor.setCircleBackgroundColor(this.strokePickColor)
                }
            }
            this.backgroundCustomImage.visibility = View.GONE
            this.recyclerStroke.visibility = View.VISIBLE
            this.strokeColorRecycler.visibility = View.VISIBLE
            this.backgroundRecyclerColor.visibility = View.GONE
            this.llCutoutBackgroundTitle.visibility = View.GONE
            this.stencilRecycler.visibility = View.GONE
            this.backgroundRecycler.visibility = View.GONE
            // This block chooses the colour row's visibility and the slider title from
            // strokeIndex.
            if (this.strokeIndex != 0) {
                this.seekbarMode = 0
                this.llCutoutBackgroundColor.visibility = View.VISIBLE
                this.seekbarTitle.text = this.requireContext().resources.getText(2131951996)
            } else {
                this.seekbarMode = 2
                this.llCutoutBackgroundColor.visibility = View.INVISIBLE
                this.seekbarTitle.text = this.requireContext().resources.getText(2131952259)
            }
            this.setTitleColor(this.backgroundBackground, false)
            this.setTitleColor(this.backgroundStroke, true)
            val index = this.strokeIndex
            // seekbarMode's final value is set here: a strokeIndex of 0 or -1 gives opacity (0),
            // and any other preset gives width (2).
            this.seekbarMode = if (index != -1 && index != 0) 2 else 0
            this.updateSeekbar()
            this.exitAbsorbMode()
        } else if (id == 2131362566) {// cancel
            this.exitAbsorbMode()
            if (this.actionHolder != null) {
                this.dismissAllowingStateLoss()
            }
        } else if (id == 2131362571) {//Export
            this.exitAbsorbMode()
            if (this.actionHolder != null) {
                val layer = this.cutoutLayer
                if (layer != null) {
                    layer.setFreeMode(false)
                    this.backgroundProgressBar.visibility = View.VISIBLE
                    this.cutoutLayer!!.refresh()
                    this.backgroundLayer?.isSaving = true
                    val options = ExportOptions(this.exportPath)
                    this.exportOptions = options
                    options.quality = 100
                    val editorWidth = this.editorView.editorWidth
                    val editorHeight = this.editorView.editorHeight
                    // f is width over height, and the longer editor side is compared with
                    // maxExportSize (1920).
                    val f = editorWidth * 1.0f / editorHeight
                    val max = Math.max(editorWidth, editorHeight)
                    val maxExportSize = this.maxExportSize
                    if (max > maxExportSize) {
                        // When the longer side is above 1920, the export uses the editor's own
                        // size, and the bitmap is rendered and handed to a SaveTask right away.
                        this.exportOptions!!.setSize(editorWidth, editorHeight)
                        this.layerContext!!.selectEnabled = false
                        this.cutoutLayer!!.showBorder = false
                        val application = AbstractApplication.getApplication()
                        LayerContext(application, null)
                        val finalEditorShow = FinalEditorShow(this.exportOptions)
                        finalEditorShow.maxWidth = this.editorView.maxWidth
                        finalEditorShow.maxHeight = this.editorView.maxHeight
                        finalEditorShow.editor = this.layerContext
                        finalEditorShow.finalBitmap
                        val currentOptions = this.exportOptions
                        if (currentOptions != null) {
                            val bitmap = finalEditorShow.finalBitmap
                            val saveTask = SaveTask(currentOptions, bitmap)
                            val callback = this.saveCallback
                            saveTask.attachCallback(callback)
                            saveTask.callback = callback
                            this.submitTask(saveTask)
                        }
                    } else {
                        // Otherwise the longer side is scaled to 1920 and the other side follows
                        // the aspect. For example, 1600 by 800 gives f = 2.0 and a size of 1920 by
                        // 960, and 800 by 1600 gives f = 0.5 and 960 by 1920.
                        if (f > 1.0f) {
                            this.exportOptions!!.setSize(maxExportSize, (maxExportSize / f).toInt())
                        } else {
                            this.exportOptions!!.setSize((maxExportSize * f).toInt(), maxExportSize)
                        }
                        this.layerContext!!.selectEnabled = false
                        this.cutoutLayer!!.showBorder = false
                        val size = this.exportOptions!!.size
                        val width = size.width
                        val height = size.height
                        // The editor is given the export size and asked to lay out again. The
                        // saving waits for that new layout, not this call.
                        this.editorView.isExport = true
                        this.editorView.exportWidth = width
                        this.editorView.exportHeight = height
                        this.editorView.requestLayout()
                        val application = AbstractApplication.getApplication()
                        LayerContext(application, null)
                        // Kotlin Ref holders carry the renderer and the flag into the listener by
                        // reference, so the listener and this method share the same values.
                        val editorShowRef = Ref.ObjectRef<FinalEditorShow>()
                        val finalEditorShow = FinalEditorShow(this.exportOptions)
                        editorShowRef.element = finalEditorShow
                        finalEditorShow.maxWidth = this.editorView.maxWidth
                        finalEditorShow.maxHeight = this.editorView.maxHeight
                        val element = editorShowRef.element
                        element.editor = this.layerContext
                        element.prepare()
                        val isFirstLayout = Ref.BooleanRef()
                        isFirstLayout.element = true
                        // export once the editor has been laid out at the export size
                        this.editorView.addOnLayoutChangeListener(
                            EditorLayoutListener(
                                isFirstLayout,
                                this,
                                size,
                                editorShowRef
                            )
                        )
                    }
                }
            }
        }
    }
    /**
     * Does nothing unless absorb mode is on. Otherwise it restores touch on the cut-out layer and
     * resets every element's absorb flags. It then recycles and nulls each live absorb bitmap, so
     * the next absorb click allocates a new one.
     */
    fun exitAbsorbMode() {
        if (this.isAbsorbMode) {
            this.isAbsorbMode = false
            this.backgroundAbsorbColor.setImageResource(2131232147)
            val layer = this.cutoutLayer
            if (layer != null) {
                layer.touchEnabled = true
                layer.absorbEnabled = false
                layer.absorbing = false
                for (item in layer.elements) {
                    val element = item as CutoutStickerElement
                    element.isAbsorbed = false
                    element.isAbsorbMode = false
                    val bitmap = element.absorbBitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        element.absorbBitmap!!.recycle()
                        element.absorbBitmap = null
                    }
                }
            }
        }
    }
    /**
     * Records the file name, sets Item to 5 and hides the stencil. It then resizes the canvas to
     * the background's aspect, loads the background's local file and puts the cut-out in free
     * mode.
     */
    fun selectBackground(cutoutBackground: CutoutBackground) {
        val fileName = cutoutBackground.fileName
        this.curFilterName = fileName
        this.Item = 5
        this.setStencilVisible(false)
        if (this.backgroundLayer != null) {
            val height = cutoutBackground.height
            // For example, a 1080 by 1350 background gives 0.8. A height of 0 falls back to
            // 0.5625.
            val newRatio = if (height == 0) 0.5625f else cutoutBackground.width * 1.0f / height
            this.ratio = newRatio
            this.editorView.setRadio(newRatio)
            this.submitTask(this.backgroundLayer!!.loadImage(cutoutBackground.localPath))
            this.cutoutLayer?.setFreeMode(true)
        }
    }
    /**
     * Needs both the background layer and the layer manager. It records the file name and sets
     * Item to 4, then shows the stencil layer and resizes the canvas to the stencil's width over
     * height. The stencil's background image goes to the background layer and its cover image to
     * the stencil layer.
     */
    fun selectStencil(cutoutStencil: CutoutStencil) {
        val fileName = cutoutStencil.fileName
        this.curFilterName = fileName
        this.Item = 4
        if (this.backgroundLayer != null && this.layerManager != null) {
            this.setStencilVisible(true)
            val newRatio = cutoutStencil.width * 1.0f / cutoutStencil.height
            this.ratio = newRatio
            this.editorView.setRadio(newRatio)
            this.submitTask(this.backgroundLayer!!.loadImage(cutoutStencil.cutoutBackgroundLocalPath))
            val layer = this.stencilLayer
            // If the stencil layer does not exist yet, it is created, loaded and then added to the
            // manager; otherwise the existing layer just gets a new cover.
            if (layer == null) {
                val newLayer = Element(this.requireContext(), this.layerContext)
                this.stencilLayer = newLayer
                val request = StencilLoadRequest(null, 0)
                request.path = cutoutStencil.cutoutCoverLocalPath
                request.context = newLayer.context
                request.layer = newLayer
                this.submitTask(request)
                this.layerManager!!.addLayer(this.stencilLayer)
            } else {
                val request = StencilLoadRequest(null, 0)
                request.path = cutoutStencil.cutoutCoverLocalPath
                request.context = layer.context
                request.layer = layer
                this.submitTask(request)
            }
            val cutout = this.cutoutLayer
            if (cutout != null) {
                // A free stencil leaves the cut-out movable. Otherwise every element is fixed to
                // the stencil's view size, with auto-fit off and the stencil's width and height as
                // its ratio.
                if (cutoutStencil.isFree) {
                    cutout.setFreeMode(true)
                } else {
                    val viewWidth = cutoutStencil.viewWidth
                    val viewHeight = cutoutStencil.viewHeight
                    for (item in cutout.elements) {
                        val element = item as CutoutStickerElement
                        val ratioWidth = cutoutStencil.width.toFloat()
                        val ratioHeight = cutoutStencil.height.toFloat()
                        element.fixedSize = true
                        element.fixedWidth = viewWidth
                        element.fixedHeight = viewHeight
                        element.autoFit = false
                        element.ratioWidth = ratioWidth
                        element.ratioHeight = ratioHeight
                    }
                }
                val curStrokeIndex = cutoutStencil.strokeIndex
                // The stencil's strokeIndex must index strokeList, and that preset is applied to
                // every element.
                val strokeStyle = this.strokeList[curStrokeIndex] as StrokeStyle
                var stencilStrokeColor: Int? = null
                // A stencil colour must be in a form Color.parseColor accepts, which throws
                // IllegalArgumentException otherwise. When the colour is empty, each element keeps
                // the colour the preset gave it.
                if (!TextUtils.isEmpty(cutoutStencil.strokeColor)) {
                    stencilStrokeColor = Color.parseColor(cutoutStencil.strokeColor)
                }
                for (item in this.cutoutLayer!!.elements) {
                    val element = item as CutoutStickerElement
                    element.strokeType = curStrokeIndex
                    element.applyStrokeStyle(strokeStyle)
                    if (stencilStrokeColor != null) {
                        element.strokeColor = stencilStrokeColor
                        element.strokePaint.color = stencilStrokeColor
                        element.refresh()
                    }
                }
            }
        }
    }
    fun setStencilVisible(isVisible: Boolean) {
        val layer = this.stencilLayer
        if (layer != null) {
            if (isVisible) {
                layer.setVisibility(View.VISIBLE)
            } else {
                // INVISIBLE rather than GONE. The call does nothing while the stencil layer is
                // null.
                layer.setVisibility(View.INVISIBLE)
            }
        }
    }
    // restarts the download of backgrounds whose files are missing
    fun downloadBackgrounds(dataList: List<*>) {
        val size = dataList.size
        for (i in 0 until size) {
            val filterData = dataList[i] as CutoutBackground
            // Only entries whose downloadState is 2 are checked. A missing file, or an empty path,
            // resets the entry to state 1 with zero progress and size, and starts one thread per
            // entry. The last argument is 0 when a path was set and 1 when it was empty.
            if (filterData.downloadState == 2) {
                if (!TextUtils.isEmpty(filterData.localPath)) {
                    if (!File(filterData.localPath).exists()) {
                        filterData.downloadState = 1
                        filterData.progress = 0
                        filterData.downloadSize = 0
                        Thread(
                            OnDownloadListener(
                                filterData, this, 0
                            )
                        ).start()
                    }
                } else {
                    filterData.downloadState = 1
                    filterData.progress = 0
                    filterData.downloadSize = 0
                    Thread(
                        OnDownloadListener(
                            filterData, this, 1
                        )
                    ).start()
                }
            }
        }
    }
    // restarts the download of stencils whose files are missing or empty
    fun downloadStencils(dataList: List<*>) {
        val size = dataList.size
        for (i in 0 until size) {
            val cutoutStencil = dataList[i] as CutoutStencil
            // Only entries with downloadState 2 are looked at. Each affected entry is reset to
            // state 1 with zero progress and size, and one Download thread is started per entry.
            if (cutoutStencil.downloadState == 2) {
                if (!TextUtils.isEmpty(cutoutStencil.cutoutCoverLocalPath) && !TextUtils.isEmpty(
                        cutoutStencil.cutoutBackgroundLocalPath
                    ) && !TextUtils.isEmpty(
                        cutoutStencil.cutoutThumbLocalPath
                    )) {
                    val coverFile = File(cutoutStencil.cutoutCoverLocalPath)
                    val backgroundFile = File(cutoutStencil.cutoutBackgroundLocalPath)
                    val thumbFile = File(cutoutStencil.cutoutThumbLocalPath)
                    // A retry starts here only when at least one of the three files is missing.
                    // Inside, each file that is missing or has zero length is deleted and its path
                    // cleared, so files that are present with content keep their paths.
                    if (!coverFile.exists() || !backgroundFile.exists() || !thumbFile.exists()) {
                        cutoutStencil.downloadState = 1
                        cutoutStencil.progress = 0
                        cutoutStencil.downloadSize = 0
                        if (!coverFile.exists() || coverFile.length() == 0L) {
                            coverFile.delete()
                            cutoutStencil.cutoutCoverLocalPath = ""
                        }
                        if (!backgroundFile.exists() || backgroundFile.length() == 0L) {
                            backgroundFile.delete()
                            cutoutStencil.cutoutBackgroundLocalPath = ""
                        }
                        if (!thumbFile.exists() || thumbFile.length() == 0L) {
                            thumbFile.delete()
                            cutoutStencil.cutoutThumbLocalPath = ""
                        }
                        Thread(
                            Download(
                                this, cutoutStencil, 0
                            )
                        ).start()
                    }
                } else {
                    // When any of the three paths is empty, each file whose path is set is
                    // deleted. The path strings are left as they are, and Download is started with
                    // 1.
                    cutoutStencil.downloadState = 1
                    cutoutStencil.progress = 0
                    cutoutStencil.downloadSize = 0
                    val coverPath = cutoutStencil.cutoutCoverLocalPath
                    if (!TextUtils.isEmpty(coverPath)) {
                        File(coverPath).delete()
                    }
                    val backgroundPath = cutoutStencil.cutoutBackgroundLocalPath
                    if (!TextUtils.isEmpty(backgroundPath)) {
                        File(backgroundPath).delete()
                    }
                    val thumbPath = cutoutStencil.cutoutThumbLocalPath
                    if (!TextUtils.isEmpty(thumbPath)) {
                        File(thumbPath).delete()
                    }

                    Thread(
                        Download(
                            this, cutoutStencil, 1
                        )
                    ).start()
                }
            }
        }
    }
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Opacity and outline width follow each step of the drag. Blur (mode 1) is ignored here
        // and applied in onStopTrackingTouch, so the background image is reloaded once per drag
        // rather than once per step. Changes made in code while isUpdatingSeekbar is set are
        // skipped.
        val mode = this.seekbarMode
        if (mode == 0) {
            val layer = this.cutoutLayer
            if (layer != null && !isUpdatingSeekbar) {
                val ele = layer.currentElement as CutoutStickerElement?
                if (ele != null) {
                    // alphaValue keeps the value the slider restores in updateSeekbar, and
                    // bitmapPaint.alpha makes it visible; both take 0..255.
                    ele.alphaValue = progress
                    ele.bitmapPaint.alpha = progress
                    ele.refresh()
                }
            }
        } else if (mode != 1 && mode == 2) {
            val layer = this.cutoutLayer
            if (layer != null && !isUpdatingSeekbar) {
                val ele = layer.currentElement as CutoutStickerElement?
                if (ele != null) {
                    // The same rule as onColorSelected applies: width changes reach an element
                    // only in mode 8 or when the layer holds one element.
                    if (ele.mode != 8 && layer.getElementCount() != 1) {
                        return
                    }
                    val outlineType = ele.strokeType
                    ele.strokeProgress = progress
                    val palette = ele.strokeStyle
                    if (palette != null) {
                        // The element's stroke style keeps the raw slider value, so a later colour
                        // pick copies this width along with the rest of the style.
                        palette.width = progress
                    }
                    // The progress is treated as dp and converted to pixels. For a dashed stroke
                    // (strokeType 2) the dash and the gap are both twice the stroke width, and the
                    // phase is half a dash. If dpToPx gives 11 px, the dashes and gaps are 22 px
                    // with phase 11. The outline paint is always twice the stroke width.
                    val strokeWidth = MaskHelper.dpToPx(ele.owner.context, progress.toFloat())
                    ele.strokeWidth = strokeWidth
                    val paint = ele.strokePaint
                    paint.strokeWidth = strokeWidth.toFloat()
                    if (outlineType == 2) {
                        ele.dashLength = ele.strokeWidth * 2
                        val f = ele.dashLength.toFloat()
                        paint.pathEffect = DashPathEffect(floatArrayOf(f, f), f / 2.0f)
                    }
                    ele.outlinePaint.strokeWidth = (ele.strokeWidth * 2).toFloat()
                    ele.refresh()
                }
            }
        }
    }

    /**
     * Used only for the blur mode. It requires a background layer with a non-empty imagePath,
     * stores the slider value as blurRadius and reloads the image from its Uri, so the blur is
     * applied.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val mode = this.seekbarMode
        if (mode != 0 && mode == 1) {
            val layer = this.backgroundLayer
            if (layer != null && !TextUtils.isEmpty(layer.imagePath)) {
                this.backgroundLayer!!.blurRadius = seekBar!!.progress
                this.submitTask(this.backgroundLayer!!.loadUri(this.backgroundLayer!!.imageUri))
            }
        }
    }
    /**
     * Which kind of background is in use: 0 none, 1 picked image, 4 stencil, 5 downloaded
     * background.
     */
    var Item = 0
    /**
     * The file name of the chosen stencil or downloaded background, set by the two select methods
     * and cleared by resetSelection.
     */
    var curFilterName: String? = ""
    /**
     * Sets the slider's title, range and value for seekbarMode. Mode 0 and mode 2 raise
     * isUpdatingSeekbar around their changes. Mode 1 does not need it, because onProgressChanged
     * ignores that mode.
     */
    fun updateSeekbar() {
        val mode = this.seekbarMode
        if (mode == 0) {
            this.seekbarTitle.text = this.requireContext().resources.getText(2131952259)
            isUpdatingSeekbar = true
            this.transparencySeekbar.max = 255
            val cutout = this.cutoutLayer
            if (cutout != null) {
                val layer = cutout.currentElement as CutoutStickerElement?
                if (layer != null) {
                    // Shows the element's stored opacity, or 255 (fully opaque) when there is no
                    // element or no cut-out layer.
                    this.transparencySeekbar.progress = layer.alphaValue
                } else {
                    this.transparencySeekbar.progress = 255
                }
            } else {
                this.transparencySeekbar.progress = 255
            }
            isUpdatingSeekbar = false
        } else if (mode == 1) {
            // Mode 1 reads backgroundLayer with !!, so the background layer must exist.
            val blurRadius = this.backgroundLayer!!.blurRadius
            this.transparencySeekbar.progress = blurRadius
            this.transparencySeekbar.max = 25
            this.seekbarTitle.text = this.requireContext().resources.getText(2131951696)
            this.cutoutLayer?.refresh()
        } else if (mode == 2) {
            this.seekbarTitle.text = this.requireContext().resources.getText(2131951996)
            isUpdatingSeekbar = true
            this.transparencySeekbar.max = 15
            val cutout = this.cutoutLayer
            if (cutout != null) {
                val layer = cutout.currentElement as CutoutStickerElement?
                if (layer != null && (layer.mode == 8 || cutout.getElementCount() == 1)) {
                    // The width is shown only for an element that may be edited, in mode 8 or
                    // alone on the layer; otherwise the slider keeps its old value under the new
                    // range.
                    this.transparencySeekbar.progress = layer.strokeProgress
                }
            }
            isUpdatingSeekbar = false
        }
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }
    /**
     * Any OK result carrying the Uri list is taken, and only the first Uri is loaded. The
     * background layer is created if it is missing, the stencil is hidden and Item is set to 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val list = data.getParcelableArrayListExtra<Uri>(this.keySelectUris)
            if (list != null && list.isNotEmpty()) {
                val uri = list[0] as Uri
                this.setStencilVisible(false)
                if (this.backgroundLayer == null) {
                    this.backgroundLayer = LayerItem(this.requireContext(), this.layerContext)
                    this.layerManager!!.addLayer(this.backgroundLayer)
                    this.layerManager!!.setCurrentIndex(0)
                }
                this.submitTask(this.backgroundLayer!!.loadUri(uri))
                this.updateSeekbar()
                this.Item = 1
                this.resetSelection()
            }
        }
    }
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // keep the container at its previous bounds and center the editor inside it
        if (view!!.id == 2131362596 && top < 0) {
            // For example, old bounds 100 to 1300 and an editor 800 high give a half-height of
            // 600, so the editor runs from 200 to 1000.
            this.cutoutContainer.top = oldTop
            this.cutoutContainer.bottom = oldBottom
            val i = (oldBottom - oldTop) / 2
            val height = i - this.editorView.height / 2
            val height2 = this.editorView.height + height
            this.editorView.top = height
            this.editorView.bottom = height2
        }
    }
    /**
     * Runs before onViewCreated, so the theme fields are ready when setClickListener uses them.
     * The theme is read only from an EditorHost host, which is cast to PhotoEditorActivity, so any
     * EditorHost of another class throws ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity
        if (activity is EditorHost) {
            controller = activity
        }
        if (controller != null) {
            typeStyle = (controller as PhotoEditorActivity).typeStyle
        }
        if (typeStyle == ThemeStyle.WHITE) {
            themeTextColor = this.requireContext().getColor(2131100025)
            themeBackgroundColor = this.requireContext().getColor(2131100020)
            seekbarThumbColor = this.requireContext().getColor(2131100031)
            seekbarProgressColor = this.requireContext().getColor(2131100030)
        }

    }
    /**
     * The checked colour is the same in both themes. An unchecked tab uses themeTextColor in a
     * custom theme and a fixed resource colour in the default theme.
     */
    fun setTitleColor(textView: AppCompatTextView, isChecked: Boolean) {
        if (this.typeStyle != ThemeStyle.DEFAULT) {
            if (isChecked) {
                textView.setTextColor(this.requireContext().getColor(2131100006))
                return
            }
            textView.setTextColor(this.themeTextColor)
            return
        } else {
            if (isChecked) {
                textView.setTextColor(this.requireContext().getColor(2131100006))
                return
            }
            textView.setTextColor(this.requireContext().getColor(2131100020))
            return
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels mainScope, ending any coroutine launched from this fragment.
        mainScope.cancel()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Recycles the source and mask bitmaps of each cut-out element, skipping any that are null
        // or already recycled. The layer object is kept, so its elements must not be drawn again
        // after this.
        cutoutLayer?.let {
            for (item in it.elements) {
                val ele = item as CutoutStickerElement
                val sourceBitmap = ele.sourceBitmap
                if (sourceBitmap != null && !sourceBitmap.isRecycled) {
                    ele.sourceBitmap!!.recycle()
                }
                val maskBitmap = ele.maskBitmap
                if (maskBitmap != null && !maskBitmap.isRecycled) {
                    ele.maskBitmap!!.recycle()
                }
            }
        }

    }
    /**
     * The last sampled colour. The absorb button paints the circle with it unless it is -1, and it
     * recolours the outline or background.
     */
    var absorbColor = -0x1000000
    /**
     * Shown on the absorb circle when the background tab opens.
     */
    var backgroundPickColor = -0x1000000
    /**
     * Shown on the absorb circle on the stroke tab when the element's outline is off.
     */
    var strokePickColor = -0x1000000
    val exportPath = ""
    /**
     * The export limit. An editor whose longer side is within it is scaled so that side becomes
     * exactly 1920.
     */
    val maxExportSize = 1920

    /**
     * The exception handler for the coroutine launched in onViewCreated.
     */
    val exceptionHandler = CallbackDelegate(this)
    /**
     * Attached to each export SaveTask as its callback.
     */
    val saveCallback = ImageLoadCallback(this, 1)

    // The names the cutout holders read them by.
    /** The chosen outline preset, an index into stencilPresetList. */
    var colorIndex: Int
        get() = strokeIndex
        set(value) { strokeIndex = value }
    /** The slider's mode (see seekbarMode): 0 for preset 0, 2 for an outline preset. */
    var colorPanelMode: Int
        get() = seekbarMode
        set(value) { seekbarMode = value }
    /**
     * Always the fixed defaultWidth, not the measured panel width.
     */
    val panelWidth: Int get() = defaultWidth
    /**
     * Reads and writes isDownloading.
     */
    var stencilDownloading: Boolean
        get() = isDownloading
        set(value) { isDownloading = value }
    /**
     * Reads and writes isUpdatingSeekbar, so outside code can suppress onProgressChanged the same
     * way updateSeekbar does.
     */
    var seekbarSyncing: Boolean
        get() = isUpdatingSeekbar
        set(value) { isUpdatingSeekbar = value }
    /**
     * The same list object as titleItems, not a copy.
     */
    val categoryList: ArrayList<TitleItem> get() = titleItems
    /**
     * Reads and writes categoryName.
     */
    var selectedName: String
        get() = categoryName
        set(value) { categoryName = value }
    /** The category panel shown: 0 stencils, 1 colours, 2 downloaded backgrounds. */
    var panelMode = 0
    /** The cut-out layer, whose current photo the outline presets apply to. */
    val layerHost: LayerCommand? get() = cutoutLayer
    /** The editor that the export goes back to, and the layer whose canvas sizes it. */
    val backgroundListener: PhotoEditorActivity? get() = actionHolder?.activity
    /**
     * Returns the same cut-out layer as layerHost.
     */
    val foregroundHolder: LayerCommand? get() = cutoutLayer

    /** After the export is saved: changed is kept, and close ends the tool. */
    fun refreshBackground(close: Boolean, changed: Boolean) {
        isChanged = changed
        // dismissAllowingStateLoss does not throw if it runs after the host's state has been
        // saved, as a save callback may.
        if (close) dismissAllowingStateLoss()
    }

}
