/*
 * Runs the camera screen. On attach it builds a Hilt-style component, reads its dependencies from
 * it, and wraps its context and inflater. onCreateView binds the layout by hand and hands the
 * GLSurfaceView to a FuCameraPresenter, which owns the camera and the recording helper.
 * updateLayoutForScaffold turns an aspect-ratio state into a PreviewScaffold, resizes the toolbar,
 * preview, bottom bar and menu containers to match, and asks the camera for a matching resolution.
 * Two view models are scoped to this fragment and one to the activity. Lifecycle callbacks start
 * and cancel the timer, recording, orientation tracking, screen brightness and the permission
 * overlay.
 */
package com.faceunity.fu_ui.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import backpress.BackPressedCallback
import bottombinding.CameraBottomBarBinding
import camera.CameraTask
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.faceunity.fu_ui.CameraConfig
import com.faceunity.fu_ui.FuConfig
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.utils.MediaFiles
import com.faceunity.fu_ui.utils.SoundPlayer
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import com.faceunity.fu_ui.view.viewmodels.emitViewType
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.camera.CameraToolBarView
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView
import com.faceunity.fu_ui.widget.camera.ShootFlashView
import com.faceunity.fu_ui.widget.custom.CountDownView
import com.faceunity.fu_ui.widget.custom.GridView
import com.faceunity.fu_ui.widget.custom.NoModeFlashView
import com.faceunity.fu_ui.widget.custom.RecordBtn
import databinding.FragmentCameraBinding
import di.FragmentComponentImpl
import di.SingletonComponentImpl
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import permissions.PermissionManager
import encoder.MediaAudioEncoder
import encoder.MediaMuxerWrapper
import encoder.MediaVideoEncoder
import toolbar.ToolBarCallback
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import transition.FragmentTransitionListener
import androidx.viewbinding.ViewBindings
import app.sticker.model.StickerBundle
import java.io.IOException
import java.util.concurrent.CountDownLatch

/**
 * The fragment is its own GeneratedComponentManager, so injectOnce can cast generatedComponent()
 * down to the fragment component and read singleton providers from it.
 */
class CameraFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * ensureContext creates this once from super.getContext(). getContext hands it out instead of
     * the raw context. onAttach(Activity) compares its activity with the new one, so a second
     * attach to a different activity fails the precondition.
     */
    var wrappedContext: ContextWrapper? = null

    /**
     * Holds the FragmentGetContextFix flag. While it is false and the host context is gone,
     * getContext returns null instead of the old wrapper.
     */
    var contextReady = false

    /**
     * Read outside the lock and written inside it in generatedComponent. Volatile makes a thread
     * that sees a non-null value see a fully built manager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    val componentLock = Any()

    /**
     * Both onAttach overloads call injectOnce, and this flag keeps the providers from being read
     * twice.
     */
    var injected: Boolean = false
    /**
     * These three lateinit fields are set only in injectOnce, so reading them before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cameraConfig: CameraConfig

    lateinit var settingsStore: MmkvStore

    lateinit var fuCallback: FuUiCallback

    /**
     * Reaches the singleton component through the fragment component, reads the config, settings
     * store and UI callback, and then builds the PreviewLayoutCalculator from the hosting
     * activity. The activity must be an AppCompatActivity or the cast throws. This must run before
     * onCreateView, because updateLayoutForScaffold reads previewLayoutHelper.
     */
    fun injectOnce() {
        if (injected) return
        injected = true
        val component = (generatedComponent() as CameraFragmentInjector) as FragmentComponentImpl
        val dataComponent = component.singletonComponent
        cameraConfig = dataComponent.cameraConfigProvider.get() as CameraConfig
        settingsStore = dataComponent.settingsStoreProvider.get() as MmkvStore
        fuCallback = dataComponent.fuCallbackProvider.get() as FuUiCallback
        SingletonComponentImpl.prepareDependencies(dataComponent)
        val activity = component.activityComponent.activity
        previewLayoutHelper = PreviewLayoutCalculator(activity as androidx.appcompat.app.AppCompatActivity)
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // checkState throws IllegalStateException with this message when the fragment is attached
        // again to a different activity than the one its wrapper was built from.
        Preconditions.checkState(
            (wrappedContext == null ||
                FragmentComponentManager.findActivity(wrappedContext) === context),
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContext()
        injectOnce()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        injectOnce()
    }

    /**
     * Fragment-scoped models from viewModels(), here mainViewModel and previewViewModel, are
     * created through this factory. activityViewModels() uses the activity's factory instead.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Returns null only when there is no host context and contextReady is false. Otherwise it
     * builds the wrapper on first use and returns it, so with contextReady true a detached
     * fragment still gets the old wrapper.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureContext()
        return wrappedContext
    }
    /**
     * Double-checked locking: the manager is created at most once, even if several threads ask at
     * the same moment.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * The inflater is cloned into the component's context wrapper, so views inflated through
     * layoutInflater, as onCreateView does, get the wrapped context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    @JvmField
    var cameraIndex = 0
    /**
     * updateHintVisibility shows the hint only in mode 0. onCreateView passes this value to
     * CameraControlPanel so the panel starts in the mode last chosen.
     */
    var modeIndex = 0

    /** The mode strip's choice (0 photo, 1 video, 2 filter), kept as modeIndex. */
    var cameraMode: Int
        get() = modeIndex
        set(value) {
            modeIndex = value
        }
    /**
     * When set, onPause calls resetPanelPosition on the bottom panel.
     */
    var needsRecordRestore = false
    /**
     * The menu waiting to open. The no-argument selectMenuType consumes it, and the hint stays
     * hidden while it is anything other than None.
     */
    var pendingMenuType: CameraMenuType = CameraMenuType.None

    val menuRunnable = CameraFragmentRunnable(this, 0)

    /**
     * Handed to CameraControlPanel in onCreateView as its callback.
     */
    val menuCallback = androidx.work.impl.utils.MultiCallback(this, 21)

    /**
     * Handed to FuCameraPresenter in onCreateView as its callback.
     */
    val appCompatDelegate = androidx.appcompat.app.MultiScreenCallback(this, 28)

    /**
     * Posted on the root layout in onViewCreated and removed in onStop, so a run still pending
     * when the fragment stops is dropped.
     */
    val postedRunnable = androidx.core.widget.ScreenRunnable(this, 16)

    /**
     * Null until onCreateView builds it, which is why every caller goes through ?.
     */
    var bottomController: CameraControlPanel? = null

    val controlPanel: CameraControlPanel?
        get() = bottomController

    /**
     * Emits the pending type on previewViewModel's scope, then slides in the matching container.
     * The completion runnable's kind runs 1 to 4 in the same order as Stickers, Beauty, Style,
     * Filter. Any other type only emits.
     */
    fun selectMenuType() {
        val binding = binding
        val value = previewViewModel
        // The type is captured before the reset below, so the launched coroutine emits the
        // requested type and not None.
        val type = pendingMenuType
        value.viewModelScope.launch { value.emitViewType(type) }
        when (pendingMenuType) {
            CameraMenuType.Stickers -> MenuAnimator.show(binding.stickerMenuContainer, CameraFragmentRunnable(this, 1))
            CameraMenuType.Beauty -> MenuAnimator.show(binding.beautyMenuContainer, CameraFragmentRunnable(this, 2))
            CameraMenuType.Style -> MenuAnimator.show(binding.styleMenuContainer, CameraFragmentRunnable(this, 3))
            CameraMenuType.Filter -> MenuAnimator.show(binding.filterMenuContainer, CameraFragmentRunnable(this, 4))
            else -> {
            }
        }

        // Cleared after use, so calling again without a new type emits None and opens nothing.
        pendingMenuType = CameraMenuType.None
    }

    /** Opens the panel of type (StateCollector: a UI state that asks for the beauty or style panel). */
    fun selectMenuType(type: CameraMenuType) {
        pendingMenuType = type
        selectMenuType()
    }

    /** Shows or hides the shutter (the bottom bar's record button). */
    fun updateShutterVisibility(visible: Boolean) {
        // INVISIBLE keeps the button's layout space, so the rest of the bar does not move when the
        // shutter hides.
        bottomController?.binding?.recordBtn?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Hides the picked sticker's name, posted 2 s after it slides in. */
    val hideStickerNameAction = Runnable { binding.stickerName.visibility = View.GONE }


    /**
     * The window brightness read in onCreate, or -1 when there is no window. onPause writes -1 to
     * the window.
     */
    var savedScreenBrightness = -1f

    val mainViewModel: DataViewModel by viewModels()

    /**
     * Activity-scoped, so the toolbar and navigation-bar translucency and the window info are
     * shared with the activity.
     */
    val cameraViewModel: BeautyStateViewModel by activityViewModels()

    /**
     * onCreate touches this lazy delegate so the model exists before the view is built.
     */
    val previewViewModel: BeautyDataViewModel by viewModels()

    /**
     * Set in onCreateView. hideStickerNameAction and every lifecycle callback after it read this.
     */
    lateinit var binding: FragmentCameraBinding

    /**
     * Built in onCreateView. Its shutterEnabled flag is the single guard shared by startRecording,
     * stopRecording, onPause and handleKeyDown.
     */
    lateinit var fuCameraPresenter: FuCameraPresenter

    /**
     * Created in onCreate, enabled in onResume and disabled in onPause.
     */
    lateinit var myOrientationEventListener: OrientationTracker


    /** The sticker on show; StateCollector drops it when the prop is cleared. */
    var resourceHolder: StickerBundle? = null

    /**
     * Assigned in injectOnce. Its cache maps each ratio state to a computed PreviewScaffold.
     */
    lateinit var previewLayoutHelper: PreviewLayoutCalculator


    /** The prop last applied (a sticker, a background segmentation, ...); StateCollector reads it. */
    var galleryHelper: Any? = null

    /**
     * Created in onCreate. onStart starts its worker thread, and startRecording plays sound 1
     * through it.
     */
    var soundPlayer: SoundPlayer? = null

    // The focus tap (DelegatingCallback kind 4) reads these under its own short names: the prop on
    // show, the pending menu, the shutter's panel, the sound player; e1 as StateCollector kind 7.
    val S0: Any? get() = galleryHelper
    val c1: CameraMenuType get() = pendingMenuType
    val b1: CameraControlPanel? get() = bottomController
    val U0: SoundPlayer? get() = soundPlayer
    fun e1() = selectMenuType()

    /**
     * Lays the screen out for ratio state newState. It takes the scaffold from the cache or
     * computes it, publishes it to previewViewModel, and sets the activity's translucency pair. If
     * the camera's preview size differs from the one derived here, it posts a resolution change.
     * It then copies the scaffold's sizes onto the toolbar, preview, overlays, bottom bar and
     * menus. With animate true it runs a bounds transition on the preview.
     */
    fun updateLayoutForScaffold(newState: Int, animate: Boolean) {
        val binding = binding
        val helper = previewLayoutHelper

        // Reuse the cached scaffold for this ratio when there is one
        val scaffold = helper.cache.get(newState) as PreviewScaffold?
            ?: helper.computeLayout(newState, helper.screenWidth, helper.screenHeight, 0, 0)

        // The state is replaced outright; the previous value is ignored.
        previewViewModel.beautyDataState.update { scaffold }
        cameraViewModel.updatePairState(scaffold.isToolbarTranslucent, scaffold.isNaviBarTranslucent)

        val pw = scaffold.previewWidth
        // States 0 and 1 use 4:3, and every other state 16:9. With previewWidth 1080, state 0
        // gives 1440, state 2 gives 1920, and the other size is 1080 in both cases.
        val pHeight: Int = when (newState) {
            0, 1 -> pw * 4 / 3
            else -> pw * 16 / 9
        }
        val ph = pw
        fuCameraPresenter.camera.cameraManager.let { cb ->
            val info = cb.previewInfo
            // A missing previewInfo reads as 0x0, which never matches, so a resolution change is
            // always posted in that case.
            val w = info?.width ?: 0
            val h = info?.height ?: 0
            // The task is posted only when the size actually changes, so repeated calls for the
            // same ratio leave the camera alone. If cameraHandler is null, nothing is posted.
            if (w != pHeight || h != ph) {
                Logger.info("KIT_FaceUnityCamera", "changeResolution  width:${pHeight}   height:${ph}")
                cb.cameraHandler?.post(CameraTask(pHeight, cb, ph, 0))
            }
        }

        binding.toolBar.isActivated = scaffold.menuScaffold.isMenuTopTranslucent
        binding.toolBar.layoutParams = (binding.toolBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = scaffold.newToolbarHeight
        }
        binding.previewContainer.layoutParams = (binding.previewContainer.layoutParams as FrameLayout.LayoutParams).apply {
            height = scaffold.previewHeight
            topMargin = scaffold.topMargin
        }
        // The bottom overlay's margin includes the navigation bar height from the activity's
        // window info, so the overlay sits above the bar.
        val navigationBarHeight = cameraViewModel.windowInfo.value.navigationBarHeight
        binding.bottomOverlay.layoutParams = (binding.bottomOverlay.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = scaffold.newBottomBottomHeight + navigationBarHeight
        }

        binding.navigationBarSpace.apply {
            // Assigning layoutParams requests a new layout, so this is done only when the height
            // really differs.
            if (height != navigationBarHeight) {
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    height = navigationBarHeight // 设置新的高度
                }
            }
        }

        // The hint's bottom margin depends on the blank space below the preview. If dimen224 is
        // 100 px, dimen267 is 150 px. A blank of 80 gives a margin of 100, a blank of 120 gives
        // 220, and a blank of 200 leaves the margin as it was.
        val dimen224 = resources.getDimensionPixelSize(2131166278)
        val dimen267 = resources.getDimensionPixelSize(2131165297) + dimen224
        val minBottom = scaffold.previewViewportBottomBlank
        if (minBottom < dimen224) {
            binding.hintLayout.layoutParams = (binding.hintLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dimen224
            }
        } else if (minBottom < dimen267) {
            binding.hintLayout.layoutParams = (binding.hintLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dimen224 + minBottom
            }
        }

        binding.floatingButton.layoutParams = (binding.floatingButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            // For example, center 200 + bottom 150 + padding 20 gives 370. When the center bar is
            // opaque, the blank below the preview is added too, so 370 + 60 gives 430.
            var centerHeight = scaffold.newBottomCenterHeight + scaffold.newBottomBottomHeight + scaffold.bottomBottomPadding
            if (!scaffold.isBottomCenterTranslucent) {
                centerHeight += minBottom
            }
            bottomMargin = centerHeight
        }

        // With no panel built yet, the bottom bar is left untouched.
        bottomController?.apply {
            isBottomBottomTranslucent = scaffold.isBottomBottomTranslucent
            (this.binding.controlLayout as ConstraintLayout).apply {
                // CONSTRAINT_LAYOUT (height)
                if (height != scaffold.newBottomCenterHeight) {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = scaffold.newBottomCenterHeight // 设置新的高度
                    }
                }
                // CONSTRAINT_LAYOUT (translucency)
                isActivated = scaffold.isBottomCenterTranslucent
            }

            (this.binding.bottomContainer as FrameLayout).apply {
                // FRAME_LAYOUT (height)
                val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
                // Both the height and the bottom margin are compared, and the params are rewritten
                // only if either one differs.
                if (height != scaffold.newBottomBottomHeight || (marginParams?.bottomMargin ?: 0) != scaffold.bottomBottomPadding) {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = scaffold.newBottomBottomHeight // 设置新的高度
                        bottomMargin = scaffold.bottomBottomPadding
                    }
                }
                // FRAME_LAYOUT (translucency)
                isActivated = scaffold.isBottomBottomTranslucent
            }
        }

        // The sticker menu takes rawMenuHeight + padding when that exceeds dimen317. Otherwise it
        // takes dimen317 + padding, but only if the padding is positive. For example, with
        // dimen317 = 400: raw 450 + pad 30 gives 480, raw 300 + pad 30 gives 430, and raw 300 +
        // pad 0 changes nothing.
        val dimen317 = resources.getDimensionPixelSize(2131165317)
        val menuBottomSpace = scaffold.menuScaffold.rawMenuHeight + scaffold.menuScaffold.newMenuPaddingBottom
        if (dimen317 < menuBottomSpace) {
            binding.stickerMenuContainer.layoutParams = (binding.stickerMenuContainer.layoutParams as FrameLayout.LayoutParams).apply {
                height = menuBottomSpace
            }
        } else if (scaffold.menuScaffold.newMenuPaddingBottom > 0) {
            binding.stickerMenuContainer.layoutParams = (binding.stickerMenuContainer.layoutParams as FrameLayout.LayoutParams).apply {
                height = dimen317 + scaffold.menuScaffold.newMenuPaddingBottom
            }
        }
        // The style and beauty menus take the scaffold's menu height plus padding. The filter menu
        // below uses the height without the tab row.
        binding.styleMenuContainer.layoutParams = (binding.styleMenuContainer.layoutParams as FrameLayout.LayoutParams).apply {
            height = scaffold.menuScaffold.newMenuHeight + scaffold.menuScaffold.newMenuPaddingBottom
        }
        binding.beautyMenuContainer.layoutParams = (binding.beautyMenuContainer.layoutParams as FrameLayout.LayoutParams).apply {
            height = scaffold.menuScaffold.newMenuHeight + scaffold.menuScaffold.newMenuPaddingBottom
        }
        binding.filterMenuContainer.layoutParams = (binding.filterMenuContainer.layoutParams as FrameLayout.LayoutParams).apply {
            height = scaffold.menuScaffold.newMenuHeightWithoutTab + scaffold.menuScaffold.newMenuPaddingBottom
        }

        if (animate) {
            // The mask is shown before the transition starts. clearAnimation stops any view
            // animation still running on the preview, so the new bounds animate from where it
            // actually is.
            binding.transitionMask.visibility = View.VISIBLE
            binding.previewContainer.clearAnimation()
            // Devices with a performance level above 1 get the longer 300 ms bounds animation. The
            // rest get 150 ms.
            val cameraDelay = if (FuConfig.faceDetectLevel > 1) 300L else 150L
            val cameraAnimator: Transition = ChangeBounds()
            cameraAnimator.setDuration(cameraDelay)
            // Listener kind 1 receives this transition's callbacks. In the non-animated branch the
            // mask is hidden at once.
            cameraAnimator.addListener(FragmentTransitionListener(this, 1))
            TransitionManager.beginDelayedTransition(binding.previewContainer, cameraAnimator)
        } else {
            binding.transitionMask.visibility = View.INVISIBLE
        }
    }

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so the dispatcher drops it
     * when the fragment is destroyed.
     */
    val backPressedCallback = BackPressedCallback(9, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewViewModel
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)

        // getContext returns the ContextWrapper built by ensureContext, so these casts hold once
        // the fragment is attached.
        this.soundPlayer = SoundPlayer(context as ContextWrapper)
        myOrientationEventListener = OrientationTracker(this, context as ContextWrapper)

        // Stays -1 when there is no activity or window.
        var brightness = -1f
        val activity = activity
        val window = activity?.window
        val layoutParams = window?.attributes
        if (layoutParams != null) {
            brightness = layoutParams.screenBrightness
        }
        savedScreenBrightness = brightness
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates through the wrapped layoutInflater with no parent, so the XML root's layout
        // params are not applied. The fragment manager attaches the returned root.
        val view = layoutInflater.inflate(2131558651, null, false)

        // Any required id missing from the layout throws here and names the resource, so a broken
        // layout fails at inflation and not on first use.
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val navigationBarSpace = ViewBindings.findChildViewById<View>(view, 2131362038)
            ?: missingView(view, 2131362038)
        val actionButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, 2131362104)
            ?: missingView(view, 2131362104)
        val hintLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362105)
            ?: missingView(view, 2131362105)
        val hintTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362106)
            ?: missingView(view, 2131362106)
        val hintMessage = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362107)
            ?: missingView(view, 2131362107)
        val floatingButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362115)
            ?: missingView(view, 2131362115)
        val beautyMenuContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362116)
            ?: missingView(view, 2131362116)
        val bottomBarView = ViewBindings.findChildViewById<View>(view, 2131362121)
            ?: missingView(view, 2131362121)

        // Views of the included bottom bar
        ViewBindings.findChildViewById<AppCompatTextView>(bottomBarView, 2131362108)
            ?: missingView(bottomBarView, 2131362108)
        val bottomBottomLayout = ViewBindings.findChildViewById<FrameLayout>(bottomBarView, 2131362117)
            ?: missingView(bottomBarView, 2131362117)
        val bottomCenterLayout = ViewBindings.findChildViewById<ConstraintLayout>(bottomBarView, 2131362118)
            ?: missingView(bottomBarView, 2131362118)
        ViewBindings.findChildViewById<Placeholder>(bottomBarView, 2131362119)
            ?: missingView(bottomBarView, 2131362119)
        val bottomBarRoot = bottomBarView as ConstraintLayout
        val recordButton = ViewBindings.findChildViewById<RecordBtn>(bottomBarView, 2131362122)
            ?: missingView(bottomBarView, 2131362122)
        val cameraBottomView = ViewBindings.findChildViewById<CameraBottomView>(bottomBarView, 2131362123)
            ?: missingView(bottomBarView, 2131362123)
        val primaryLabel = ViewBindings.findChildViewById<AppCompatTextView>(bottomBarView, 2131364076)
            ?: missingView(bottomBarView, 2131364076)
        val secondaryLabel = ViewBindings.findChildViewById<AppCompatTextView>(bottomBarView, 2131364117)
            ?: missingView(bottomBarView, 2131364117)
        val tertiaryLabel = ViewBindings.findChildViewById<AppCompatTextView>(bottomBarView, 2131364118)
            ?: missingView(bottomBarView, 2131364118)
        val quaternaryLabel = ViewBindings.findChildViewById<AppCompatTextView>(bottomBarView, 2131364119)
            ?: missingView(bottomBarView, 2131364119)
        val quinaryLabel = ViewBindings.findChildViewById<AppCompatTextView>(bottomBarView, 2131364120)
            ?: missingView(bottomBarView, 2131364120)
        // Assembled by hand. bottomContainer and frameLayout are the same FrameLayout.
        val bottomBar = CameraBottomBarBinding().apply {
            root = bottomBarRoot
            bottomContainer = bottomBottomLayout
            frameLayout = bottomBottomLayout
            controlLayout = bottomCenterLayout
            recordBtn = recordButton
            bottomView = cameraBottomView
            recordTimeTv = primaryLabel
            cameraBeautyTv = secondaryLabel
            cameraFilterTv = tertiaryLabel
            cameraStickerTv = quaternaryLabel
            cameraStyleTv = quinaryLabel
        }

        val filterMenuContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362126)
            ?: missingView(view, 2131362126)
        val glSurfaceView = ViewBindings.findChildViewById<GLSurfaceView>(view, 2131362127)
            ?: missingView(view, 2131362127)
        val rootLayout = view as FrameLayout
        val stickerMenuContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362137)
            ?: missingView(view, 2131362137)
        val styleMenuContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362138)
            ?: missingView(view, 2131362138)
        val extraContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362139)
            ?: missingView(view, 2131362139)
        val toolBar = ViewBindings.findChildViewById<CameraToolBarView>(view, 2131362140)
            ?: missingView(view, 2131362140)
        val zoomAndFocusView = ViewBindings.findChildViewById<CameraZoomAndFocusView>(view, 2131362147)
            ?: missingView(view, 2131362147)
        val countDownView = ViewBindings.findChildViewById<CountDownView>(view, 2131362257)
            ?: missingView(view, 2131362257)
        ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362299)
            ?: missingView(view, 2131362299)
        ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362300)
            ?: missingView(view, 2131362300)
        val bottomOverlay = ViewBindings.findChildViewById<FrameLayout>(view, 2131362383)
            ?: missingView(view, 2131362383)
        val flashView = ViewBindings.findChildViewById<NoModeFlashView>(view, 2131363104)
            ?: missingView(view, 2131363104)
        val gridView = ViewBindings.findChildViewById<GridView>(view, 2131363128)
            ?: missingView(view, 2131363128)
        val permissionLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363307)
            ?: missingView(view, 2131363307)
        val overlayButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363530)
            ?: missingView(view, 2131363530)
        val previewContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131363628)
            ?: missingView(view, 2131363628)
        val previewOverlay = ViewBindings.findChildViewById<FrameLayout>(view, 2131363631)
            ?: missingView(view, 2131363631)
        val transitionMask = ViewBindings.findChildViewById<View>(view, 2131363640)
            ?: missingView(view, 2131363640)
        val musicSwitch = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363894)
            ?: missingView(view, 2131363894)
        ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363895)
            ?: missingView(view, 2131363895)
        ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363911)
            ?: missingView(view, 2131363911)
        val messageText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363916)
            ?: missingView(view, 2131363916)
        val tipText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363954)
            ?: missingView(view, 2131363954)
        ViewBindings.findChildViewById<ShootFlashView>(view, 2131364037)
            ?: missingView(view, 2131364037)

        // The arguments are positional, so their order must match the binding's constructor.
        // Swapping two views of the same type would compile and silently bind the wrong view.
        // rootLayout fills two slots.
        binding = FragmentCameraBinding(
            rootLayout, navigationBarSpace, actionButton, hintLayout,
            hintTitle, hintMessage, floatingButton, beautyMenuContainer, bottomBar,
            filterMenuContainer, glSurfaceView, rootLayout, stickerMenuContainer,
            styleMenuContainer, extraContainer, toolBar, zoomAndFocusView,
            countDownView, bottomOverlay, flashView, gridView,
            permissionLayout, overlayButton, previewContainer, previewOverlay,
            transitionMask, messageText, tipText, musicSwitch
        )

        bottomController = CameraControlPanel(bottomBar, menuCallback, modeIndex)
        val activity = activity
        if (activity != null) {

            // The permission overlay covers the screen while the CAMERA permission is missing.
            // onResume checks again so a grant made while paused takes effect.
            if (PermissionManager.hasPermissions(activity, Manifest.permission.CAMERA)) {
                binding.permissionLayout.visibility = View.GONE
            } else {
                binding.permissionLayout.visibility = View.VISIBLE
            }
        }
        binding.permissionLayout.setOnClickListener(CameraClickListener(this, 3))

        val parent = mainViewModel
        // The same 4:3 / 16:9 rule as updateLayoutForScaffold, but based on screen width. A 1080
        // px screen gives 1440 for states 0 and 1, and 1920 otherwise.
        val ratioMode = mainViewModel.aspectRatio.value.first
        val widthPixels = resources.displayMetrics.widthPixels
        val stitchMode = if (ratioMode != 0 && ratioMode != 1) widthPixels * 16 / 9 else widthPixels * 4 / 3
        val snapshot = requireContext()
        fuCameraPresenter = FuCameraPresenter(snapshot, viewLifecycleOwner, stitchMode, widthPixels, binding.glSurfaceView, appCompatDelegate, parent.cameraFacingBack)
        return binding.root
    }

    /**
     * Runs only while there is no wrapper yet. contextReady records the FragmentGetContextFix flag
     * read from the same base context.
     */
    fun ensureContext() {
        if (wrappedContext == null) {
            wrappedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    /** After a mode change (TaskRunnable kind 24): the hint follows the new modeIndex. */
    fun applyCameraMode(hasFocus: Boolean) = updateHintVisibility(hasFocus)

    /** What sets the toolbar's and navigation bar's translucency (updatePairState), as kind 24 names it. */
    fun previewController() = cameraViewModel

    /**
     * The hint is visible only when all four hold: hasFocus, photo mode 0, no pending menu, and
     * uiState's first flag set. Otherwise it is INVISIBLE, so its space stays reserved.
     */
    fun updateHintVisibility(hasFocus: Boolean) {
        val isCapturing = mainViewModel.uiState.value.first
        binding.hintLayout.visibility = if (hasFocus && modeIndex == 0 && pendingMenuType == CameraMenuType.None && isCapturing) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }
    override fun onStart() {
        super.onStart()
        // Both translucency flags are reset to false whenever the fragment starts.
        cameraViewModel.updatePairState(false, false)
        soundPlayer?.let {
            // The worker thread is started while holding the player's monitor.
            synchronized(it) {
                it.workerThread.start()
            }
        }
    }

    /**
     * Does nothing if the shutter is already on. Otherwise it may play the shutter sound, sets the
     * record button's maximum duration, and sets shutterEnabled before building the muxer and both
     * encoders on the recording helper. If the helper reports a recording in progress, only an
     * error is logged.
     */
    fun startRecording(maxDuration: Long) {
        if (!fuCameraPresenter.shutterEnabled) {
            if (MmkvStore.getBoolean("key_setting_shutter_sound", false)) {
                soundPlayer?.play(1)
            }
            bottomController?.let { (it.binding.recordBtn as RecordBtn).max = maxDuration }
            val presenter = fuCameraPresenter
            if (!presenter.shutterEnabled) {
                presenter.shutterEnabled = true
                val recordHelper = presenter.recordHelper
                val surfaceView = presenter.glSurfaceView
                val width = presenter.previewWidth
                val height = presenter.previewHeight
                if (recordHelper.isRecording) {
                    Log.e("Video_RecordHelper", "startRecording failed ,VideoRecordHelper has  Recording now")
                } else {
                    recordHelper.isRecording = true
                    Log.v("Video_RecordHelper", "startRecording:")
                    recordHelper.surfaceView = surfaceView
                    // The stop request and start timestamp are reset for the new session.
                    recordHelper.stopRequested = false
                    recordHelper.startTimestamp = 0L
                    try {
                        val outputFile = MediaFiles.createVideoFile(recordHelper.context)
                        recordHelper.outputFile = outputFile
                        val muxer = MediaMuxerWrapper(outputFile.absolutePath)
                        // One count for each encoder
                        val latch = CountDownLatch(2)
                        recordHelper.countDownLatch = latch
                        Log.e("Video_RecordHelper", "startRecording  mCountDownLatch" + latch.count)
                        // The encoders attach themselves to the muxer
                        MediaVideoEncoder(muxer, recordHelper.encoderCallback, (width shr 1) shl 1, (height shr 1) shl 1)
                        MediaAudioEncoder(muxer, recordHelper.encoderCallback)
                        muxer.videoEncoder?.prepare()
                        muxer.audioEncoder?.prepare()
                        muxer.isStarted = false
                        muxer.videoEncoder?.startRecording()
                        muxer.audioEncoder?.startRecording()
                        recordHelper.muxer = muxer
                    } catch (e: IOException) {
                        e.printStackTrace()
                        recordHelper.isRecording = false
                        presenter.shutterEnabled = false
                    }
                }
            }
        }
    }

    /** Turns the front camera's screen flash on, or off as opening a menu does. */
    fun resetFlash(show: Boolean) {
        // Without an activity, neither showing nor hiding the flash runs.
        val activity = activity ?: return
        if (show) binding.flashView.showFlash(activity) else binding.flashView.hideFlash(activity)
    }

    fun stopRecording() {
        // Does nothing unless recording. The flag is cleared before the helper stops, so a
        // repeated call returns at once. The toolbar is shown again.
        if (fuCameraPresenter.shutterEnabled) {
            binding.toolBar.visibility = View.VISIBLE
            val presenter = fuCameraPresenter
            if (presenter.shutterEnabled) {
                presenter.shutterEnabled = false
                presenter.recordHelper.stopRecording()
            }
        }
    }

    /**
     * Cancels any running countdown and restores the toolbar and controls, cancels an active
     * recording, and resets the panel if needed. It saves the beauty settings and hides the flash.
     * It then returns the window to the system brightness and drops everything queued on
     * mainHandler.
     */
    override fun onPause() {
        super.onPause()
        myOrientationEventListener.disable()
        val b = binding
        val countDown = b.countDownView
        val remaining = countDown.remainingSeconds
        if (remaining > 0) {
            if (remaining > 0) {
                // Cancelling means zeroing the seconds, removing the pending tick message (what 1)
                // and hiding the view.
                countDown.remainingSeconds = 0
                countDown.tickHandler.removeMessages(1)
                countDown.visibility = View.INVISIBLE
            }
            binding.toolBar.visibility = View.VISIBLE
            bottomController?.setControlsVisible(true, false)
        }
        if (fuCameraPresenter.shutterEnabled) {
            bottomController?.cancelRecording()
        }
        if (needsRecordRestore) {
            bottomController?.resetPanelPosition()
        }
        previewViewModel.saveFaceBeauty()
        // Only when no combination is selected, the render repository's makeup params are written
        // back through mainViewModel's repository.
        if (previewViewModel.selectedCombinationFlowCopy.value == null) {
            val params = previewViewModel.getRenderRepository().skewMatrixInverse.makeupParams
            mainViewModel.repository.applyConfig(params)
        }
        activity?.let { binding.flashView.hideFlash(it) }
        val activity = activity
        if (activity != null) {
            val params = activity.window.attributes
            // -1 means no override, so the window follows the system brightness again.
            params.screenBrightness = -1.0f
            activity.window.attributes = params
        }
        // A null token removes every pending runnable and message on this handler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        // Drops postedRunnable if it has not run yet.
        binding.rootLayout.removeCallbacks(postedRunnable)
    }

    /**
     * Re-enables orientation tracking, checks the camera permission again, and pushes the stored
     * render settings to the renderer. It then re-evaluates the hint as if the window had focus.
     */
    override fun onResume() {
        super.onResume()
        myOrientationEventListener.enable()
        val activity = activity
        if (activity != null) {

            if (PermissionManager.hasPermissions(activity, Manifest.permission.CAMERA)) {
                binding.permissionLayout.visibility = View.GONE
            } else {
                binding.permissionLayout.visibility = View.VISIBLE
            }
        }
        previewViewModel.getRenderRepository().applyToRenderer()
        updateHintVisibility(true)
    }
    /**
     * Set on the zoom-and-focus view in onViewCreated.
     */
    val zoomFocusListener = DelegatingCallback(this, 4)
    /**
     * Bound to the main looper. onPause clears everything queued on it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Wires the toolbar and bottom view to previewViewModel and sets the click listeners. It then
     * launches every state collector on the view lifecycle. The launch check runs only when no
     * result is stored yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val previewModel = previewViewModel
        binding.toolBar.onCameraToolBarCallback = ToolBarCallback(this, previewModel)
        val bottomView = binding.bottomBar.bottomView as CameraBottomView
        val activity = activity
        bottomView.beautyDataViewModel = previewModel
        bottomView.isPendingObserve = true
        // The owner is the activity, not viewLifecycleOwner, so the bottom view's observation
        // follows the activity's lifecycle. It starts observing here only if its layout is already
        // ready; otherwise only isPendingObserve is set.
        bottomView.lifecycleOwner = activity
        if (bottomView.isLayoutReady) {
            bottomView.observeLifecycle()
        }
        binding.zoomAndFocusView.setOnZoomAndFocusListener(this.zoomFocusListener)

        // Listener kinds 0, 1 and 2 go to the floating, overlay and action buttons. Kind 3 is on
        // the permission overlay.
        binding.floatingButton.setOnClickListener(CameraClickListener(this, 0))
        binding.overlayButton.setOnClickListener(CameraClickListener(this, 1))
        binding.actionButton.setOnClickListener(CameraClickListener(this, 2))
        binding.rootLayout.post(postedRunnable)
        // Coroutines in viewLifecycleOwner's scope are cancelled when the view is destroyed, so
        // none of them outlive the binding.
        viewLifecycleOwner.lifecycleScope.launch { collectLifecycleFlow() }
        // This one also runs on the view lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectStateOnCreated(previewModel) }
        viewLifecycleOwner.lifecycleScope.launch(block = LayoutCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = PanelCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = RecordCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = HintCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = ModeCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = TimerCollector(this, null))

        // Only when no launch check result has been stored yet
        if (mainViewModel.enabledState.value == null) {
            viewLifecycleOwner.lifecycleScope.launch(block = LaunchCheckCollector(this, null))
        }
    }

    /**
     * The activity's key handling, as MainActivity's onKeyDown does it: with the volume-shot
     * setting on, a volume key starts or stops the capture and is consumed; otherwise volume up
     * turns the music switch on. Returns whether the key was consumed.
     */
    fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (MmkvStore.getMkv().getBoolean("key_setting_volume_shot", false)) {
                if (!fuCameraPresenter.shutterEnabled) {
                    // The same key both starts and stops: it starts when the shutter is off and
                    // stops otherwise.
                    bottomController?.startRecording()
                    return true
                }
                bottomController?.stopRecording()
                return true
            }
            // The music switch is only ever turned on here, never off. Its state is saved under
            // key_music_switch, and the key is still reported as not consumed.
            if (!binding.musicSwitch.isSelected && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                binding.musicSwitch.isSelected = true
                MmkvStore.putBoolean("key_music_switch", binding.musicSwitch.isSelected)
            }
        }
        return false
    }
}
