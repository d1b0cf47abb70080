/*
 * Hosts the editing screen. onCreate binds each view once and stores it under several field names,
 * reads the photo uris from the intent, chooses the edit mode, adds the tool menu and then starts
 * EditorInitTask; onSettingsLoaded, called through the class, later seeds the history, decodes the
 * photo and builds its SingleImageLayer. Tool fragments are added into the panel container by
 * showFragment and dropped by removeFragment, which also clears the currentFragment and
 * activeFragment fields that track them. Edits reach one EditSession, which many getters return
 * under different names: BlendTask steps arrive through addBlendTask and item lists through
 * applyItems, which also keeps the first photo's FilterParams as a FilterPipeline in editPages for
 * the save. Many handlers end with refreshEditor, which invalidates the editor view so that the
 * change is drawn.
 */
package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.blend.BlendTask;
import history.HistoryItem;

import app.editor.AspectRatio;
import app.editor.EditMode;
import app.editor.EditorHandler;
import app.editor.FinalSaveProcessor;
import app.editor.FilterPipeline;
import app.editor.ReadContext;
import app.filter.params.FilterParams;
import app.editor.ToolItemSelection;
import app.editor.element.EffectElement;
import app.editor.layer.BaseLayer;
import app.model.CropState;
import app.region.ElementRegion;
import app.editor.layer.BorderSettings;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.PosterBackgroundLayer;
import app.editor.layer.SplicingCoverLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingElement;
import app.editor.layer.SplicingLayer;
import app.editor.layer.TemplateLayer;
import app.editor.model.EditorState;
import app.editor.model.FreeStyleConfig;
import app.editor.restore.RestoreSource;
import app.editor.shape.ShapeResult;
import splicing.SplicingLayout;
import mediasource.ImageSourceListener;
import poster.PosterLayout;
import base.RatioListener;
import app.editor2.ActionHolder;
import app.editor2.AnimationEndListener;
import app.editor2.EditorActivityRef;
import app.editor2.EditorController;
import layers.MaskLayer;
import app.editor2.EditorInitTask;
import app.editor2.EditorStateObserver;
import app.editor2.EditorToolListener;
import app.editor2.FilterRenderSession;
import app.editor2.LayerContext;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.BorderEditFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.MirrorToolFragment;
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment;
import com.fenvaro.lib.photos.editor.view.RotateToolFragment;
import com.fenvaro.lib.photos.editor.view.ExitDialog;
import com.fenvaro.lib.photos.editor.view.EditorFragment;
import com.fenvaro.lib.photos.editor.view.FilterPanelFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MenuFragment;
import com.fenvaro.lib.photos.editor.view.MosaicFragment;
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;
import com.fenvaro.lib.photos.editor.view.ShapeToolFragment;
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment;
import com.fenvaro.lib.photos.editor.view.StickerFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.view.ToolListFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.lib.photos.editor.widget.SplicingLayerView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import helper.PosterLayoutListener;
import host.EditorHost;
import host.FilterHandler;
import render.ImageProcessor;
import session.EditSession;
import theme.ThemeStyle;
import viewmodel.CollageViewModel;
import viewmodel.PosterLayoutViewModel;
import viewmodel.SplicingViewModel;

/**
 * The photo editor's screen. It holds the photo or photos being edited, their layers and edit
 * history, and the tool fragments that EditorHandler opens by id; the tools reach it as their
 * EditorHost. Leaving with unsaved changes asks first; saving hands the result to
 * SaveResultFragment.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorHost, ImageSourceListener, RatioListener {
    public static int sharedState;

    // Intent, settings and sizes
    public SharedPreferences preferences;
    /**
     * The photos to edit, in intent order. applyItems, restoreFilters and onSettingsLoaded work on
     * the first one only, and the number of photos decides between the single-photo load and
     * loadLayouts.
     */
    public ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * One FilterPipeline per photo uri, read back by findEditPage. applyItems replaces the first
     * photo's entry, submitPipelines stores each pipeline under its own uri, and restoreFilters
     * drops the first photo's entry before it applies the list again.
     */
    public final java.util.HashMap<Uri, FilterPipeline> editPages = new java.util.HashMap<>();
    public String imagePath;
    public Object externalSource;
    public String sourceTag;
    public String savePath;
    public String selectedPath;
    public String saveImageFormat = "JPEG";
    public int saveImageQuality = 100;
    public int saveImageSize = 1080;
    public int maxSaveSize;
    public int sizeMode;
    public boolean limitBySize;
    public boolean limitByResolution;
    public int workingSize;
    public int imageWidth;
    public int imageHeight;
    public int imageSize;
    public int screenWidth;
    public int screenHeight;
    public int deviceLevel;
    public int topOffset;
    public String outputDir;
    public String outputFormat;
    public int outputQuality;
    public boolean backgroundLoaded;
    public boolean overlayEnabled;
    public boolean isDomestic;
    public boolean isImmersiveStatusBar;
    public boolean adsEnabled;
    public boolean vipEnabled;
    public boolean shareEnabled;
    public boolean watermarkEnabled;
    public boolean fullScreenMode;
    public boolean nightMode;
    public int themeColor;
    public int themeMode;
    public int iconStyle;
    public int backgroundStyle;
    public int navigationStyle;
    public int statusBarStyle;
    public int toolbarStyle;
    public Object editEntry;
    public Object interstitialAd;
    public boolean adPending;

    // Mode and state
    public EditMode editMode = EditMode.Single;
    /**
     * Holds the same object as currentLayer; onCreate sets both together. Neither is the method
     * currentLayer(), which returns the session's current BlendTask.
     */
    public EditorState editorState;
    public EditorState currentLayer;
    public ThemeStyle themeStyle = ThemeStyle.DEFAULT;
    public ThemeStyle style = ThemeStyle.DEFAULT;
    public ThemeStyle typeStyle = ThemeStyle.DEFAULT;
    public ThemeStyle editorTheme = ThemeStyle.DEFAULT;
    public boolean isCompactMode;
    public boolean isLockedMode;
    public boolean isRestrictedMode;
    public boolean isReadOnly;
    public boolean isSplicingMode;
    public boolean isCoverEnabled;
    public boolean isRestoring;
    public boolean restoreDirectly;
    public boolean isLayoutPending;
    public boolean layoutInitLoad = true;
    public int layoutSelectPosition;
    public int layoutIndex;
    public String layoutType;
    public boolean isMasking;
    public boolean isScrolling;
    public boolean isTouching;
    public boolean isHolding;
    public boolean touchDown;
    public boolean compareMode;
    public boolean isApplyingCrop;
    public boolean ignoreNextTap;
    public boolean dragDisabled;
    public boolean shapeTouched;
    public float shapeTouchOffsetY;
    public boolean autoHideEnabled;
    public boolean autoHidden;
    public boolean autoSavePending;
    public boolean notifyAfterSave;
    public boolean relaunchAfterSave;
    public boolean saveConfirmed;
    public boolean saveFinished;
    public boolean screenTimedOut;
    public long lastTouchTime;
    public long keepScreenOffset;
    public boolean pendingOpen;
    public boolean isFirstLoad;
    public boolean pendingRemove;
    public int pendingToolId;
    public int adjustMode;
    public boolean toolUsed;
    public boolean toolReset;
    public boolean collageChanged;
    public boolean needsRefresh;
    public boolean panelExpanded;
    public boolean panelToggleDisabled;
    public boolean subPanelOpen;
    public boolean detailPanelOpen;
    public boolean mainPanelShown;
    public boolean keyboardShowing;
    /**
     * True while no tool is active; setToolActive stores the inverse of its argument.
     */
    public boolean editorIdle = true;
    public boolean blendApplied;
    public boolean hasBlendLayer;
    public boolean isPanelAnimating;
    public boolean isLayoutsMode;
    public boolean pendingLayoutsAnimation;
    public boolean scrollToElementPending;
    public SplicingElement pendingScrollElement;
    /**
     * Actions in the order pushAction received them; each push also marks the photo as used, which
     * makes back ask before leaving.
     */
    public final ArrayList<Object> actions = new ArrayList<>();
    public int keyboardHeight;
    public int lastVisibleHeight;
    public boolean textEditing;
    public float accumulatedAngle;
    public float rotateAngle;
    public int nextLayerId;
    public int selectedEffectIndex;
    public int selectedPanelId;
    public app.editor.panel.ChangeListener selectedPanel;
    public Object pendingLayer;
    public Object pendingSelection;
    public Object pendingTouch;
    public Object selectedPosterText;
    public Object editingText;
    public Object previewImage;

    /** The edit record the tools read their current step from (the mosaic tool's process record). */
    public EditSession getProcessRecord() {
        return editSession;
    }
    public Object lastPanel;
    public Object currentMenu;
    public boolean menuRestored;
    public Object mainPanel;
    public ShapeResult templateShape;
    public FreeStyleConfig freeStyleConfig;

    // Brush, background and blend values set through the tools' handles
    public int brushColor;
    public int brushMode;
    public float brushSize;
    public int brushState;
    public String brushText;
    public boolean showBrushSize;
    public int canvasColor;
    public int backgroundColorIndex;
    public int backgroundColorPosition;
    public int backgroundPosition;
    public String backgroundPath;
    public Object backgroundParams;
    public int cornerRadius;
    /**
     * Alpha on the 0 to 255 scale, so the blend starts fully opaque.
     */
    public int blendAlpha = 255;
    public int blendMode;
    public int blendTab;
    public int blurRadius;
    public boolean blendEditing;
    // The top bar's state: whether the photo changed, can be saved, needs saving, and how many
    // steps can be redone; editing while a tool has the photo
    public boolean imageChanged;
    public boolean canSave;
    public boolean needSave;
    public int redoCount;
    /**
     * Set by setEditMode, which also hides both bars while it is true.
     */
    public boolean editing;
    public boolean editFinished;
    public boolean editEnabled = true;
    public Object selectedItem;

    // Layers and sessions
    public LayerContext layerConfig;
    /**
     * The same LayerContext as layerConfig. The undo and redo buttons call it, and it owns the
     * layer manager that the poster and splicing covers are added to.
     */
    public LayerContext layerContext;
    public MaskLayer maskLayer;
    public Object renderer;
    public Object backgroundImage;
    public SingleImageLayer blendSource;
    /**
     * editorView, layerContainer, layerManager, operateView, touchView, operationView and
     * previewView all hold the one view bound in onCreate, so a change made through any of these
     * names shows through all the others.
     */
    public EditorView editorView;
    public EditorView layerContainer;
    public EditorView layerManager;
    public Object layerListener;
    public SingleImageLayer imageLayer;
    public SingleImageLayer brushLayer;
    public SingleImageLayer mosaicLayer;
    public SingleImageLayer editingView;
    public SingleImageLayer compareLayer;
    public SplicingLayer splicingLayer;
    public FreeEffectSplicingLayer freeLayer;
    public FreeEffectSplicingLayer freeSplicingLayer;
    public PosterLayer posterLayer;
    public PosterBackgroundLayer posterBackgroundLayer;
    public SplicingCoverLayer splicingCoverLayer;
    public BorderSettings collageLayer;
    public BorderEditFragment borderEditFragment;
    public EditorState layoutSettings;
    public TemplateLayer templateLayer;
    public Object freeLayerListener;
    public Object posterLayerListener;
    public Object collageLayerListener;
    public Object splicingLayerListener;
    public SplicingElement splicingElement;
    public EffectElement currentElement;
    public EffectElement selectedFreeElement;
    public Object frameEffect;
    public Object collageEffect;
    public Object splicingEffect;
    public RestoreSource restoreSource;
    public SplicingLayout currentSplicingLayout;
    public SparseArrayCompat posterLayouts;
    public SparseArrayCompat collageLayouts;
    public SparseArrayCompat freeLayouts;
    public SparseArrayCompat splicingLayouts;
    public SparseArrayCompat itemCollection;
    public SparseArrayCompat posterItemCollection;
    /**
     * The single session behind this screen: the many getters further down, such as editSession(),
     * getHistoryManager() and toolStates(), all return this object.
     */
    public EditSession editSession = new EditSession();
    public final Stack<HistoryItem> historyItems = new Stack<>();
    /**
     * Field initializers run from top to bottom, so editSession is already built when this line
     * copies it; declared above it, filterHandler would start null.
     */
    public FilterHandler filterHandler = editSession;
    public FilterRenderSession filterRenderSession;
    public ImageProcessor imageProcessor;
    public ProcessingService processingService;
    /**
     * Receives this during construction; ImageProcsController only keeps the reference, and its
     * currentProcess later reads the session's step through currentLayer().
     */
    public final ImageProcsController imageProcsCtrlListener = new ImageProcsController(this);
    public Object imageEditor;
    public BackgroundEditor backgroundEditor;
    public AnimationEndListener overlayController;
    public SingleImageLayer effectView;

    /** The mosaic tool's name for the effect layer. */
    public SingleImageLayer getEffectController() {
        return effectView;
    }
    public ToolItemSelection toolSelection;
    public BaseLayer editorLayer;

    // Handles the tools keep
    public final EditorController editorController = new EditorController(this);
    /**
     * Declared after editorController, so it copies an object that is already built; the mosaic
     * tool and the other tools reach the same controller.
     */
    public final EditorController mosaicController = editorController;
    public final EditorActivityRef editorActivityRef = new EditorActivityRef(this);
    /**
     * activityRef and editListener are further names for editorActivityRef, whose onColorPicked
     * the background controller calls.
     */
    public final EditorActivityRef activityRef = editorActivityRef;
    public final EditorActivityRef editListener = editorActivityRef;
    public EditorToolListener editorToolListener;
    public EditorToolListener toolListener;
    public Object editToolCallback;
    public final AnimationEndListener animationEndListener = new AnimationEndListener(this);
    public final ActionHolder actionHolder = new ActionHolder(this);
    public final PosterLayoutListener posterLayoutListener = new PosterLayoutListener(this);
    public final BackgroundCallback backgroundCallback = new BackgroundCallback(this);
    public final BackgroundController backgroundController = new BackgroundController(this);
    public EditorHandler handler;
    public InputMethodManager inputMethodManager;
    public FragmentManager fragmentManager;

    // Views
    public ViewGroup editorContainer;
    public View panelContainer;
    public View loadingView;
    public View maskView;
    public View overlayView;
    public View progressView;
    public View panelMenuView;
    public View bottomToolbar;
    public View menuBar;
    public View toolbarView;
    public View layerPanel;
    public View collageView;
    public View layoutsContainer;
    public View mainMenuView;
    public View subMenuView;
    public View adjustMenuView;
    public View extraMenuView;
    public View slidingPanel;
    public View menuView;
    public View menuLayout;
    public View actionLayout;
    public View toolLayout;
    // The background tool's preview, hidden on its cancel unless locked, and the art filter's
    // adjust panel, with whether its adjustment changed
    public View previewLayout;
    public boolean isPreviewLocked;
    public View adjustLayout;
    public boolean adjustmentChanged;
    public View undoButton;
    public View redoButton;
    public View compareButton;
    public View saveButton;
    public EditorView operationView;
    public EditorView previewView;
    public View panelOverlay;
    public View panelBackground;
    public View scrollContainer;
    public EditorView operateView;
    public EditorView touchView;
    public View inputMaskView;
    public View inputBarLayout;
    public View posterInputLayout;
    public View textInputBar;
    public View textInputLayout;
    public EditText posterEditText;
    public EditText textInput;
    public EditText textInputEdit;
    public TextView textCountView;
    public EditorScrollView editorScrollView;
    public CropControllerView cropControllerView;
    public EditorCurvesView curvesView;
    public ShapeView shapeView;
    public SplicingLayerView layerView;
    /**
     * Copies animationEndListener, which is declared earlier and is therefore already built when
     * this runs.
     */
    public AnimationEndListener editorPanel = animationEndListener;
    public MenuFragment editorMenu;
    public TextEditFragment textPanel;

    // Fragments
    public Fragment currentFragment;
    public Fragment activeFragment;
    public Fragment sideFragment;
    public Fragment overlayFragment;
    public Fragment posterFragment;
    public Fragment cropPanel;
    public Fragment effectPanel;
    public Fragment filterPanel;
    public EditorFragment toolFragment;
    public Fragment textInputFragment;
    public CropFragment cropFragment;
    public TextEditFragment textEditFragment;
    public DoodleToolFragment editToolFragment;
    public ToolListFragment toolListFragment;
    public SaveResultFragment saveResultFragment;
    public FreeBackgroundFragment freeBackgroundFragment;
    public PosterCollageFragment posterCollageFragment;
    public MenuFragment menuFragment;
    public FilterPanelFragment filterFragment;
    public SplicingLayoutFragment splicingFragment;
    public LayoutsFragment layoutPanel;
    public SplicingLayoutFragment splicingLayoutFragment;
    public ShapeToolFragment shapeToolFragment;
    public EditorFragment editorFragment;
    public Fragment currentEditFragment;
    public LayoutsFragment layoutsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.photo_editor_activity);
        editorContainer = findViewById(R.id.editor_panel_container);
        panelContainer = editorContainer;
        editorScrollView = findViewById(R.id.editor_scroll_view);
        editorView = layerContainer = layerManager = operateView = touchView = operationView = previewView = findViewById(R.id.editor_view);
        layerView = findViewById(R.id.editor_layer_view);
        toolbarView = actionLayout = findViewById(R.id.editor_top_bar);
        // menuBar and its five other names are one view, so setMenuVisible shows or hides it for
        // all of them.
        menuBar = mainMenuView = bottomToolbar = menuLayout = toolLayout = menuView = findViewById(R.id.editor_menu_bar);
        undoButton = findViewById(R.id.editor_undo);
        redoButton = findViewById(R.id.editor_redo);
        // The listeners read layerContext when clicked, after onCreate has assigned it further
        // down.
        undoButton.setOnClickListener(v -> layerContext.undo());
        redoButton.setOnClickListener(v -> layerContext.redo());
        compareButton = findViewById(R.id.editor_compare);
        saveButton = findViewById(R.id.editor_save);
        // Save goes through saveImage, which marks the save as confirmed before FinalSaveProcessor
        // runs.
        saveButton.setOnClickListener(v -> saveImage(false));
        findViewById(R.id.editor_back).setOnClickListener(new app.editor2.EditorClickListener(this, 0));
        cropControllerView = findViewById(R.id.editor_crop_controller);
        curvesView = findViewById(R.id.editor_curves_view);
        overlayView = findViewById(R.id.editor_overlay);
        maskView = findViewById(R.id.editor_mask);
        loadingView = progressView = findViewById(R.id.editor_loading);
        previewLayout = findViewById(R.id.editor_preview_layout);
        adjustLayout = findViewById(R.id.editor_adjust_layout);
        // One input bar over the keyboard, under the names the text tool, the poster and the layout covers use.
        textInputBar = textInputLayout = posterInputLayout = inputBarLayout = findViewById(R.id.editor_input_bar);
        // textInput, textInputEdit and posterEditText are the one text field in that bar.
        textInput = textInputEdit = posterEditText = findViewById(R.id.editor_text_input);
        textInput.setOnEditorActionListener(new app.editor2.EditorActionListener(this, 0));
        textCountView = findViewById(R.id.editor_text_count);
        fragmentManager = getSupportFragmentManager();
        // Built after editorView is bound because it is handed that view; the view then gets the
        // context back through setEditor.
        layerConfig = layerContext = new LayerContext(this, editorView);
        // The editor's state (the mirror tool's flip, turn and zoom; the rotate tool reads it as currentLayer).
        editorState = currentLayer = new EditorState();
        editorState.view = editorView;
        // toolSelection holds the layer manager that applyPosterLayout and applySplicingLayout
        // later remove layers from and add layers to.
        toolSelection = layerContext.getLayerManager();
        editorView.setEditor(layerContext);
        editorToolListener = toolListener = new EditorToolListener(this);
        editorScrollView.listener = editorToolListener;
        // The handler exists before EditorInitTask starts and before any picked photo is posted to
        // it as message 2.
        handler = new EditorHandler(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = getSharedPreferences("photo_editor", MODE_PRIVATE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Intent intent = getIntent();
        // A list extra wins over the intent's data uri. With neither, imageUris stays empty and
        // onSettingsLoaded loads no photo.
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("image_uris");
        if (uris != null) {
            imageUris.addAll(uris);
        } else if (intent.getData() != null) {
            imageUris.add(intent.getData());
        }
        // Several photos open the collage, or the mode that ExportLauncher's edit type names (the mode choice's).
        if (imageUris.size() > 1) {
            String type = intent.getStringExtra("edit_type");
            // Example: three photos with edit_type poster open in Poster mode, and three with a
            // missing or unknown edit_type open in Collage. One photo keeps Single whatever the
            // extra says.
            editMode = "free".equals(type) ? EditMode.Free : "poster".equals(type) ? EditMode.Poster : "splicing".equals(type) ? EditMode.Splicing : EditMode.Collage;
        }
        // The tool menu in the bottom bar, its entries those of the editor's mode. Recreated (the screen turned), the
        // fragment manager has put back the menu and the open panel: they are found, not added again.
        if (savedInstanceState != null) {
            editorMenu = menuFragment = (MenuFragment) fragmentManager.findFragmentById(R.id.editor_menu_bar);
            currentFragment = activeFragment = fragmentManager.findFragmentById(R.id.editor_panel_container);
        } else {
            editorMenu = menuFragment = new MenuFragment();
            // commit is asynchronous, so the menu fragment attaches after this method returns.
            fragmentManager.beginTransaction().add(R.id.editor_menu_bar, editorMenu).commit();
            // Started from a sticker group (ExportLauncher's groupName): the sticker panel opens on that group.
            if (intent.hasExtra("key-group-name")) {
                Bundle arguments = new Bundle();
                arguments.putString("key-group-name", intent.getStringExtra("key-group-name"));
                // The sticker panel receives the group name and a flag saying that the editor
                // opened it.
                arguments.putBoolean("key_is_from_editor", true);
                currentFragment = new app.sticker.StickerPanelFragment();
                currentFragment.setArguments(arguments);
                // Also stored as currentFragment, so the first back press closes this panel
                // instead of leaving the screen.
                showFragment(currentFragment);
            }
        }
        // Started last, once the views, handler, mode and uris it may use are set.
        new EditorInitTask(this, 0).execute(new String[0]);
    }

    // Fragments

    public final void showFragment(Fragment fragment) {
        // A null fragment, or one already added, is ignored, so a second call can't add it twice.
        // Only activeFragment is updated; callers that want back to close the fragment also set
        // currentFragment.
        if (fragment == null || fragment.isAdded()) return;
        // commitAllowingStateLoss lets the add run even after the activity's state has been saved,
        // where commit would throw.
        getSupportFragmentManager().beginTransaction().add(editorContainer.getId(), fragment).commitAllowingStateLoss();
        activeFragment = fragment;
    }

    /** The collage menu's names: the shown tool fragment, closed before border editing opens. */
    public final Fragment getActivePanel() {
        return activeFragment;
    }

    public final void hidePanel(boolean animate) {
        // Removes whichever fragment showFragment added most recently, if it is still tracked.
        removeFragment(activeFragment);
    }

    /** The collage's layer under the name the collage menu reads it by. */
    public final BorderSettings getCollageLayout() {
        return collageLayer;
    }

    public final void hideFragment(Fragment fragment) {
        // Hiding keeps the fragment added and leaves currentFragment and activeFragment as they
        // are, unlike removeFragment.
        if (fragment == null || !fragment.isAdded()) return;
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public final void removeFragment(Fragment fragment) {
        if (fragment == null) return;
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The tracking fields are cleared even for a fragment that was never added, so neither
        // keeps pointing at a closed panel; onBackClick needs currentFragment to be null before it
        // reaches its exit path.
        if (currentFragment == fragment) currentFragment = null;
        if (activeFragment == fragment) activeFragment = null;
    }

    public final void closeFragment(Fragment fragment) {
        removeFragment(fragment);
    }

    public final void closePanel(Fragment fragment) {
        removeFragment(fragment);
    }

    public final void closeAdjust(Fragment fragment) {
        removeFragment(fragment);
    }

    public final void removeTool(Fragment fragment) {
        removeFragment(fragment);
    }

    public final void onEditFinished(Fragment fragment) {
        removeFragment(fragment);
        refreshEditor();
    }

    public final void removeSplicingLayoutFragment(Fragment fragment) {
        removeFragment(fragment);
        // Also drops the field, which removeFragment doesn't touch.
        splicingLayoutFragment = null;
    }

    public final void removeTextPanel(Fragment fragment) {
        removeFragment(fragment);
        textPanel = null;
    }

    public final void showPanel(Object panel) {
        lastPanel = panel;
        // A View is made visible and a Fragment is added; anything else is only remembered in
        // lastPanel.
        if (panel instanceof View) ((View) panel).setVisibility(View.VISIBLE);
        else if (panel instanceof Fragment) showFragment((Fragment) panel);
    }

    public final void switchPanel(Object panel) {
        showPanel(panel);
    }

    /** The menu a tool had replaced is shown again. */
    public final void switchMenu(Object menu) {
        currentMenu = menu;
        // The bar is shown even when menu is null; only a non-null menu is passed on to showPanel.
        setMenuVisible(true);
        if (menu != null) showPanel(menu);
    }

    public final void setPanelShown(boolean shown) {
        mainPanelShown = shown;
    }

    public final void setPanelExpanded(boolean expanded) {
        panelExpanded = expanded;
    }

    public final void setToolbarVisible(boolean visible) {
        if (toolbarView != null) toolbarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setMenuVisible(boolean visible) {
        if (menuBar != null) menuBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setProcessing(boolean processing) {
        if (progressView != null) progressView.setVisibility(processing ? View.VISIBLE : View.GONE);
    }

    public final void setAdjustMode(boolean adjust) {
        // Stores 1 or 0, while openAdjustTool writes its own mode number into the same field.
        adjustMode = adjust ? 1 : 0;
    }

    public final void setToolActive(boolean active) {
        editorIdle = !active;
    }

    public final void pushAction(Object action) {
        actions.add(action);
        // toolUsed is the flag onBackClick checks before it offers the exit dialog.
        toolUsed = true;
        refreshEditor();
    }

    public final void showEditFragment(Fragment fragment) {
        // currentEditFragment is set before the add, so closeEditFragment can find the fragment
        // later.
        showFragment(currentEditFragment = fragment);
    }

    public final void closeEditFragment(boolean apply) {
        removeFragment(currentEditFragment);
        currentEditFragment = null;
        // Only an applied edit redraws; a cancel only removes the fragment.
        if (apply) refreshEditor();
    }

    public final void showPanelFragment(Fragment fragment) {
        showFragment(fragment);
        mainPanelShown = true;
    }

    public final void setBlendEditing(boolean editing) {
        blendEditing = editing;
        refreshEditor();
    }

    public final void setBlurRadius(int radius) {
        blurRadius = radius;
        // The field keeps the radius even before the photo layer exists; only an existing layer is
        // updated.
        if (imageLayer != null) imageLayer.setBlurRadius(radius);
        refreshEditor();
    }

    public final void updateEditMode(EditMode mode) {
        editMode = mode;
        refreshEditor();
    }

    public final void updateCompareView(boolean compare) {
        compareMode = compare;
        // The compare layer is shown only while compare is on.
        if (compareLayer != null) compareLayer.setHidden(!compare);
        refreshEditor();
    }

    public final void updateLayout() {
        if (editorView != null) editorView.requestLayout();
    }

    public final void refreshEditor() {
        // invalidate schedules a redraw for the next frame; before onCreate binds the view, this
        // does nothing.
        if (editorView != null) editorView.invalidate();
    }

    // History and sessions

    public final EditSession editSession() {
        // This getter and the ones that follow, down to toolStates, all return the same
        // editSession; only the names differ, to match the tools that call them.
        return editSession;
    }

    public final EditSession currentEditSession() {
        return editSession;
    }

    public final EditSession currentSession() {
        return editSession;
    }

    public final EditSession filterManager() {
        return editSession;
    }

    public final EditSession getBlendSession() {
        return editSession;
    }

    public final EditSession getEditSession() {
        return editSession;
    }

    public final EditSession getHistoryManager() {
        return editSession;
    }

    public final EditSession getHistorySteps() {
        return editSession;
    }

    public final EditSession getLayerHistory() {
        return editSession;
    }

    public final EditSession historyManager() {
        return editSession;
    }

    /** The edit history, or null before the first entry. */
    public final Stack<HistoryItem> historyStack() {
        return historyItems.isEmpty() ? null : historyItems;
    }

    public final EditSession toolStates() {
        return editSession;
    }

    public final BlendTask currentLayer() {
        // The session's current step, not the currentLayer field, which holds the EditorState.
        return editSession.currentTask();
    }

    public final EditorHandler getUiHandler() {
        return handler;
    }

    public final FilterHandler getFilterHandler() {
        return filterHandler;
    }

    public final FilterRenderSession filterRenderer() {
        return filterRenderSession;
    }

    public final EditorState getEditorState() {
        return editorState;
    }

    // Applying edits: each hands the edit to the session and redraws

    public final void addBlendTask(Object task) {
        // A task that isn't a BlendTask is not recorded, but the view still redraws.
        if (editSession != null && task instanceof BlendTask) editSession.addTask((BlendTask) task);
        // A step's filters (the filter panel's) are what the photo's save renders from now on.
        if (task instanceof BlendTask && !((BlendTask) task).filters.isEmpty()) applyItems(((BlendTask) task).filters);
        refreshEditor();
    }

    public final void addHistoryStep(Object task) {
        addBlendTask(task);
    }

    public final void addEditTask(Object task) {
        addBlendTask(task);
    }

    public final void recordBlend(Object task) {
        addBlendTask(task);
    }

    public final void recordBlendTask(Object task) {
        addBlendTask(task);
    }

    public final void addProcessItem(Object item) {
        addBlendTask(item);
    }

    public final void addHistory(Object item) {
        // item must be a HistoryItem; anything else fails the cast with ClassCastException before
        // anything is pushed.
        historyItems.push((HistoryItem) item);
        // The step's parameters (the confirmed curves) become the photo's own, which a later tool's cancel puts back.
        if (((HistoryItem) item).inputParams != null) editSession.applyItems(java.util.Collections.singletonList(((HistoryItem) item).inputParams), new options.ApplyOptions(false, false));
        refreshEditor();
    }

    public final void applyProcess(Object process) {
        addBlendTask(process);
    }

    public final void applyResult(Object result) {
        showResult(result);
    }

    public final void applyFilters(List filters) {
        applyItems(filters);
    }

    public final void applyEdits(List edits) {
        applyItems(edits);
        toolUsed = true;
    }

    public final void applyItems(List items) {
        // The session receives the whole list, whatever the types of its items.
        if (editSession != null) editSession.setItems(items);
        // The tune and filter records are what the photo's save renders.
        List<FilterParams> filters = new ArrayList<>();
        // Example: [FilterParams a, BlendTask b, FilterParams c] with two photos sends all three
        // items to the session and stores a page of a and c for the first photo. A list with no
        // FilterParams leaves any earlier page as it was.
        if (items != null) for (Object item : items) if (item instanceof FilterParams) filters.add((FilterParams) item);
        if (!filters.isEmpty() && !imageUris.isEmpty()) {
            // A new pipeline is built on each call, so the stored page holds only this call's
            // filters and none from before.
            FilterPipeline page = new FilterPipeline(ReadContext.Final, 2);
            page.setUri(imageUris.get(0));
            page.setFilters(filters);
            editPages.put(imageUris.get(0), page);
        }
        refreshEditor();
    }

    public final void applyLayers(List layers) {
        applyItems(layers);
    }

    public final void applyHistory(List items, boolean redraw) {
        applyItems(items);
    }

    public final void onHistoryChanged(List items) {
        applyItems(items);
    }

    public final void onLayersChanged(List layers) {
        applyItems(layers);
    }

    public final void updateLayers(List layers) {
        applyItems(layers);
    }

    public final void updateEdits(List items, boolean changed) {
        // With changed false nothing happens, not even a redraw.
        if (changed) applyItems(items);
    }

    public final void saveEdits(List items) {
        applyItems(items);
        toolUsed = true;
    }

    public final void commitFilters(List filters) {
        applyItems(filters);
        toolUsed = true;
    }

    public final void restoreFilters(List filters, boolean redraw) {
        // Only these filters stay on the photo's page: a cancelled tool's preview goes, even when there are none.
        if (!imageUris.isEmpty()) editPages.remove(imageUris.get(0));
        // With no FilterParams in filters, applyItems stores no page, so the photo is left without
        // one while the session still takes the list.
        applyItems(filters);
    }

    public final void restoreLayers(List layers, boolean redraw) {
        applyItems(layers);
    }

    public final void restoreResults(Object result, boolean redraw) {
        showResult(result);
    }

    public final void prepareFilters(Object result, List filters) {
        applyItems(filters);
    }

    public final void submitPipelines(List commands) {
        for (Object command : commands) {
            // A later pipeline for the same uri replaces the earlier one.
            if (command instanceof FilterPipeline) editPages.put(((FilterPipeline) command).getUri(), (FilterPipeline) command);
        }
        // The whole list then also goes through applyItems, which rewrites the first photo's page
        // if the list holds FilterParams.
        applyItems(commands);
    }

    /** The last pipeline submitted for the image at uri, or null. */
    public final FilterPipeline findEditPage(Uri uri) {
        return editPages.get(uri);
    }

    public final void cancelEdit(List info, boolean changed) {
        if (changed) applyItems(info);
    }

    public final void previewEdit(List info) {
        applyItems(info);
    }

    public final void confirmEdit(List info) {
        applyItems(info);
        toolUsed = true;
    }

    public final void previewFilters(Bitmap bitmap, Object filter) {
        showResult(bitmap);
    }

    /** A render of the photo (one bitmap a photo) shown as the preview. */
    public final void previewFilters(Bitmap[] bitmaps, Object filter) {
        // Only the first bitmap is shown; a null or empty array changes nothing and doesn't
        // redraw.
        if (bitmaps != null && bitmaps.length > 0) previewFilters(bitmaps[0], filter);
    }

    /** A tool takes the photo (the bars hide) or gives it back (they show again). */
    public final void setEditMode(boolean editing) {
        this.editing = editing;
        // The bars hide while a tool has the photo and show again when editing ends.
        setToolbarVisible(!editing);
        setMenuVisible(!editing);
    }

    public final void updatePreview(Object result, boolean redraw) {
        showResult(result);
    }

    public final void updatePreview(Object result) {
        showResult(result);
    }

    public final void showResult(Object result) {
        // A result that isn't a Bitmap, or any result that arrives before the photo layer exists,
        // only redraws.
        if (result instanceof Bitmap && imageLayer != null) imageLayer.setBitmap((Bitmap) result);
        refreshEditor();
    }

    public final void showResults(Object results) {
        // An empty array falls to the else branch, where showResult sees a non-Bitmap and only
        // redraws.
        if (results instanceof Object[] && ((Object[]) results).length > 0) showResult(((Object[]) results)[0]);
        else showResult(results);
    }

    public final void commitResults(Object results) {
        showResults(results);
        toolUsed = true;
    }

    public final void revertResults(Object results, boolean redraw) {
        showResults(results);
    }

    // Layers

    public final void addSticker(Object sticker, int index) {
        if (editorView != null) editorView.addSticker(sticker, index);
        // Adding a sticker or text counts as a change, so back will offer the exit dialog.
        toolUsed = true;
    }

    public final void addText(Object text, Object state) {
        if (editorView != null) editorView.addText(text, state);
        toolUsed = true;
    }

    public final void applyLayoutIndex(int index) {
        layoutIndex = index;
        updateLayout();
    }

    /** A ratio picked in the ratio strip: the collage is laid out again on the canvas of that shape. */
    @Override
    public final void onRatioSelected(int position, AspectRatio ratio) {
        collageChanged = true;
        // The refresh is skipped while no collage layer is set; collageChanged is set either way.
        if (collageLayer != null) collageLayer.refresh();
        updateLayout();
    }

    /** The collage menu's ratio cell: the same as a pick in the ratio strip. */
    public final void onRatioChanged(int index, AspectRatio ratio) {
        onRatioSelected(index, ratio);
    }

    /** The cutout background tool's export (uri, width by height) becomes the photo being edited. */
    public final void setBackgroundImage(Uri uri, int width, int height) {
        // The sizes are stored at once. The message carrying the uri is handled later by the
        // handler, and it is the same message that a gallery pick posts.
        imageWidth = width;
        imageHeight = height;
        handler.obtainMessage(2, uri).sendToTarget();
    }

    /** The editor under the name the cutout background tool's save callback reads it by. */
    public final PhotoEditorActivity getPhotoEditor() {
        return this;
    }

    public final void applyTemplateShape(ShapeResult shape) {
        templateShape = shape;
        refreshEditor();
    }

    public final void selectBackground(Object entry) {
        backgroundParams = entry;
        refreshEditor();
    }

    @Override
    public final void onBackgroundImageSelected(Object image) {
        selectBackground(image);
    }

    public final BackgroundEditor createBackgroundEditor() {
        // Built on first use and reused afterwards, so its saved values last across openings.
        if (backgroundEditor == null) backgroundEditor = new BackgroundEditor(this);
        return backgroundEditor;
    }

    // Tools that EditorHandler opens by id

    public final void openAdjustTool(int mode) {
        adjustMode = mode;
        // currentFragment is set so that back closes the tool.
        showFragment(currentFragment = new AdjustFragment());
    }

    public final void openCropTool() {
        cropFragment = new CropFragment();
        // The crop window is laid over the photo's layer, where the photo is shown.
        if (imageLayer != null) {
            Bundle args = new Bundle();
            args.putInt("key_image_width", imageLayer.getLayerWidth());
            args.putInt("key_image_height", imageLayer.getLayerHeight());
            cropFragment.setArguments(args);
            // The photo fitted into the editor, at its corner: the layer maps the window from there.
            float fit = Math.min(editorView.getWidth() * 1f / imageLayer.getLayerWidth(), editorView.getHeight() * 1f / imageLayer.getLayerHeight());
            // Example: a 4000 by 3000 layer in a 1080 by 1920 view gives fit = min(0.27, 0.64) =
            // 0.27, so the bounds become 1080 by 810 from the top left corner.
            imageLayer.bounds.set(0f, 0f, imageLayer.getLayerWidth() * fit, imageLayer.getLayerHeight() * fit);
        }
        // Without a photo layer, the fragment gets no size arguments and the controller gets a
        // null layer.
        cropControllerView.imageLayer = imageLayer;
        cropControllerView.setVisibility(View.VISIBLE);
        cropControllerView.setCropState(true);
        showFragment(currentFragment = cropFragment);
    }

    public final void openRotateTool() {
        showFragment(currentFragment = new RotateToolFragment());
    }

    public final void openMirrorTool() {
        showFragment(currentFragment = new MirrorToolFragment());
    }

    public final void openStickerTool() {
        showFragment(currentFragment = new StickerFragment());
    }

    public final void openDoodleTool() {
        showFragment(currentFragment = editToolFragment = new DoodleToolFragment());
    }

    public final void openFrameTool() {
        showFragment(currentFragment = new BorderEditFragment());
    }

    public final void openMosaicTool() {
        // The mosaic tool draws on the photo's layer.
        effectView = mosaicLayer = imageLayer;
        // It takes them in the editor's view, laid over the photo at the view's size.
        editorView.addLayer(imageLayer);
        // The mosaic tool expects a loaded photo layer, since imageLayer is used directly here.
        imageLayer.applyTransform(editorView.getWidth(), editorView.getHeight(), imageLayer.layerMatrix, false);
        showFragment(currentFragment = new MosaicFragment());
    }

    public final void openGallery(Bundle options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // 1001 is matched in onActivityResult, where the picked uri is posted as message 2.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the gallery or camera that the add-photo panel's row opened, hiding the menu: it shows again.
        if (requestCode == 1001 || requestCode == 1002) switchMenu(currentMenu);
        // A cancelled pick, or one with no uri, only brings the menu back.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            handler.obtainMessage(2, data.getData()).sendToTarget();
        }
        // The camera's photo, written to its album entry, comes in as the gallery's pick does; a cancelled one's empty entry goes.
        if (requestCode == 1002 && cameraUri != null) {
            if (resultCode == RESULT_OK) handler.obtainMessage(2, cameraUri).sendToTarget();
            else getContentResolver().delete(cameraUri, null, null);
        }
    }

    /** A blank canvas: a plain white picture the editor's size, opened in an editor of its own as a picked photo is; back comes here again. */
    public final void openBlankCanvas() {
        // Both sides are at least 1 because Bitmap.createBitmap rejects a size of zero, which is
        // the view's size before layout.
        Bitmap blank = Bitmap.createBitmap(Math.max(1, editorView.getWidth()), Math.max(1, editorView.getHeight()), Bitmap.Config.ARGB_8888);
        blank.eraseColor(android.graphics.Color.WHITE);
        // The timestamp keeps each blank canvas in its own cache file.
        java.io.File file = new java.io.File(getCacheDir(), "blank_canvas_" + System.currentTimeMillis() + ".png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If the file can't be written, nothing opens and the menu stays as it was.
            return;
        }
        switchMenu(currentMenu);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file));
        startActivity(new Intent(this, PhotoEditorActivity.class).putParcelableArrayListExtra("image_uris", uris));
    }

    public final void onBackClick() {
        // There are three outcomes: an open tool is closed; otherwise unsaved use shows
        // ExitDialog; otherwise the screen finishes. Example: after one sticker and no save, back
        // with no tool open shows the dialog, while after closeSaveResult it finishes.
        if (currentFragment != null) {
            removeFragment(currentFragment);
        } else if (toolUsed && !saveFinished) {
            ExitDialog dialog = new ExitDialog(this);
            dialog.activity = this;
            dialog.inflater = getLayoutInflater();
            dialog.host = new com.faceunity.core.faceunity.ObjectPairHolder(dialog, this);
            dialog.show();
        } else {
            finish();
        }
    }

    /** The photo as first loaded, as the save renders it: the crop tool's flip and turn, then the layer's crop. */
    public final Bitmap photoLayerBitmap() {
        Bitmap bitmap = editSession.originalBitmap;
        if (imageLayer == null || bitmap == null) return null;
        // The crop step's cropState decides everything below; with none, the result is the
        // processed full photo.
        CropState crop = editSession.taskFor(app.blend.BlendType.CROP).cropState;
        // Turned and flipped into its bounds (the crop's outputRect), its mosaic, blend and hand blur steps drawn on it there, then cut to the layer's crop.
        if (crop != null) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), crop.buildMatrix(bitmap.getWidth(), bitmap.getHeight()), true);
        // The copy is mutable so the processors can draw on it. When there was no crop, it also
        // keeps their strokes off the session's stored original.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Steps run in session order; mosaic and double exposure are matched on type, and the hand
        // blur on blendType.
        for (BlendTask task : editSession.tasks) if (task.type == app.blend.BlendType.MOSAIC) new brush.MosaicProcessor().process(task, bitmap, imageProcessor);
        else if (task.type == app.blend.BlendType.DOUBLE_EXPOSURE) new brush.DoubleExposureProcessor(processingService).process(bitmap, task, null);
        else if (task.blendType == app.blend.BlendType.BLUR_HAND) new brush.HandBrushProcessor().process(task, bitmap, imageProcessor);
        if (crop == null) return bitmap;
        android.graphics.Rect cut = new android.graphics.Rect();
        // RectF.round applies Math.round to each edge, so (10.4, 20.6, 500.5, 400.2) becomes (10,
        // 21, 501, 400).
        imageLayer.getCropRect().round(cut);
        // intersect clamps the rectangle to the bitmap; a crop that misses the bitmap entirely
        // leaves it uncut.
        if (!cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) return bitmap;
        return Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height()).copy(Bitmap.Config.ARGB_8888, true);
    }

    public final void saveImage(boolean share) {
        // The flags are set before FinalSaveProcessor reads the activity.
        saveConfirmed = true;
        autoSavePending = false;
        FinalSaveProcessor.saveEditorImage(this);
    }

    public final void closeSaveResult(Uri fileUri) {
        removeFragment(saveResultFragment);
        saveResultFragment = null;
        // saveFinished lets back leave without the exit dialog from now on.
        saveFinished = true;
    }

    // Calls made through the class, taking the activity first

    public static void connectService(PhotoEditorActivity activity) {
        // The service is built with the activity; photoLayerBitmap passes it to the double
        // exposure processor.
        activity.processingService = new ProcessingService(activity);
    }

    public static void autoSave(PhotoEditorActivity activity) {
        // An automatic save takes the same path as the save button.
        activity.saveImage(false);
    }

    public static void onSettingsLoaded(PhotoEditorActivity activity) {
        // Message 10 is sent first, before the number of photos decides what loads.
        activity.handler.sendEmptyMessage(10);
        // Several photos: the layouts of the editor's mode for their count, which EditorStateObserver lays them out in.
        if (activity.imageUris.size() > 1) activity.loadLayouts();
        // The picked photo goes into a layer once the settings and sizes are read.
        if (activity.imageUris.size() != 1) return;
        Uri uri = activity.imageUris.get(0);
        // The same message 2 that gallery picks and setBackgroundImage post.
        activity.handler.obtainMessage(2, uri).sendToTarget();
        // The history's first entry: the photo as loaded, its curves at their defaults on the RGB channel.
        HistoryItem first = new HistoryItem();
        first.inputParams = new FilterParams();
        first.record = new record.HistoryRecord(2);
        first.record.target = first.inputParams;
        first.record.data = com.fenvaro.media.matrix.proc.base.CurveChannel.RGB;
        // historyStack returns null only while the stack is empty, which this first push ends.
        activity.historyItems.push(first);
        // The filter tools render the photo through its session.
        FilterRenderSession session = activity.filterRenderSession = new FilterRenderSession();
        session.context = activity;
        session.sourceUri = uri;
        // openInputStream's FileNotFoundException is an IOException, so a missing photo also
        // leaves source null, as does data that decodeStream can't decode.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            session.source = android.graphics.BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            session.source = null;
        }
        // The photo's own layer, which the crop tool crops, the blur tool brushes, the blend masks, the background panel sets behind and the save renders.
        activity.imageEditor = activity.imageLayer = activity.brushLayer = activity.blendSource = new SingleImageLayer(activity, activity.layerContext);
        activity.imageLayer.setImageUri(uri);
        activity.imageLayer.onResult(new ElementRegion(session.source, false));
    }

    /** The mode's layouts (poster 1, splicing 2, collage 3, free 4, as EditorStateObserver applies them), observed while the editor lives. */
    public final void loadLayouts() {
        // onSettingsLoaded calls this with two or more photos.
        int count = imageUris.size();
        // ViewModelProvider(this) scopes the models to the activity, and observe(this) stops
        // delivery once the activity is destroyed.
        ViewModelProvider models = new ViewModelProvider(this);
        if (editMode == EditMode.Poster) {
            models.get(PosterLayoutViewModel.class).getLayouts(count, isDomestic).observe(this, new EditorStateObserver(this, 1));
        } else if (editMode == EditMode.Splicing) {
            models.get(SplicingViewModel.class).getSplicingLayouts(count).observe(this, new EditorStateObserver(this, 2));
        } else if (editMode == EditMode.Free) {
            models.get(SplicingViewModel.class).getSplicingItems(count).observe(this, new EditorStateObserver(this, 4));
        } else {
            // When onSettingsLoaded calls this, onCreate has already set the mode to Free, Poster,
            // Splicing or Collage, so this branch serves Collage.
            models.get(CollageViewModel.class).loadHistory(count).observe(this, new EditorStateObserver(this, 3));
        }
    }

    public static void resetPanels(PhotoEditorActivity activity) {
        activity.subPanelOpen = false;
        activity.detailPanelOpen = false;
        activity.panelExpanded = false;
    }

    public static void closeSecondaryPanels(PhotoEditorActivity activity) {
        // The panel flags are reset first, then the shown tool fragment, if any, is removed.
        resetPanels(activity);
        if (activity.activeFragment != null) activity.removeFragment(activity.activeFragment);
    }

    /** The album entry the camera app writes its photo to. */
    public Uri cameraUri;

    public static void openCamera(PhotoEditorActivity activity) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // insert creates the empty album entry before the camera opens. If it returns null,
        // onActivityResult skips its camera branch because cameraUri is null.
        activity.cameraUri = activity.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 1002 brings the result back to onActivityResult.
        activity.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).putExtra(android.provider.MediaStore.EXTRA_OUTPUT, activity.cameraUri), 1002);
    }

    public static void applyCutoutImage(PhotoEditorActivity activity, String path) {
        activity.imagePath = path;
        activity.refreshEditor();
    }

    public static void onCutoutSaved(PhotoEditorActivity activity, String path) {
        applyCutoutImage(activity, path);
    }

    /**
     * The picked template's picture (path) and texts are drawn over the photos by a
     * PosterBackgroundLayer, which a later pick replaces; the poster layer takes the layout's slots.
     */
    public static void applyPosterLayout(PhotoEditorActivity activity, String path, PosterLayout layout) {
        activity.selectedPath = path;
        ToolItemSelection layers = activity.layerContext.getLayerManager();
        // The previous background layer is taken out before the new one goes in, so repeated picks
        // don't stack.
        layers.items.remove(activity.posterBackgroundLayer);
        activity.posterBackgroundLayer = new PosterBackgroundLayer(activity, activity.layerContext);
        // Poster backgrounds report to actionHolder, while splicing covers report to
        // editorController.
        activity.posterBackgroundLayer.editorCallback = activity.actionHolder;
        activity.posterBackgroundLayer.setPosterLayout(layout);
        activity.posterBackgroundLayer.setContent(activity.loadDrawable(path));
        layers.addLayer(activity.posterBackgroundLayer);
        // The poster layer takes the new layout only if a poster layer exists.
        if (activity.posterLayer != null) activity.posterLayer.setLayout(layout);
        activity.updateLayout();
    }

    public static void applySplicingLayout(PhotoEditorActivity activity, Object ratio, String path, int position, boolean reset) {
        activity.layoutSelectPosition = position;
        // Example: a SplicingLayout passed as ratio becomes the new layout; anything else reuses
        // currentSplicingLayout, so the cover is rebuilt over the same layout with the new
        // picture.
        activity.applySplicingLayout(path, ratio instanceof SplicingLayout ? (SplicingLayout) ratio : activity.currentSplicingLayout);
    }

    /**
     * The layout's cover picture (path) and texts are drawn over the photos by a
     * SplicingCoverLayer, which a later pick replaces.
     */
    public final void applySplicingLayout(String path, SplicingLayout layout) {
        selectedPath = path;
        currentSplicingLayout = layout;
        ToolItemSelection layers = layerContext.getLayerManager();
        // As with poster backgrounds, the old cover is removed before the new one is added.
        layers.items.remove(splicingCoverLayer);
        splicingCoverLayer = new SplicingCoverLayer(this, layerContext);
        splicingCoverLayer.editorCallback = editorController;
        // A null layout gives the new cover no material, but it still takes the picture.
        if (layout != null) splicingCoverLayer.onMaterialChange(layout);
        splicingCoverLayer.setImageSource(loadDrawable(path));
        layers.addLayer(splicingCoverLayer);
        updateLayout();
    }

    /** A picture by file path or file:///android_asset/ URL, or null when it can't be read. */
    public final Drawable loadDrawable(String path) {
        String asset = "file:///android_asset/";
        // A null path gives null. A plain file path goes to Drawable.createFromPath, which also
        // returns null for a file it can't read.
        if (path == null || !path.startsWith(asset)) return path == null ? null : Drawable.createFromPath(path);
        try (InputStream in = getAssets().open(path.substring(asset.length()))) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }
}
