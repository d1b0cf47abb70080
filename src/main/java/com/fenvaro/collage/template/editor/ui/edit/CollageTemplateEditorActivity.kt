/*
 * The activity runs the collage template editor screen and turns each tap, gesture and adapter
 * callback into an EditorEvent passed to editViewModel.onEvent. Results come back through
 * editViewModel.uiState, which is collected while the screen is STARTED and handed to
 * collectEditorState. Bottom panels are switched by BottomAnimator, which calls back into
 * showFragmentByTag, hideFragment, toggleLayersPanel and the two selection-clearing helpers. Below
 * Android R, saving and image picking first request permissions: the intended action is kept in
 * pendingPermissionAction, survives recreation through the saved Bundle, and is resumed in
 * handlePermissionsResult. The companion object builds launch intents and exposes private state to
 * the state collectors.
 */
package com.fenvaro.collage.template.editor.ui.edit

import adapter.LayersAdapter
import adapter.LayersScrollListener
import adapter.OperationAdapter
import adapter.OperationScrollListener
import adapter.ToolsAdapter
import ads.AdsServiceProvider
import analytics.AnalyticsTracker
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseContextHelper
import bottom.BottomPanelFragment
import callback.ToolbarStateListener
import com.bumptech.glide.Glide
import com.fenvaro.ads.proxy.AdsService
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableBackgroundLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableImageLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditablePlaceholderLayer
import com.fenvaro.collage.template.editor.proxy.GeneratedCollageTemplateEditorConfigProxy
import com.fenvaro.collage.template.editor.proxy.GeneratedCollageTemplateEditorImagePickerProxy
import com.fenvaro.collage.template.editor.proxy.ProxyUtils
import databinding.CollageTemplateActivityEditorBinding
import doodle.Doodle
import export.ExportDialog
import filter.FilterFragment
import helper.BottomAnimator
import helper.PendingPermissionAction
import host.ToolFragmentHost
import item.BorderItem
import item.EditableItem
import item.TransformableItem
import kotlinx.coroutines.launch
import layers.LayersFragment
import layout.CanvasLayout
import layout.LayoutContainer
import listener.DoodleListener
import listener.LayerClickListener
import listener.LayerListener
import listener.LayerTransformListener
import media.MediaType
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import model.EditorTool
import model.ToolOperator
import model.TransformAction
import option.OptionFragment
import placeholder.PlaceholderDialog
import res.AppLifecycleHelper
import res.Colors
import res.Strings
import res.ViewIds
import shape.ShapeFragment
import tools.ToolsFragment
import util.PermissionDialogs
import util.PermissionHelper

/** Collage template editor screen. */
class CollageTemplateEditorActivity :
    AppCompatActivity(), View.OnClickListener, ToolbarStateListener {

    /**
     * Public so the companion accessors can reach it; it is only set once onCreate inflates the
     * layout, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CollageTemplateActivityEditorBinding
    private lateinit var toolsAdapter: ToolsAdapter
    private lateinit var layersAdapter: LayersAdapter
    private lateinit var operationAdapter: OperationAdapter
    /**
     * Built in onCreate with callbacks into this activity, and exposed through
     * getBottomAnimatorOf.
     */
    lateinit var bottomAnimator: BottomAnimator

    /**
     * Created lazily on first access, so createViewModelFactory reads the intent extras at that
     * moment; the factory only matters the first time, because a retained ViewModel is reused
     * after configuration changes.
     */
    val editViewModel: EditViewModel by viewModels { createViewModelFactory() }
    private val mediaViewModel: MediaViewModel by viewModels()

    /**
     * Both launchers are registered in onCreate, as registerForActivityResult requires
     * registration before the activity is started.
     */
    private lateinit var pickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Both proxies may stay null; every use goes through safe calls, so the related features do
     * nothing when a proxy is missing.
     */
    private var imagePickerProxy: GeneratedCollageTemplateEditorImagePickerProxy? = null
    private var configProxy: GeneratedCollageTemplateEditorConfigProxy? = null
    /**
     * Obtained when the activity object is constructed, before onCreate; a null service skips
     * every banner and interstitial call.
     */
    private var adsService: AdsService? = AdsServiceProvider.getAdsService()

    /**
     * Records which action triggered the last permission request so it can be carried out after
     * the grant; only the granted branch of handlePermissionsResult clears it.
     */
    private var pendingPermissionAction: PendingPermissionAction? = null
    /**
     * Saved and restored with the instance state; the collectors read and write it through
     * isReplaceGuideShown and setReplaceGuideShown.
     */
    private var replaceGuideShown: Boolean = false

    override fun attachBaseContext(newBase: Context) {
        // super runs first so the base context exists before BaseContextHelper.attach receives the
        // activity.
        super.attachBaseContext(newBase)
        BaseContextHelper.attach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge layout with a black navigation bar style.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(Color.BLACK, Color.BLACK),
        )
        // The binding must be inflated and set as content before any later step in onCreate
        // touches its views.
        binding = CollageTemplateActivityEditorBinding.inflate(layoutInflater).also { setContentView(it.root) }
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Both flags false request light system-bar icons, which match the black bars set above.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
        // Routes every insets dispatch on the decor view through applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets -> applyWindowInsets(view, insets) }
        // The banner placed in adsLayout here is destroyed in onDestroy.
        adsService?.createAdaptiveBanner(application, binding.adsLayout)
        configProxy = ProxyUtils.getAnnotationConfigProxy()

        // Restore transient dialog/permission state across configuration changes.
        savedInstanceState?.let {
            // The flag defaults to false when no state was saved, such as on a fresh launch.
            replaceGuideShown = it.getBoolean(KEY_REPLACE_GUIDE_SHOWED, false)
            it.getString(KEY_PENDING_PERMISSION_ACTION)?.let { name ->
                if (name.isNotEmpty()) {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // PendingPermissionAction constant; an empty name is skipped before this call.
                    pendingPermissionAction = PendingPermissionAction.valueOf(name)
                }
            }
        }

        // Each permission result is forwarded to requestPermissionsResult, which resumes
        // pendingPermissionAction.
        permissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { requestPermissionsResult(it) }

        imagePickerProxy = ProxyUtils.getAnnotationImagePickerProxy()
        pickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onPickActivityResult(it)
            }

        // Undo and redo stay disabled until onHistoryChanged reports non-zero counts.
        binding.undoImageButton.isEnabled = false
        binding.redoImageButton.isEnabled = false

        // Bound to this activity's lifecycle, so the callback stops receiving back events once the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Paired with unregister and reset in onDestroy.
        AnalyticsTracker.register(this)

        val resources = resources
        // The lambdas let BottomAnimator show a fragment by tag, hide one, switch the layers panel
        // and clear tool or layer selection without holding the activity itself.
        bottomAnimator = BottomAnimator(
            binding,
            resources,
            { tag, factory -> showFragmentByTag(tag, factory) },
            { fragment -> hideFragment(fragment) },
            { show, open -> toggleLayersPanel(show, open) },
            { clearToolSelection() },
            { clearLayerSelection() },
        )

        // The tapped position is passed along so onToolSelected can tell whether the already
        // selected tool was tapped again.
        toolsAdapter = ToolsAdapter { tool, position ->
            onToolSelected(tool, position)
        }
        binding.toolsRecyclerView.adapter = toolsAdapter

        // The adapter gets bitmaps by index through getLayerBitmap, reports taps to
        // onLayerSelected and reports canvas size changes to onCanvasSizeChanged.
        layersAdapter = LayersAdapter(
            Glide.with(this),
            { getLayerBitmap(it) },
            { onLayerSelected(it) },
            { w, h -> onCanvasSizeChanged(w, h) },
        )
        binding.layersRecyclerView.addOnScrollListener(LayersScrollListener(this))
        // The adapter is attached to the list before it is set as the list's adapter.
        layersAdapter.attachToRecyclerView(binding.layersRecyclerView)
        binding.layersRecyclerView.adapter = layersAdapter

        operationAdapter = OperationAdapter { onOperatorSelected(it) }
        binding.operationRecyclerView.addOnScrollListener(OperationScrollListener(this))
        binding.operationRecyclerView.adapter = operationAdapter

        // The final flag separates a finished transform (true) from intermediate updates during a
        // gesture (false), so the ViewModel receives both with the same layer id and matrix.
        binding.editor.setOnLayerTransformListener(object : LayerTransformListener {
            override fun onTransformFinished(layer: EditableItem, matrix: Matrix) {
                editViewModel.onEvent(EditorEvent.ItemTransformEvent(layer.id, matrix, true))
            }

            override fun onTransforming(layer: EditableItem, matrix: Matrix) {
                editViewModel.onEvent(EditorEvent.ItemTransformEvent(layer.id, matrix, false))
            }
        })
        binding.editor.setOnLayerListener(layerListener)
        binding.editor.setOnLayerClickListener(layerClickListener)
        // Each finished doodle is passed to the ViewModel as a DoodleEvent after the default
        // handler runs.
        binding.editor.setOnDoodleListener(object : DoodleListener {
            override fun onDoodleAdded(doodle: Doodle) {
                super.onDoodleAdded(doodle)
                editViewModel.onEvent(EditorEvent.DoodleEvent(doodle))
            }
        })

        // All these views share onClick, which dispatches on the view id.
        binding.backButton.setOnClickListener(this)
        binding.undoImageButton.setOnClickListener(this)
        binding.redoImageButton.setOnClickListener(this)
        binding.saveTv.setOnClickListener(this)
        binding.layersImageView.setOnClickListener(this)
        binding.editorContainer.setOnClickListener(this)
        binding.bottomLayout.setOnClickListener(this)

        // Must run after the listeners above are set, since it starts the first Init or Load event
        // and the state collection.
        observeTemplateIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is torn down before the static helpers are unregistered and reset.
        if (adsService != null) {
            adsService?.destroyAdaptiveBanner(application, binding.adsLayout)
        }
        AnalyticsTracker.unregister(this)
        AnalyticsTracker.reset()
        AppLifecycleHelper.clear()
    }

    /**
     * Writes the same two keys that onCreate reads back; pendingPermissionAction is only written
     * when set, so onCreate then finds no string.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REPLACE_GUIDE_SHOWED, replaceGuideShown)
        pendingPermissionAction?.let { outState.putString(KEY_PENDING_PERMISSION_ACTION, it.name) }
    }

    /**
     * The persistable overload writes the same keys into outState, so both save paths restore the
     * same way.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putBoolean(KEY_REPLACE_GUIDE_SHOWED, replaceGuideShown)
        pendingPermissionAction?.let { outState.putString(KEY_PENDING_PERMISSION_ACTION, it.name) }
    }


    /**
     * Handles back in a fixed priority order: an active crop is cancelled first, then an open
     * layer operation bar clears the selection, then a main panel closes, then a sub panel closes,
     * and only when none apply is the exit dialog shown.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val fragments = supportFragmentManager.fragments
            // The first visible fragment decides which panel kind is open; with none visible the
            // panel branches cannot match.
            val activeFragment = fragments.firstOrNull { it.isVisible }
            if ((binding.editor.layout as? LayoutContainer)?.let { it.isCropping() } == true) {
                (binding.editor.layout as? LayoutContainer)?.cancelCrop()
            } else if (binding.layerOperationLayout.visibility == View.VISIBLE) {
                editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
            } else if (binding.toolsContainLayout.visibility == View.VISIBLE && (activeFragment is LayersFragment || activeFragment is ToolsFragment || activeFragment is BottomPanelFragment)) {
                // A selected layer is deselected before the panel is hidden, so the layer
                // operation bar does not stay up after the panel closes.
                if ((binding.editor.layout as? LayoutContainer)?.selectedLayer != null) {
                    editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
                }
                bottomAnimator.hidePanel(activeFragment)
            } else if (binding.toolsContainLayout.visibility == View.VISIBLE && (activeFragment is ShapeFragment
                        || activeFragment is FilterFragment
                        || activeFragment is OptionFragment)
            ) {
                bottomAnimator.hideSubPanel(activeFragment)
            } else {
                requestExit()
            }
        }
    }


    override fun onClick(v: View) {
        val id = v.id
        if (id == ViewIds.back) {
            // Going through the dispatcher sends the toolbar back button through the same priority
            // chain as the system back gesture.
            onBackPressedDispatcher.onBackPressed()
        } else if (id == ViewIds.undo) {
            // Undo and redo taps are forwarded to AnalyticsTracker and create no EditorEvent here.
            AnalyticsTracker.undo()
        } else if (id == ViewIds.redo) {
            AnalyticsTracker.redo()
        } else if (id == ViewIds.save) {
            // Below Android R the export waits for permission: SAVE is recorded and
            // handlePermissionsResult later runs the same export steps as the else branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                pendingPermissionAction = PendingPermissionAction.SAVE
                permissionsLauncher.launch(PermissionHelper.requiredPermissions(this))
            } else {
                val layoutContainer = binding.editor.layout
                // Without a layout on the editor the tap does nothing.
                if (layoutContainer != null) {
                    // The editor is marked as exporting before the ExportEvent is sent, and the
                    // export dialog is shown after it.
                    binding.editor.setExporting(true)
                    adsService?.showInterstitialAds(this, null)
                    val folderName =
                        configProxy?.collageTemplateEditorConfig?.exportFolderName() ?: "Collage"
                    editViewModel.onEvent(
                        EditorEvent.ExportEvent(
                            layoutContainer,
                            1080,
                            folderName,
                        )
                    )
                    ExportDialog.show(supportFragmentManager, MediaType.IMAGE)
                }
            }
        } else if (id == ViewIds.layers) {
            // isSelected mirrors whether the list is open, so passing its negation flips it: a
            // selected button closes the list, an unselected one opens it.
            toggleLayersPanel(true, !v.isSelected)
        } else if (id == ViewIds.editorContainer) {
            (binding.editor.layout as? LayoutContainer)?.cancelCrop()
            // Tapping the area around the canvas ends any crop and drops the selection.
            editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
        } else if (id == ViewIds.bottomLayout) {
            // Taps on the bottom area only clear selection while the layer operation bar is
            // showing.
            if (binding.layerOperationLayout.visibility == View.VISIBLE) {
                editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
            }
        }
    }

    /**
     * Only the counts are used; position and title are ignored. For example undoCount 0 and
     * redoCount 2 disable undo and enable redo.
     */
    override fun onHistoryChanged(undoCount: Int, redoCount: Int, position: Int, title: String) {
        binding.undoImageButton.isEnabled = undoCount > 0
        binding.redoImageButton.isEnabled = redoCount > 0
    }

    private fun observeTemplateIntent() {
        // The editor size is only known after the first layout pass.
        binding.editor.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val templateId = intent.getLongExtra(ARG_TEMPLATE_IDENTITY, -1L)
                val placeholderPath = intent.getStringExtra(ARG_PLACEHOLDER_PATH) ?: ""
                // The default -1 means no template id was passed: a blank editor is initialised
                // with the measured width and height; otherwise the template with that id is
                // loaded. Both get the placeholder path, which defaults to "".
                if (templateId == -1L) {
                    editViewModel.onEvent(
                        EditorEvent.InitEvent(
                            binding.editor.width,
                            binding.editor.height,
                            placeholderPath,
                        )
                    )
                } else {
                    editViewModel.onEvent(
                        EditorEvent.LoadEvent(
                            templateId,
                            placeholderPath,
                        )
                    )
                }
                // Removing the listener keeps the event to one per activity instance; a recreated
                // activity registers it again and sends the event once more to the retained
                // ViewModel.
                binding.editor.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        lifecycleScope.launch {
            // Collection stops below STARTED and begins again on each start, so the UI is rebuilt
            // from the latest state after returning to the screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                editViewModel.uiState.collectEditorState(this@CollageTemplateEditorActivity)
            }
        }
    }

    private val layerListener = object : LayerListener {
        override fun onLayerSwapped(oldLayer: EditableItem?, newLayer: EditableItem?) {
            // A swap is reported only when both layers are known, and any crop in progress is
            // cancelled afterwards.
            if (oldLayer != null && newLayer != null) {
                editViewModel.onEvent(
                    EditorEvent.SwapEvent(
                        oldLayer.id,
                        newLayer.id,
                    )
                )
                (binding.editor.layout as? LayoutContainer)?.cancelCrop()
            }
        }

        // A null layer means the canvas deselected everything, which becomes a
        // ClearSelectionEvent.
        override fun onLayerSelected(layout: CanvasLayout, layer: EditableItem?) {
            if (layer != null) {
                editViewModel.onEvent(EditorEvent.SelectIndexEvent(layer.id))
            } else {
                editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
            }
        }
    }

    private val layerClickListener = object : LayerClickListener {
        override fun onLayerClick(layer: EditableItem) {
            super.onLayerClick(layer)
            // A single tap reports the layer as updated through ItemUpdatedEvent; the long-press
            // handler is left empty.
            editViewModel.onEvent(EditorEvent.ItemUpdatedEvent(layer.id))
        }

        override fun onLayerLongClick(layer: EditableItem) {}

        override fun onLayerDoubleClick(layer: EditableItem) {
            super.onLayerDoubleClick(layer)
            // A double tap opens the layer's tools through openLayerTools, which ignores
            // non-border items.
            openLayerTools(layer)
        }
    }

    private fun openLayerTools(layer: EditableItem) {
        // Only BorderItem layers have a tools screen; any other item is ignored.
        if (layer !is BorderItem) return
        if (binding.toolsContainLayout.visibility == View.VISIBLE) {
            // An open panel is closed first through the back chain so the tools screen does not
            // open on top of it.
            onBackPressedDispatcher.onBackPressed()
        }
        // The ViewModel learns which layer the tools target before ToolFragmentHost is shown.
        editViewModel.onEvent(EditorEvent.OpenToolsEvent(layer.id))
        ToolFragmentHost.show(supportFragmentManager)
    }

    /**
     * INVISIBLE keeps the views' layout space. With show false the button and list are hidden and
     * the button deselected whatever open is; with show true open alone decides whether the list
     * shows.
     */
    private fun toggleLayersPanel(show: Boolean, open: Boolean) {
        binding.layersImageView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        if (!show) {
            binding.layersRecyclerView.visibility = View.INVISIBLE
            binding.layersImageView.isSelected = false
            return
        }

        binding.layersRecyclerView.visibility = if (open) View.VISIBLE else View.INVISIBLE
        binding.layersImageView.isSelected = open
    }

    private fun requestExit() {
        PermissionDialogs.showExitDialog(this) { dialog ->
            onExitConfirmed(dialog)
        }
    }

    private fun onExitConfirmed(dialog: DialogInterface) {
        dialog.dismiss()
        // The dialog is dismissed and the interstitial requested before the activity finishes.
        adsService?.showInterstitialAds(this, null)
        finish()
    }

    private fun onPickActivityResult(result: ActivityResult) {
        // The result is dropped when there is no picker proxy or the picker returns null or no
        // paths.
        val picker = imagePickerProxy?.collageTemplateEditorImagePicker ?: return
        val paths = picker.pickImageResult(result)
        if (paths.isNullOrEmpty()) return
        // Adding runs in a later main-thread message rather than inside the result callback
        // itself.
        Handler(Looper.getMainLooper()).post {
            addPickedImages(paths)
        }
    }

    /**
     * Only the first path is used. With no selected layer a new layer is added; with a selected
     * placeholder it is replaced; with any other selected layer nothing happens.
     */
    private fun addPickedImages(paths: List<String>) {
        val layer = (binding.editor.layout as? LayoutContainer)?.selectedLayer
        if (layer == null) {
            editViewModel.onEvent(EditorEvent.AddEvent(paths[0]))
        } else {
            if (layersAdapter.isPlaceholder(layer.id)) {
                editViewModel.onEvent(EditorEvent.ReplaceEvent(layer.id, paths[0]))
            }
        }
    }

    private fun requestPermissionsResult(result: Map<String, Boolean>) {
        PermissionHelper.handleResult(this, result) { grantedList, deniedList, alwaysDeniedList ->
            handlePermissionsResult(grantedList, deniedList, alwaysDeniedList)
        }
    }

    private fun handlePermissionsResult(
        grantedList: List<String>,
        deniedList: List<String>,
        alwaysDeniedList: List<String>,
    ) {
        // Any granted permission lets the pending action run, even if others in the same request
        // were denied. Denied and always-denied results leave pendingPermissionAction set, and
        // with all three lists empty nothing happens.
        if (grantedList.isNotEmpty()) {
            when (pendingPermissionAction) {
                PendingPermissionAction.SAVE -> {
                    val layoutContainer = binding.editor.layout
                    if (layoutContainer != null) {
                        binding.editor.setExporting(true)
                        adsService?.showInterstitialAds(this, null)
                        editViewModel.onEvent(
                            EditorEvent.ExportEvent(
                                layoutContainer,
                                1080,
                                configProxy
                                    ?.collageTemplateEditorConfig
                                    ?.exportFolderName()
                                    ?: "Collage",
                            )
                        )
                        ExportDialog.show(supportFragmentManager, MediaType.IMAGE)
                    }
                }

                PendingPermissionAction.AddLayer -> {
                    // Selection is cleared before picking so addPickedImages takes the add path
                    // instead of replacing the selected layer.
                    editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
                    imagePickerProxy?.collageTemplateEditorImagePicker?.let { picker ->
                        pickerLauncher.launch(
                            picker.pickImageIntent(this, 1, 1, false, true)
                        )
                    }
                }

                PendingPermissionAction.ReplaceLayer -> {
                    // Selection is kept, so the picked image replaces the selected placeholder in
                    // addPickedImages.
                    imagePickerProxy?.collageTemplateEditorImagePicker?.let { picker ->
                        pickerLauncher.launch(
                            picker.pickImageIntent(this, 1, 1, false, true)
                        )
                    }
                }

                else -> Unit
            }
            // Cleared only after a grant, so the same action is not resumed twice.
            pendingPermissionAction = null
        } else if (deniedList.isNotEmpty()) {
            Toast.makeText(this, Strings.permissionDenied, Toast.LENGTH_SHORT).show()
        } else if (alwaysDeniedList.isNotEmpty()) {
            PermissionDialogs.showSettingsDialog(this)
        }
    }

    private fun onToolSelected(tools: EditorTool, position: Int) {
        // Adding a layer uses the same permission-then-pick flow as saving, clearing selection
        // first on both paths so the pick is added rather than replacing.
        if (tools is EditorTool.AddLayer) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                pendingPermissionAction = PendingPermissionAction.AddLayer
                permissionsLauncher.launch(PermissionHelper.requiredPermissions(this))
            } else {
                editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
                imagePickerProxy?.collageTemplateEditorImagePicker?.let { picker ->
                    pickerLauncher.launch(
                        picker.pickImageIntent(this, 1, 1, false, true)
                    )
                }
            }
        } else if (
            tools is EditorTool.Filter
            || tools is EditorTool.Layers
            || tools is EditorTool.Background
        ) {
            // Selecting the already open tool again closes its panel.
            if (binding.toolsContainLayout.visibility == View.VISIBLE) {
                // Tapping the selected tool while its panel is open closes the panel. For example,
                // with Filter at position 2 open, tapping position 2 goes back; tapping another
                // position switches panels.
                if (toolsAdapter.selectedPosition == position) {
                    onBackPressedDispatcher.onBackPressed()
                    return
                }
            }
            bottomAnimator.showPanel(tools)
        } else if (tools is EditorTool.Close) {
            // An id of -1 opens the tools screen without a target layer.
            editViewModel.onEvent(EditorEvent.OpenToolsEvent(-1))
            ToolFragmentHost.show(supportFragmentManager)
        } else {
            // Undo hides the undo and redo row, pauses AnalyticsTracker and sends UndoEvent; like
            // every other tool that reaches this branch, it is then shown through showTool.
            if (tools is EditorTool.Undo) {
                binding.undoRedoLayout.visibility = View.GONE
                AnalyticsTracker.pause()
                editViewModel.onEvent(EditorEvent.UndoEvent)
            }
            bottomAnimator.showTool(tools)
        }
    }

    private fun onLayerSelected(layer: CollageTemplateEditableLayer) {
        // The background layer is not selected on the canvas; it clears selection and opens the
        // Background panel, marking that tool as selected.
        if (layer is CollageTemplateEditableBackgroundLayer) {
            editViewModel.onEvent(EditorEvent.ClearSelectionEvent)
            toolsAdapter.selectTool(EditorTool.Background)
            bottomAnimator.showPanel(EditorTool.Background)
        } else {
            editViewModel.onEvent(EditorEvent.SelectIndexEvent(layer.id))
        }
    }

    /**
     * Forwards the canvas size reported by the layers adapter.
     */
    private fun onCanvasSizeChanged(width: Int, height: Int) {
        editViewModel.onEvent(EditorEvent.CanvasSizeEvent(width, height))
    }

    private fun onOperatorSelected(operator: ToolOperator) {
        when (operator) {
            is ToolOperator.Add -> {
                // Add records ReplaceLayer and keeps the current selection, so the picked image
                // replaces a selected placeholder in addPickedImages.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    pendingPermissionAction = PendingPermissionAction.ReplaceLayer
                    permissionsLauncher.launch(PermissionHelper.requiredPermissions(this))
                } else {
                    imagePickerProxy?.collageTemplateEditorImagePicker?.let { picker ->
                        pickerLauncher.launch(
                            picker.pickImageIntent(this, 1, 1, false, true)
                        )
                    }
                }
            }

            is ToolOperator.Copy -> (binding.editor.layout as? LayoutContainer)?.selectedLayer?.let { layer ->
                editViewModel.onEvent(EditorEvent.CopyEvent(layer.id))
            }

            is ToolOperator.Paste -> (binding.editor.layout as? LayoutContainer)?.selectedLayer?.let { layer ->
                editViewModel.onEvent(EditorEvent.ItemUpdatedEvent(layer.id))
            }

            is ToolOperator.Delete -> (binding.editor.layout as? LayoutContainer)?.selectedLayer?.let { layer ->
                if (layersAdapter.isPlaceholder(layer.id)) {
                    // Delete only opens PlaceholderDialog for placeholder layers; other selected
                    // layers are left as they are.
                    selectPlaceholderForDialog(layer.id)
                }
            }

            is ToolOperator.Edit -> (binding.editor.layout as? LayoutContainer)?.selectedLayer?.let { layer ->
                openLayerTools(layer)
            }

            is ToolOperator.Cutout -> {
                // Cutout needs a layout container and a selected layer, and acts on the adapter's
                // model for that layer id.
                val layoutContainer = binding.editor.layout as? LayoutContainer ?: return
                layoutContainer.selectedLayer?.let { layer ->
                    when (val baseItem = layersAdapter.findLayer(layer.id)) {
                        is CollageTemplateEditableImageLayer -> {
                            val doodles = baseItem.doodleList
                            // An image layer with doodles or sticker params gets no cutout.
                            val hasStickerParams = baseItem.stickerParams != null
                            // Cutout is only offered for images without doodles or stickers.
                            if (doodles.isNullOrEmpty() && !hasStickerParams) {
                                val path = baseItem.path
                                // An empty path opens no cutout screen; a returned image replaces
                                // the layer through CutoutReplaceEvent.
                                if (path.isNotEmpty()) {
                                    ProxyUtils.getAnnotationCutoutCallbackProxy()
                                        ?.collageTemplateEditorCutoutCallback
                                        ?.showCutout(this, path) { cutoutPath ->
                                            replaceLayerWithCutout(layer, cutoutPath)
                                        }
                                }
                            }
                        }

                        is CollageTemplateEditablePlaceholderLayer -> {
                            val path = baseItem.path
                            // A placeholder's cutout result is passed on as a ReplaceEvent
                            // instead.
                            if (path.isNotEmpty()) {
                                ProxyUtils.getAnnotationCutoutCallbackProxy()
                                    ?.collageTemplateEditorCutoutCallback
                                    ?.showCutout(this, path) { cutoutPath ->
                                        addCutoutToLayer(layer, cutoutPath)
                                    }
                            }
                        }

                        else -> Unit
                    }
                }
            }

            is ToolOperator.FlipH -> flipLayer(TransformAction.FLIP_HORIZONTAL)
            is ToolOperator.FlipV -> flipLayer(TransformAction.FLIP_VERTICAL)
            is ToolOperator.RotateCw -> flipLayer(TransformAction.ROTATE_CW)
            is ToolOperator.RotateCcw -> flipLayer(TransformAction.ROTATE_CCW)
            is ToolOperator.ZoomIn -> flipLayer(TransformAction.ZOOM_IN)
            is ToolOperator.ZoomOut -> flipLayer(TransformAction.ZOOM_OUT)
            is ToolOperator.Crop -> {
                (binding.editor.layout as? LayoutContainer)?.startCrop(ContextCompat.getColor(this, Colors.cropBackground))
            }
        }
    }

    /**
     * All flip, rotate and zoom operators go through this; it does nothing unless the selected
     * layer is a TransformableItem.
     */
    private fun flipLayer(action: TransformAction) {
        val transformableItem =
            ((binding.editor.layout as? LayoutContainer)?.selectedLayer as? TransformableItem)
                ?: return
        editViewModel.onEvent(EditorEvent.TransformEvent(transformableItem.id, action))
    }

    private fun selectCurrentLayer() {
        // Sends the layers adapter's own selection back to the ViewModel; it runs posted to the
        // layers list whenever LayersFragment is shown.
        val layer = layersAdapter.selectedLayer
        if (layer != null) {
            editViewModel.onEvent(EditorEvent.SelectIndexEvent(layer.id))
        }
    }

    private fun replaceLayerWithCutout(layer: EditableItem, cutoutPath: String) {
        editViewModel.onEvent(EditorEvent.CutoutReplaceEvent(layer.id, cutoutPath))
    }

    private fun addCutoutToLayer(layer: EditableItem, cutoutPath: String) {
        editViewModel.onEvent(EditorEvent.ReplaceEvent(layer.id, cutoutPath))
    }

    private fun clearToolSelection() {
        // -1 means no selected item.
        toolsAdapter.select(-1)
    }

    private fun clearLayerSelection() {
        layersAdapter.select(-1, null)
    }

    private fun showFragmentByTag(tag: String, factory: () -> Fragment) {
        // A fragment already added under this tag is reused, so the factory only runs for tags not
        // found.
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: factory()
        val currentFragment = supportFragmentManager.fragments.firstOrNull { it.isVisible }
        // Asking for the fragment that is already visible does nothing.
        if (fragment === currentFragment) return
        supportFragmentManager.beginTransaction().apply {
            // Adds on first use only, then hides the visible fragment and shows the requested one
            // in the same transaction.
            if (!fragment.isAdded) add(ViewIds.fragmentContainer, fragment, tag)
            currentFragment?.let { hide(it) }
            show(fragment)
            // A LayersFragment triggers a deferred re-selection of the current layer; a
            // BottomPanelFragment is marked active.
            when (fragment) {
                is LayersFragment -> binding.layersRecyclerView.post { selectCurrentLayer() }
                is BottomPanelFragment -> fragment.setActive(true)
            }
            commit()
        }
    }

    private fun hideFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            hide(fragment)
            commit()
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // Missing extras default to template id -1 and directory "templates".
        val templateId = intent.getLongExtra(ARG_TEMPLATE_IDENTITY, -1L)
        val templateDir = intent.getStringExtra(ARG_TEMPLATE_DIR) ?: "templates"
        return EditViewModel.Factory(application, templateId, templateDir)
    }

    /**
     * Looks up index in the current value of editViewModel.layerBitmaps.
     */
    private fun getLayerBitmap(index: Int): Bitmap? =
        editViewModel.layerBitmaps.value[index]

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Pads the view by the top and bottom system insets.
        v.setPadding(0, topInsets.top, 0, bottomInsets.bottom)
        // The insets are returned as received, so they are passed on after this padding is
        // applied.
        return insets
    }

    private fun selectPlaceholderForDialog(layerId: Int) {
        // Nothing happens unless the state holds layers and a placeholder layer with this id
        // exists.
        val state = editViewModel.uiState.value as? EditorState.WithLayers ?: return
        val layer = state.template.layers
            .filterIsInstance<CollageTemplateEditablePlaceholderLayer>()
            .firstOrNull { it.id == layerId }
            ?: return

        PlaceholderDialog.show(supportFragmentManager, layer.id, layer.path)
    }

    /** Helpers for launching the editor. */
    companion object Launcher {
        /**
         * Intent extra keys used by start, startWithPlaceholder, createViewModelFactory and
         * onGlobalLayout.
         */
        private const val ARG_TEMPLATE_IDENTITY = "arg_template_identity"
        private const val ARG_TEMPLATE_DIR = "arg_template_dir"
        private const val ARG_PLACEHOLDER_PATH = "arg_placeholder_path"
        /**
         * Bundle keys written in onSaveInstanceState and read in onCreate.
         */
        private const val KEY_REPLACE_GUIDE_SHOWED = "replace_guide_showed"
        private const val KEY_PENDING_PERMISSION_ACTION = "permission_action"

        // The screen's state as its collectors reach it.
        fun getEditViewModelOf(activity: CollageTemplateEditorActivity) = activity.editViewModel
        fun getBindingOf(activity: CollageTemplateEditorActivity) = activity.binding
        fun getMediaViewModelOf(activity: CollageTemplateEditorActivity) = activity.mediaViewModel
        fun getConfigProxyOf(activity: CollageTemplateEditorActivity) = activity.configProxy
        fun getLayersAdapterOf(activity: CollageTemplateEditorActivity) = activity.layersAdapter
        fun getBottomAnimatorOf(activity: CollageTemplateEditorActivity) = activity.bottomAnimator
        fun isReplaceGuideShown(activity: CollageTemplateEditorActivity) = activity.replaceGuideShown
        /**
         * Writes the flag that onSaveInstanceState later saves under KEY_REPLACE_GUIDE_SHOWED.
         */
        fun setReplaceGuideShown(activity: CollageTemplateEditorActivity, shown: Boolean) {
            activity.replaceGuideShown = shown
        }

        /**
         * Without a placeholder path, onGlobalLayout passes "" with the Init or Load event.
         */
        fun start(
            context: Context,
            templateId: Long,
            dirName: String,
        ) {
            val intent = Intent(context, CollageTemplateEditorActivity::class.java).apply {
                putExtra(ARG_TEMPLATE_IDENTITY, templateId)
                putExtra(ARG_TEMPLATE_DIR, dirName)
            }
            context.startActivity(intent)
        }

        /**
         * The placeholder path is read back in onGlobalLayout and sent with the Init or Load
         * event.
         */
        fun startWithPlaceholder(
            context: Context,
            templateId: Long,
            dirName: String,
            placeholderPath: String,
        ) {
            val intent = Intent(context, CollageTemplateEditorActivity::class.java).apply {
                putExtra(ARG_TEMPLATE_IDENTITY, templateId)
                putExtra(ARG_TEMPLATE_DIR, dirName)
                putExtra(ARG_PLACEHOLDER_PATH, placeholderPath)
            }
            context.startActivity(intent)
        }
    }
}
