/*
 * Hosts a beauty-editing screen that renders a photo or a video from a file path onto a
 * GLSurfaceView and resolves its own Hilt component by hand. The constructor stores path, mimeType
 * and editType in the arguments Bundle, and onCreate reads them back. onCreateView binds the
 * views, wires the listeners and builds either a PhotoRenderer (mimeType 0) or a VideoRenderer
 * with a PlaybackController. onPause, onResume and onDestroy then pause, resume and release
 * whichever renderer exists, and the view model saves or re-applies the beauty settings. Injection
 * in onAttach must finish before onCreateView, which needs inAppBillingAndAdsManager.
 */
package com.faceunity.fu_ui.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import anim.ViewTransitions
import backpress.BackPressedCallback
import billing.InAppBillingAndAdsManager
import callback.PanelCallback
import com.fenvaro.camera.makeup.sdk.MakeupAction
import com.fenvaro.photos.gallery.simple.ui.media.MediaCallback
import com.fenvaro.promotion.ads.helper.PromotionCallback
import com.faceunity.core.faceunity.FaceunityCore
import com.faceunity.core.faceunity.FuRenderManager
import com.faceunity.core.renderer.LatchedRendererAction
import com.faceunity.core.renderer.PhotoRenderer
import com.faceunity.core.renderer.RendererAction
import com.faceunity.core.renderer.VideoRenderer
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.PayloadEvent
import com.faceunity.fu_ui.view.viewmodels.emitViewType
import com.faceunity.fu_ui.widget.edit.EditPreview
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import databinding.CaptureBinding
import di.FragmentComponentImpl
import app.ui.dialogs.LoadingDialog
import effect.Effect
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import frame.FrameCallback
import insets.InsetsListener
import playback.PlaybackController
import processor.ProcessorType
import human.HumanProcessorResult
import throttle.Throttler
import util.ScreenUtils
import androidx.viewbinding.ViewBindings
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The fragment is its own GeneratedComponentManager, so the value ensureInjected gets from
 * generatedComponent() comes from the componentManager this class builds.
 */
class CaptureFragment : androidx.fragment.app.Fragment, GeneratedComponentManager<Any> {

    /**
     * Set only by ensureInjected; it is lateinit, so reading it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiCallback: FuUiCallback

    /**
     * Shows the banner in onCreateView, removes it in onDestroyView and hides adLayout in onResume
     * for ad-free users.
     */
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Assigned in onCreateView and read by onViewCreated, onResume and onDestroyView, so none of
     * these may run before the view exists.
     */
    lateinit var binding: CaptureBinding

    /**
     * Non-null only on the photo path (mimeType 0) once onCreateView has run.
     */
    var imageRenderer: PhotoRenderer? = null
    /** The effect payload the camera screen's collector (StateCollector kind 4) hands in. */
    var mediaEditor: Y6.b_2? = null
    /**
     * Null when mediaEditor is null or is not an Effect; onCreate, onPause and onResume then skip
     * their effect steps.
     */
    val effect get() = mediaEditor as? Effect
    var editSession: androidx.work.impl.model.w_2? = null
    /**
     * Passed unchanged to editSession in onResume, only when the effect is a HumanProcessorResult.
     */
    var sessionKey: String? = null
    /** The root height and navigation bar height that the bottom bar margin was last set for. */
    var lastHeight = 0
    var lastMargin = 0
    var throttler: Throttler? = null
    @Volatile
    var isReleased = false

    /**
     * Non-null only when mimeType is not 0, and then created together with playbackController.
     */
    var videoRenderer: VideoRenderer? = null
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    /**
     * releaseEditor dereferences it with !!, so releaseEditor may only be called on the video
     * path.
     */
    var playbackController: PlaybackController? = null
    /**
     * When true at onPause, the editor is released and the loading dialog's download is cancelled.
     */
    @Volatile
    var isRecording = false
    /** What the microphone's audio goes to while recording (an audio.AudioRecorder takes it). */
    var recorder: Any? = null
    var cacheFile: File? = null

    @Volatile
    var isSwitching = false
    var loadingDialog: LoadingDialog? = null
    /**
     * Set by onPause on the video path; onResume makes the play button visible again only if it is
     * set, then clears it.
     */
    var wasPaused = false

    var path: String? = null
    var mimeType = 0
    var editType = 0
    var previewWidth = 0
    var previewHeight = 0

    /**
     * Singleton instances, so any screen that reads them shares the same objects.
     */
    val faceunityManager: FuRenderManager = FuRenderManager.getInstance()

    val faceunityCore = FaceunityCore.getInstance()

    companion object {
        // Chooses quality level 3 with high quality on when the performance score is at least
        // 0.95, and level 2 with it off otherwise. A score of 0.97 selects 3, and 0.9 selects 2.
        // Nothing changes when faceRenderer is null or already at the target level, so repeated
        // calls do not reapply settings.
        @JvmStatic
        fun applyFpsLimit(fragment: CaptureFragment) {
            val score = fragment.faceunityCore.getPerformanceScore()
            val manager = fragment.faceunityManager
            if (score >= 0.95f) {
                val renderer = manager.faceRenderer
                if (renderer != null && renderer.qualityLevel != 3) {
                    renderer.applyQualityLevel(3)
                    manager.faceRenderer!!.enableHighQuality(true)
                }
            } else {
                val renderer = manager.faceRenderer
                if (renderer != null && renderer.qualityLevel != 2) {
                    renderer.applyQualityLevel(2)
                    manager.faceRenderer!!.enableHighQuality(false)
                }
            }
        }
    }

    /**
     * Monitor used only for the one-time creation of componentManager.
     */
    val lock = Any()
    var injectionDone = false

    // Creates the component manager once, guarded by double-checked locking
    override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            synchronized(this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }
        return this.componentManager!!.generatedComponent()
    }
    /**
     * Volatile so the unsynchronized first null check in generatedComponent sees a fully published
     * instance, not a partly built one.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Built once by ensureContext; getContext returns this wrapper rather than the host's raw
     * context.
     */
    var contextWrapper: ContextWrapper? = null
    /**
     * When true, getContext still returns the wrapper after super.getContext() has become null.
     */
    var keepContextWithoutHost = false

    constructor(flag: Boolean) : super()

    /**
     * This constructor sets no arguments itself; onCreate finishes the activity whenever arguments
     * is null.
     */
    constructor() : this(false) {
        // The view model's store, factory and extras all come from this fragment. Extras fall back
        // to CreationExtras.Empty when the owner has no default factory.
        val hostOwner = { this@CaptureFragment as androidx.fragment.app.Fragment }
        // NONE skips locking, so this lazy must only be read from one thread.
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE, hostOwner)
        // ViewModelLazy resolves nothing until getViewModel first reads value, so the store and
        // factory are looked up then, not during construction.
        this.viewModelLazy = ViewModelLazy(
            DiskEditBeautyViewModel::class,
            { ownerLazy.value.viewModelStore },
            {
                val owner = ownerLazy.value as? HasDefaultViewModelProviderFactory
                // A Fragment implements HasDefaultViewModelProviderFactory, so the cast succeeds
                // and the Hilt-wrapped factory defined below is used.
                owner?.defaultViewModelProviderFactory ?: this@CaptureFragment.defaultViewModelProviderFactory
            },
            {
                val ownerValue = ownerLazy.value
                val owner = ownerValue as? HasDefaultViewModelProviderFactory
                owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        )
    }

    /**
     * The values travel in a Bundle instead of fields, so they survive the framework recreating
     * the fragment through the no-arg constructor.
     */
    constructor(path: String?, mimeType: Int, editType: Int) : this(false) {
        val hostOwner = { this@CaptureFragment as androidx.fragment.app.Fragment }
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE, hostOwner)
        this.viewModelLazy = ViewModelLazy(
            DiskEditBeautyViewModel::class,
            { ownerLazy.value.viewModelStore },
            {
                val owner = ownerLazy.value as? HasDefaultViewModelProviderFactory
                owner?.defaultViewModelProviderFactory ?: this@CaptureFragment.defaultViewModelProviderFactory
            },
            {
                val ownerValue = ownerLazy.value
                val owner = ownerValue as? HasDefaultViewModelProviderFactory
                owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        )
        // These keys must match the ones read back in onCreate.
        val args = Bundle()
        args.putString("path", path)
        args.putInt("edit_mime_type", mimeType)
        args.putInt("edit_type", editType)
        arguments = args
    }

    /**
     * Returns null only when the host context is gone and keepContextWithoutHost is false;
     * otherwise it returns the component-aware wrapper.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !keepContextWithoutHost) return null
        ensureContext()
        return contextWrapper
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        ensureInjected()
    }

    /**
     * A second attach must come from the same activity as the existing wrapper; a different
     * activity makes checkState fail.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        ensureContext()
        ensureInjected()
    }

    /**
     * Clones the inflater onto a context carrying this fragment's component, so views inflated
     * through it can reach that component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Idempotent, because the wrapper and the flag are computed only while contextWrapper is still
     * null.
     */
    fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            keepContextWithoutHost = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun ensureInjected() {
        if (injectionDone) return
        // The flag is set before the lookups, so the two attach paths (both onAttach) inject at most
        // once.
        injectionDone = true
        // The component must be a FragmentComponentImpl, or these casts throw ClassCastException.
        val singletonComponent = ((generatedComponent() as CaptureFragmentInjector) as FragmentComponentImpl).singletonComponent
        uiCallback = singletonComponent.uiCallbackProvider.get() as FuUiCallback
        inAppBillingAndAdsManager = singletonComponent.billingManagerProvider.get() as InAppBillingAndAdsManager
    }

    /**
     * DefaultViewModelFactories wraps the framework's default factory, and viewModelLazy uses the
     * result.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Any exception, including one from super.onCreate, finishes the host activity. A missing mime
     * or edit type key reads as 0, which selects the photo path and the non-1 edit type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            val bundle: Bundle? = arguments
            if (bundle != null) {
                path = bundle.getString("path")
                mimeType = bundle.getInt("edit_mime_type", 0)
                editType = bundle.getInt("edit_type", 0)
                // The effect it was opened with is the render's prop and the collector's payload.
                effect?.let { getViewModel().getRenderRepository().anchor = it; getViewModel().effectFlow.value = PayloadEvent(it) }
            } else activity?.finish()
        } catch (e: Exception) {
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, and the returned root is what the fragment
        // manager attaches.
        val view = layoutInflater.inflate(2131558667, null, false)

        // Looks up a required child view and reports its resource name when it is missing
        fun <T : View> findRequired(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<View>(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val adLayout = findRequired<FrameLayout>(2131361950)
        // These lookups keep no result; they only make inflation fail at once if the layout lacks
        // one of these views.
        findRequired<AppCompatImageView>(2131362051)
        findRequired<ConstraintLayout>(2131362052)
        findRequired<AppCompatTextView>(2131362053)
        findRequired<RadioButton>(2131362054)
        findRequired<RadioButton>(2131362056)
        findRequired<RadioButton>(2131362058)
        findRequired<RadioButton>(2131362059)
        findRequired<RadioButton>(2131362060)
        findRequired<RadioButton>(2131362061)
        val leftButton = findRequired<ImageView>(2131362378)
        val adjustPanel = findRequired<FrameLayout>(2131362379)
        val panelContainer = findRequired<ConstraintLayout>(2131362380)
        val detailPanel = findRequired<FrameLayout>(2131362382)
        val rightButton = findRequired<ImageView>(2131362384)
        val editPreview = findRequired<EditPreview>(2131362386)
        val menuGroup = findRequired<RadioGroup>(2131362393)
        val divider = findRequired<View>(2131362397)
        val extraPanel = findRequired<FrameLayout>(2131362399)
        val stylePanel = findRequired<FrameLayout>(2131362400)
        val menuBar = findRequired<ConstraintLayout>(2131363112)
        val surfaceView = findRequired<GLSurfaceView>(2131363123)
        val titleText = findRequired<AppCompatTextView>(2131363916)
        val topBar = findRequired<ConstraintLayout>(2131364093)
        val playButton = findRequired<AppCompatImageView>(2131364204)
        // The arguments must follow the CaptureBinding constructor's parameter order, since
        // several share a type and a swap would still compile.
        binding = CaptureBinding(
            view as ConstraintLayout, adLayout, leftButton, adjustPanel,
            panelContainer, detailPanel, rightButton, editPreview,
            menuGroup, divider, extraPanel, stylePanel,
            menuBar, surfaceView, titleText, topBar, playButton
        )
        // Tying the callback to viewLifecycleOwner removes it automatically when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)

        // The top bar's top margin is set to the status bar height, and the params are assigned
        // back so the change takes effect.
        val layoutParams = binding.topBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(activity)
        binding.topBar.layoutParams = layoutParams

        binding.root.setOnApplyWindowInsetsListener(InsetsListener(this, 1))
        // BottomMarginLayoutListener is called on every global layout pass of the root, not just
        // once.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(BottomMarginLayoutListener(this))
        // The second argument tells the shared listener which widget fired: 0 menuBar, 1
        // leftButton, 2 rightButton, 3 playButton.
        binding.menuBar.setOnClickListener(WidgetClickListener(this, 0))
        binding.menuGroup.setOnCheckedChangeListener(RadioCheckListener(0, this))
        binding.leftButton.setOnClickListener(WidgetClickListener(this, 1))
        binding.rightButton.setOnClickListener(WidgetClickListener(this, 2))
        binding.playButton.setOnClickListener(WidgetClickListener(this, 3))

        // Only mimeType 0 takes the photo branch, which hides the play button. Every other value
        // builds the video renderer, and path!! throws if the arguments had no path.
        if (mimeType == 0) {
            imageRenderer = PhotoRenderer(binding.surfaceView, path!!, frameListener)
            throttler = Throttler(MakeupAction(this, 2), 24)
            binding.playButton.visibility = View.GONE
        } else {
            videoRenderer = VideoRenderer(binding.surfaceView, path!!, adHelper)
            // getContext returns contextWrapper here, so the cast to ContextWrapper holds.
            playbackController = PlaybackController(context as ContextWrapper?, analyticsTracker)
        }

        // Created on both paths and driven by objectDelegate; onPause, onResume and onDestroy call
        // into it later.
        editSession = androidx.work.impl.model.w_2(objectDelegate, binding.surfaceView)

        val activity = activity
        if (activity != null) {
            // The banner is requested only while an activity is attached.
            inAppBillingAndAdsManager.showBannerAd(activity, binding.adLayout)
        }

        return binding.root
    }

    /**
     * On the video path the renderer is paused by clearing the player handler's queue, posting a
     * LatchedRendererAction and then pausing the GL surface. The await ends when gate counts down,
     * after 500 ms, or on an interrupt, whichever comes first. If playerHandler is null nothing is
     * posted, so the wait runs the full 500 ms.
     */
    override fun onPause() {
        super.onPause()
        if (mimeType == 0) {
            imageRenderer?.pause()
        } else {
            wasPaused = true
            if (isRecording) {
                releaseEditor(false)
                loadingDialog?.cancelDownload()
            }
            videoRenderer?.let { r ->
                r.paused = true
                val gate = CountDownLatch(1)
                r.playerHandler?.removeCallbacksAndMessages(null)
                r.playerHandler?.post(LatchedRendererAction(0, r, gate))
                try { gate.await(500, TimeUnit.MILLISECONDS) } catch (_: InterruptedException) {}
                r.surfaceView?.onPause()
            }
        }
        // Only a HumanProcessorResult effect uses editSession here, and onResume repeats the same
        // check.
        effect?.let { if (it is HumanProcessorResult) editSession!!.C() }
        // Beauty settings are saved on every pause, on both paths.
        getViewModel().saveFaceBeauty()
    }

    /**
     * The first call creates the view model through viewModelLazy, and later calls return the same
     * instance.
     */
    fun getViewModel(): DiskEditBeautyViewModel = viewModelLazy.value as DiskEditBeautyViewModel
    @get:JvmName("viewModel") // getViewModel() is the method above
    val viewModel: DiskEditBeautyViewModel get() = getViewModel()

    /**
     * A missing player handler, whether at first resume or after onDestroy nulled it, gets a new
     * "exo_player" HandlerThread before the RendererAction is posted.
     */
    override fun onResume() {
        super.onResume()
        if (mimeType == 0) {
            imageRenderer?.let { r -> if (r.paused) r.surfaceView?.onResume(); r.paused = false }
        } else {
            videoRenderer?.let { r ->
                if (r.playerHandler == null) {
                    val ht = HandlerThread("exo_player"); ht.start()
                    r.playerHandler = Handler(ht.looper)
                }
                r.playerHandler?.post(RendererAction(r, 4))
                // Only the onResume call depends on paused; paused = false runs on every resume.
                if (r.paused) r.surfaceView?.onResume(); r.paused = false
            }
            if (wasPaused) binding.playButton.visibility = View.VISIBLE
            loadingDialog?.cancelDownload()
            wasPaused = false
        }
        effect?.let { if (it is HumanProcessorResult) editSession!!.E(sessionKey) }
        getViewModel().getRenderRepository().applyToRenderer()

        // adLayout is only hidden here, never shown again, so a user who becomes ad-free keeps it
        // hidden.
        if (inAppBillingAndAdsManager.isVipOrAdFree) {
            binding.adLayout.visibility = View.GONE
        }
    }

    /**
     * The queue is cleared first, then RendererAction 5 is posted, then quitSafely stops the
     * looper. quitSafely still delivers messages already queued, so the posted action runs before
     * the thread ends. Clearing callback and surfaceView afterwards drops the renderers'
     * references to this fragment and its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        editSession?.G()
        imageRenderer?.let { it.callback = null; it.surfaceView = null }
        videoRenderer?.let { r ->
            r.playerHandler?.removeCallbacksAndMessages(null)
            r.playerHandler?.post(RendererAction(r, 5))
            r.playerHandler?.looper?.quitSafely(); r.playerHandler = null
            r.callback = null; r.surfaceView = null
        }
    }

    /**
     * Removing the banner here pairs with showBannerAd in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // layoutRunnable was posted to the root in onViewCreated and must not run against a destroyed view.
        binding.root.removeCallbacks(layoutRunnable)
        val activity = activity
        if (activity != null) {
            inAppBillingAndAdsManager.removeBannerAd(activity, binding.adLayout)
        }
    }

    var layoutMode = 1
    var processorType = ProcessorType.FACE_PROCESSOR
    var selectedIndex = -1
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    var frameCallback: () -> Unit = CaptureTask(this, 0)
    /**
     * Registered with the dispatcher in onCreateView against viewLifecycleOwner.
     */
    val backPressCallback = BackPressedCallback(11, this)
    lateinit var viewModelLazy: ViewModelLazy<DiskEditBeautyViewModel>
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the CREATED state.
     */
    var launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FilePickResultCallback(this))
    val layoutRunnable: Runnable = CaptureRunnable(this, 0)
    val objectDelegate = EditSessionCallback(this)
    /**
     * frameListener goes to PhotoRenderer, adHelper to VideoRenderer, analyticsTracker to
     * PlaybackController and objectDelegate to editSession, all in onCreateView.
     */
    val frameListener = FrameCallback(this, 10)
    val mediaPicker = MediaCallback(this, 5)
    val analyticsTracker = com.facebook.appevents.r_2(this, 3)
    val taskRunner = androidx.work.impl.utils.MultiCallback(this, 23)
    val adHelper = PromotionCallback(this, 4)

    /**
     * Coroutines launched in viewLifecycleOwner.lifecycleScope are cancelled when the view is
     * destroyed. EditTypeJob starts only when editType is 1.
     */
    override fun onViewCreated(view: View, savedState: Bundle?) {
        val activity = activity
        with(binding.editPreview) { hostActivity = activity }
        // Posting defers layoutRunnable to a later main-thread turn, after the root is attached,
        // and onDestroyView cancels it if it has not yet run.
        binding.root.post(layoutRunnable)

        viewLifecycleOwner.lifecycleScope.launch(block = BindingJob(this, binding, null))
        viewLifecycleOwner.lifecycleScope.launch(block = StateJob(this, null))
        if (editType == 1) {
            viewLifecycleOwner.lifecycleScope.launch(block = EditTypeJob(this, null))
        }
    }

    /**
     * Choosing a button from the same pair as the previous one just resets the panel's offset;
     * coming from another group slides the panel. The menu's tabs go by the ids that
     * RadioCheckListener reads (their other names here, editTypeLayout/editTypeRecycler, fl_face,
     * fl_gesture, scrollview/recyclerView, named no view).
     */
    fun handleButtonClick(checkedId: Int, prevId: Int) {
        // For example, a previous mode_continuous_photo followed by mode_photo only sets
        // adjustPanel.translationY to 0, while a previous mode_filter runs the show transition.
        // mode_video and mode_filter always run the transition, whatever the previous id.
        when (checkedId) {
            R.id.mode_photo, R.id.mode_continuous_photo -> {
                val view = binding.adjustPanel
                if (prevId == R.id.mode_photo || prevId == R.id.mode_continuous_photo) {
                    view.translationY = 0f
                } else {
                    ViewTransitions.show(view, PanelCallback(6))
                }
            }
            R.id.mode_video -> ViewTransitions.show(binding.extraPanel, PanelCallback(6))
            R.id.mode_filter -> ViewTransitions.show(binding.detailPanel, CaptureTask(this, 1))
            R.id.mode_gif, R.id.mode_group_composition -> {
                val viewModel = getViewModel()
                val type = CameraMenuType.Style
                // The style view type is emitted in viewModelScope, so it is not cancelled along
                // with the view's lifecycle.
                viewModel.viewModelScope.launch { viewModel.emitViewType(type) }
                val view2 = binding.stylePanel
                if (prevId == R.id.mode_gif || prevId == R.id.mode_group_composition) {
                    view2.translationY = 0f
                } else {
                    ViewTransitions.show(view2, CaptureTask(this, 2))
                }
            }
        }
    }

    /**
     * stopped is set before anything is released. Nulling decoder makes a second call skip the
     * release block, although it still sets isSwitching and stopped.
     */
    fun releaseEditor(switching: Boolean) {
        isSwitching = switching
        val controller = playbackController!!
        controller.stopped = true
        if (controller.decoder != null) {
            // listener is cleared under controller.lock, the same monitor that other code touching
            // listener under that lock uses.
            synchronized(controller.lock) { controller.listener = null }
            val delegate = controller.decoder!!
            delegate.released = true
            delegate.videoWorker?.release(); delegate.videoWorker = null
            delegate.audioWorker?.release(); delegate.audioWorker = null
            controller.decoder = null
        }
    }

}
