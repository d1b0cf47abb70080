/*
 * Shows a full-screen preview of one captured photo (type 1) or video (type 2) and offers exit,
 * back, save, share, replay and a watermark picker. Hilt-style wiring in onAttach builds a wrapped
 * context and injects the billing/ads manager and the UI callback before any view exists.
 * onCreateView builds the view binding, and onViewCreated reads the arguments bundle, sizes the
 * preview from an optional PreviewScaffold and fits the bottom panel now or on the next layout
 * pass. It then loads the media through Glide or the VideoView and fills the watermark list.
 * Clicks then drive playback, the interstitial-wrapped exit and save actions, sharing and the
 * sliding watermark panel.
 */
package com.faceunity.fu_ui.view

import app.makeup.ui.WatermarkAdapter
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import billing.InAppBillingAndAdsManager
import androidx.core.os.BundleCompat
import androidx.core.os.HandlerCompat
import com.bumptech.glide.Glide
import backpress.BackPressedCallback
import com.fenvaro.camera.beauty.editor.MediaEditorLauncher
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.camera.makeup.cam.editor.preview.VideoInfoListener
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.R
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import databinding.PreviewBinding
import di.FragmentComponentImpl
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as FactoryLookup
import androidx.viewbinding.ViewBindings
import watermark.Watermark
import watermark.WatermarkType

class PreviewFragment : Fragment, View.OnClickListener, GeneratedComponentManager<Any> {

    /**
     * Read from arguments in onViewCreated: 1 loads an image through Glide and 2 drives the
     * VideoView. The default -1, like any other value, loads nothing and leaves the watermark
     * selection unrestored.
     */
    var previewType: Int = -1
    /**
     * Null means no video is loaded and shareMedia does nothing, but for type 1 onViewCreated
     * dereferences it with !! and throws.
     */
    var mediaUri: Uri? = null

    /**
     * Only used here so onDestroyView can drop a pending hideBottomPanelRunnable before the view
     * it touches goes away.
     */
    val mainHandler: Handler
    val hideBottomPanelRunnable: Runnable
    val backPressedCallback: BackPressedCallback

    /**
     * No-argument form used when the framework recreates the fragment; it sets no arguments
     * itself, so the fields are filled only from whatever arguments bundle the fragment already
     * carries.
     */
    constructor() : super() {
        mainHandler = HandlerCompat.createAsync(Looper.getMainLooper())
        hideBottomPanelRunnable = PreviewHider(this, 0)
        backPressedCallback = BackPressedCallback(10, this)
    }

    /**
     * Stores every value in the arguments bundle instead of fields, so they survive recreation;
     * previewType and mediaUri are only copied back into fields in onViewCreated.
     */
    constructor(
        previewType: Int,
        mediaUri: Uri?,
        mediaFilePath: String?,
        scaffold: PreviewScaffold?
    ) : super() {
        mainHandler = HandlerCompat.createAsync(Looper.getMainLooper())
        hideBottomPanelRunnable = PreviewHider(this, 1)
        backPressedCallback = BackPressedCallback(10, this)
        arguments = Bundle().apply {
            putInt(KEY_PREVIEW_TYPE, previewType)
            putParcelable(KEY_MEDIA_URI, mediaUri)
            putString(KEY_MEDIA_FILE_PATH, mediaFilePath)
            putParcelable(KEY_SCAFFOLD, scaffold)
        }
    }

    /**
     * Assigned in onCreateView; reading it earlier, or from a callback that outlives the view,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: PreviewBinding
    /**
     * Set, together with fuCallback, by injectIfNecessary during onAttach, so both are ready
     * before onCreateView.
     */
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var fuCallback: FuUiCallback
    /**
     * Extra bottom margin added to the panel in onViewCreated when it does not fit in the space
     * under the preview.
     */
    var bottomPanelMargin = 0
    lateinit var watermarkAdapter: WatermarkAdapter
    @JvmField
    var loadedBitmap: Bitmap? = null
    /**
     * True when the preview's bottom edge lies below the root height minus the same dimension used
     * as the watermark panel's slide offset.
     */
    var previewOverflows = false

    /**
     * Both onAttach overloads call initComponentContext and injectIfNecessary; each is guarded by
     * its own null or flag check, so the work happens once. The check rejects a second attach to a
     * different activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        injectIfNecessary()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        injectIfNecessary()
        // Read after injection because resources need an attached context.
        bottomPanelMargin = resources.getDimension(2131165301).toInt()
        // Passing the fragment as lifecycle owner ties the back callback's registration to the
        // fragment's lifecycle.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated root is a FrameLayout (cast below) holding the included preview layout,
        // which becomes the binding's root.
        val view = inflater.inflate(2131558652, container, false)
        val content = ViewBindings.findChildViewById<View>(view, R.id.previewContent)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.previewContent)
            )

        // every view of the included preview layout is required
        fun missing(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + content.resources.getResourceName(id)
        )

        val exitIv = ViewBindings.findChildViewById<View>(content, R.id.exitIv) as AppCompatImageView?
            ?: missing(R.id.exitIv)
        val exitBtn = ViewBindings.findChildViewById<View>(content, R.id.exitBtn) as ConstraintLayout?
            ?: missing(R.id.exitBtn)
        // The text views are only checked for presence; the binding does not keep them.
        ViewBindings.findChildViewById<View>(content, R.id.exitTv) as AppCompatTextView? ?: missing(R.id.exitTv)
        val watermarkSpace = ViewBindings.findChildViewById<View>(content, R.id.watermarkSpace)
            ?: missing(R.id.watermarkSpace)
        val bottomPanel = ViewBindings.findChildViewById<View>(content, R.id.bottomPanel) as ConstraintLayout?
            ?: missing(R.id.bottomPanel)
        val saveIv = ViewBindings.findChildViewById<View>(content, R.id.saveIv) as AppCompatImageView?
            ?: missing(R.id.saveIv)
        val saveBtn = ViewBindings.findChildViewById<View>(content, R.id.saveBtn) as ConstraintLayout?
            ?: missing(R.id.saveBtn)
        ViewBindings.findChildViewById<View>(content, R.id.saveTv) as AppCompatTextView? ?: missing(R.id.saveTv)
        val previewImage = ViewBindings.findChildViewById<View>(content, R.id.previewImage) as SubsamplingScaleImageView?
            ?: missing(R.id.previewImage)
        val backIv = ViewBindings.findChildViewById<View>(content, R.id.backIv) as AppCompatImageView?
            ?: missing(R.id.backIv)
        val replayVideoIv = ViewBindings.findChildViewById<View>(content, R.id.replayVideoIv) as AppCompatImageView?
            ?: missing(R.id.replayVideoIv)
        val replayVideoBtn = ViewBindings.findChildViewById<View>(content, R.id.replayVideoBtn) as ConstraintLayout?
            ?: missing(R.id.replayVideoBtn)
        val videoPlayerTipTv = ViewBindings.findChildViewById<View>(content, R.id.videoPlayerTipTv) as AppCompatTextView?
            ?: missing(R.id.videoPlayerTipTv)
        val shareIv = ViewBindings.findChildViewById<View>(content, R.id.shareIv) as AppCompatImageView?
            ?: missing(R.id.shareIv)
        val shareBtn = ViewBindings.findChildViewById<View>(content, R.id.shareBtn) as ConstraintLayout?
            ?: missing(R.id.shareBtn)
        ViewBindings.findChildViewById<View>(content, R.id.shareTv) as AppCompatTextView? ?: missing(R.id.shareTv)
        val videoPreview = ViewBindings.findChildViewById<View>(content, R.id.videoPreview) as VideoView?
            ?: missing(R.id.videoPreview)
        val watermarkBg = ViewBindings.findChildViewById<View>(content, R.id.watermarkBg) as AppCompatImageView?
            ?: missing(R.id.watermarkBg)
        val watermarkIv = ViewBindings.findChildViewById<View>(content, R.id.watermarkIv) as AppCompatImageView?
            ?: missing(R.id.watermarkIv)
        val watermarkList = ViewBindings.findChildViewById<View>(content, R.id.watermarkList) as RecyclerView?
            ?: missing(R.id.watermarkList)
        val hideIv = ViewBindings.findChildViewById<View>(content, R.id.hideIv) as AppCompatImageView?
            ?: missing(R.id.hideIv)
        val watermarkPanel = ViewBindings.findChildViewById<View>(content, R.id.watermarkPanel) as ConstraintLayout?
            ?: missing(R.id.watermarkPanel)
        val watermarkBtn = ViewBindings.findChildViewById<View>(content, R.id.watermarkBtn) as AppCompatImageView?
            ?: missing(R.id.watermarkBtn)
        // The binding wraps the inner content layout while the fragment returns the outer
        // FrameLayout, so binding.root and the fragment's view differ.
        val binding = PreviewBinding(
            content as ConstraintLayout,
            exitIv, exitBtn, watermarkSpace, bottomPanel, saveIv,
            saveBtn, previewImage, backIv, replayVideoIv, replayVideoBtn,
            videoPlayerTipTv, shareIv, shareBtn, videoPreview, watermarkBg,
            watermarkIv, watermarkList, hideIv, watermarkPanel, watermarkBtn
        )
        val rootView = view as FrameLayout
        viewBinding = binding
        return rootView
    }

    /**
     * Leaving while a video plays pauses it, switches the tip text and icon to the paused state
     * and shows previewImage again over the video. pausePlayback does the same but leaves
     * previewImage as it is.
     */
    override fun onPause() {
        super.onPause()
        if (previewType == 2) {
            if (viewBinding.videoPreview.isPlaying) {
                viewBinding.videoPreview.pause()
                viewBinding.videoPlayerTipTv.text = resources.getString(2131952899)
                viewBinding.replayVideoIv.setImageResource(2131232249)
                viewBinding.previewImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Removing the runnable here keeps a queued hide from running against a view that no longer
     * exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(hideBottomPanelRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        arguments?.let { args ->
            previewType = args.getInt(KEY_PREVIEW_TYPE)
            mediaUri = BundleCompat.getParcelable(args, KEY_MEDIA_URI, Uri::class.java)
            // The file path is read but not used by the shown code.
            args.getString(KEY_MEDIA_FILE_PATH)
            // Without a scaffold the layout keeps its XML sizes, and the bottom panel and
            // watermark spacing are not adjusted.
            BundleCompat.getParcelable(args, KEY_SCAFFOLD, PreviewScaffold::class.java)?.let { scaffold ->
                val type = previewType
                val toolbarHeight = scaffold.newToolbarHeight
                binding.previewImage.setBackgroundColor(Color.WHITE)
                val topMargin = scaffold.topMargin
                val previewWidth = scaffold.previewWidth
                val previewHeight = scaffold.previewHeight
                // Image and video get the same top margin and size, so the thumbnail in
                // previewImage lies exactly over the video.
                val imageParams = binding.previewImage.layoutParams as ConstraintLayout.LayoutParams
                imageParams.topMargin = topMargin
                imageParams.width = previewWidth
                imageParams.height = previewHeight
                binding.previewImage.layoutParams = imageParams
                val videoParams = binding.videoPreview.layoutParams as ConstraintLayout.LayoutParams
                videoParams.topMargin = topMargin
                videoParams.width = previewWidth
                videoParams.height = previewHeight
                binding.videoPreview.layoutParams = videoParams
                // Type 1 hides the video and replay button and shows the watermark overlay. With a
                // translucent navigation bar the overlay is lifted by toolbarHeight so it is not
                // covered.
                when (type) {
                    1 -> {
                        binding.videoPreview.visibility = View.GONE
                        binding.replayVideoBtn.visibility = View.INVISIBLE
                        binding.watermarkIv.visibility = View.VISIBLE
                        binding.watermarkBg.visibility = View.VISIBLE
                        if (scaffold.isNaviBarTranslucent) {
                            val watermarkIvParams =
                                binding.watermarkIv.layoutParams as ConstraintLayout.LayoutParams
                            watermarkIvParams.bottomMargin = toolbarHeight
                            binding.watermarkIv.layoutParams = watermarkIvParams
                        }
                    }

                    2 -> {
                        binding.videoPreview.visibility = View.VISIBLE
                        binding.replayVideoBtn.visibility = View.VISIBLE
                        binding.watermarkIv.visibility = View.INVISIBLE
                        binding.watermarkBg.visibility = View.INVISIBLE
                    }
                }
                // A ref, not a local, because the same holder is handed to
                // PreviewLayoutChangeListener when the sizing must wait for layout.
                val isBottomCenterTranslucent = Ref.BooleanRef()
                isBottomCenterTranslucent.element = scaffold.isBottomCenterTranslucent
                val root = binding.root
                // Measured heights are only valid once laid out with no pending layout; otherwise
                // the same computation is deferred to a layout-change listener.
                if (root.isLaidOut && !root.isLayoutRequested) {
                    // fit the bottom panel into the space left below the preview
                    val previewBottom = topMargin + previewHeight
                    previewOverflows = previewBottom > root.height - resources.getDimension(2131166328)
                    // With the panel anchored to the parent's bottom, example: root 2000,
                    // topMargin 100, previewHeight 1400, toolbar 120 gives 380. A 200 panel fits,
                    // getting margin (380-200)/2+120 = 210, centered in the gap. A 400 panel takes
                    // the else branch with margin 380 plus bottomPanelMargin.
                    val availableBottomSpace = root.height - previewBottom - toolbarHeight
                    val bottomPanel = binding.bottomPanel
                    // When it fits, the panel sits wholly below the preview, so the translucent
                    // look is switched off.
                    if (availableBottomSpace >= bottomPanel.height) {
                        isBottomCenterTranslucent.element = false
                        val newBottomMargin = (availableBottomSpace - bottomPanel.height) / 2 + toolbarHeight
                        val panelParams = bottomPanel.layoutParams as ConstraintLayout.LayoutParams
                        panelParams.bottomMargin = newBottomMargin
                        bottomPanel.layoutParams = panelParams
                    } else {
                        val panelParams = bottomPanel.layoutParams as ConstraintLayout.LayoutParams
                        panelParams.bottomMargin = availableBottomSpace + bottomPanelMargin
                        bottomPanel.layoutParams = panelParams
                    }
                    // One flag picks both the icon tint and the activated state of the four
                    // buttons, so tint and button background stay in step.
                    val normalTextColor = if (isBottomCenterTranslucent.element) {
                        resources.getColor(2131099687, null)
                    } else {
                        resources.getColor(2131099684, null)
                    }
                    binding.exitBtn.isActivated = isBottomCenterTranslucent.element
                    binding.exitIv.setColorFilter(normalTextColor)
                    binding.replayVideoBtn.isActivated = isBottomCenterTranslucent.element
                    binding.replayVideoIv.setColorFilter(normalTextColor)
                    binding.saveBtn.isActivated = isBottomCenterTranslucent.element
                    binding.saveIv.setColorFilter(normalTextColor)
                    binding.shareBtn.isActivated = isBottomCenterTranslucent.element
                    binding.shareIv.setColorFilter(normalTextColor)
                } else {
                    root.addOnLayoutChangeListener(
                        PreviewLayoutChangeListener(
                            scaffold,
                            binding,
                            this,
                            toolbarHeight,
                            isBottomCenterTranslucent
                        )
                    )
                }
                val spaceParams = binding.watermarkSpace.layoutParams as ConstraintLayout.LayoutParams
                // A height of at least 1 is kept even when there is no toolbar height.
                spaceParams.height = if (toolbarHeight <= 0) 1 else toolbarHeight
                binding.watermarkSpace.layoutParams = spaceParams
            }
            when (previewType) {
                1 -> {
                    val loadContext = requireContext()
                    // ImageTarget receives the fragment and binding to handle the decoded bitmap.
                    Glide.with(loadContext).asBitmap().load(mediaUri!!).into(ImageTarget(this, binding))
                }

                // The same two flags go to both the Glide thumbnail target and the prepared
                // listener, so both callbacks share one readiness state.
                2 -> {
                    val videoUri = mediaUri
                    if (videoUri != null) {
                        val videoPlayer = viewBinding.videoPreview
                        val videoReady = Ref.BooleanRef()
                        val thumbnailReady = Ref.BooleanRef()
                        val loadContext = requireContext()
                        Glide.with(loadContext).asBitmap().load(videoUri)
                            .into(BitmapLoadTarget(thumbnailReady, videoReady, viewBinding))
                        // A failing setVideoURI is only logged; the screen stays without playback.
                        try {
                            videoPlayer.setOnPreparedListener(
                                VideoPreparedListener(videoReady, thumbnailReady, viewBinding)
                            )
                            videoPlayer.setVideoURI(videoUri)
                        } catch (error: Exception) {
                            Log.e("exception", "Set Video URI  error", error)
                        }
                    }
                }
            }
        }
        // Caps pinch zoom of the preview image at six times.
        binding.previewImage.setMaxScale(6f)
        watermarkAdapter = WatermarkAdapter(com.facebook.appevents.r_2(this, 2))
        val hostContext = context
        val watermarkLayoutManager =
            LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
        val watermarkList = binding.watermarkList
        watermarkList.layoutManager = watermarkLayoutManager
        // Fixed size and no change animations, so selection changes rebind items without a
        // cross-fade.
        watermarkList.setHasFixedSize(true)
        (watermarkList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        watermarkList.adapter = watermarkAdapter
        val adapter = watermarkAdapter
        // fails early when the callback has not been injected
        fuCallback
        // The cast throws ClassCastException if the injected manager is not a VipAdManager. The
        // first, no-watermark entry gets a different icon for VIP users.
        val originalIcon = if ((inAppBillingAndAdsManager as VipAdManager).isVip()) {
            2131232476
        } else {
            2131232475
        }
        // Position 0 is the only NONE entry; positions 1 to 6 are ordinary watermarks.
        adapter.submitList(
            listOf(
                Watermark(2131755613, originalIcon, WatermarkType.NONE),
                Watermark(2131755601, 2131755602, WatermarkType.NORMAL),
                Watermark(2131755603, 2131755604, WatermarkType.NORMAL),
                Watermark(2131755605, 2131755606, WatermarkType.NORMAL),
                Watermark(2131755607, 2131755608, WatermarkType.NORMAL),
                Watermark(2131755609, 2131755610, WatermarkType.NORMAL),
                Watermark(2131755611, 2131755612, WatermarkType.NORMAL)
            )
        )
        if (previewType == 1) {
            // The stored index defaults to 1, the first ordinary watermark, so a fresh image
            // preview starts watermarked. Videos keep the adapter's own default.
            watermarkAdapter.selectPosition(MmkvStore.getInt(WATER_MARK_INDEX, 1))
        }
        binding.hideIv.setOnClickListener(this)
        binding.watermarkIv.setOnClickListener(this)
        binding.watermarkBtn.setOnClickListener(this)
        val infoListener = VideoInfoListener(this, 1)
        binding.videoPreview.setOnInfoListener(infoListener)
        binding.videoPreview.setOnCompletionListener(VideoCompletionListener(this, binding))
        binding.exitBtn.setOnClickListener(this)
        binding.replayVideoBtn.setOnClickListener(this)
        binding.saveBtn.setOnClickListener(this)
        binding.shareBtn.setOnClickListener(this)
        binding.backIv.setOnClickListener(this)
    }

    /**
     * Wraps the inflater's context with the fragment's component context, so views inflated by
     * this fragment see that wrapper.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onClick(v: View) {
        val binding = viewBinding
        when (v.id) {
            // Exit, back and save each run their action through the interstitial step. The number
            // tells PreviewExitAction which one to run.
            R.id.exitBtn -> {
                (inAppBillingAndAdsManager as VipAdManager).showInterstitialOrRun(
                    requireActivity(),
                    PreviewExitAction(this, 0)
                )
            }
            R.id.backIv -> {
                (inAppBillingAndAdsManager as VipAdManager).showInterstitialOrRun(
                    requireActivity(),
                    PreviewExitAction(this, 1)
                )
            }
            R.id.saveBtn -> {
                (inAppBillingAndAdsManager as VipAdManager).showInterstitialOrRun(
                    requireActivity(),
                    PreviewExitAction(this, 2)
                )
            }
            // Toggles playback. Starting hides previewImage so the video shows, and swaps the tip
            // text and icon to the playing state.
            R.id.replayVideoBtn -> {
                val videoPlayer = binding.videoPreview
                if (videoPlayer.isPlaying) {
                    pausePlayback()
                } else {
                    videoPlayer.start()
                    binding.videoPlayerTipTv.text = resources.getString(2131952898)
                    binding.replayVideoIv.setImageResource(2131232250)
                    binding.previewImage.visibility = View.INVISIBLE
                }
            }
            // Videos are paused and shared directly. Images with a selected watermark, a context
            // and a uri go through applyWatermarkAndSave with UriResultHandler and return early;
            // in any other case the original media is shared.
            R.id.shareBtn -> {
                if (previewType == 2) {
                    pausePlayback()
                    shareMedia()
                } else {
                    val selectedWatermark = watermarkAdapter.getSelectedItem()
                    val contentResolver = context?.contentResolver
                    if (contentResolver != null && selectedWatermark != null) {
                        val uri = mediaUri
                        if (uri != null) {
                            applyWatermarkAndSave(
                                contentResolver,
                                uri,
                                selectedWatermark,
                                UriResultHandler(this, 0)
                            )
                            return
                        }
                    }
                    shareMedia()
                }
            }
            R.id.hideIv -> {
                hideBottomPanel(this)
            }
            // Toggles the watermark panel: hides it when visible, otherwise slides it up from the
            // offset dimension to 0 over 200 ms. clearAnimation first stops a running slide.
            R.id.watermarkBtn, R.id.watermarkIv -> {
                if (binding.watermarkPanel.visibility == View.VISIBLE) {
                    hideBottomPanel(this)
                } else {
                    viewBinding.watermarkPanel.clearAnimation()
                    val offset = resources.getDimension(2131166328)
                    viewBinding.watermarkPanel.translationY = offset
                    viewBinding.watermarkPanel.animate()
                        .translationY(0f)
                        .setDuration(200L)
                        .setListener(PreviewAnimatorListener(this, 1))
                        .start()
                }
            }
        }
    }

    /**
     * The flag is set before resolving the component, so a second onAttach call never injects
     * again. Both casts throw if the component or manager have other types.
     */
    private fun injectIfNecessary() {
        if (!injected) {
            injected = true
            val component =
                ((generatedComponent() as PreviewFragmentInjector) as FragmentComponentImpl).singletonComponent
            inAppBillingAndAdsManager = component.billingManagerProvider.get() as InAppBillingAndAdsManager
            fuCallback = component.fuCallbackProvider.get() as FuUiCallback
        }
    }

    /**
     * Lets view models obtained through this fragment come from the Hilt-provided factory, falling
     * back to the default one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FactoryLookup.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Opens the media editor only while a context exists, yet finishes the activity either way.
     * The cast holds because getContext returns the ContextWrapper from componentContext.
     */
    fun saveAndFinish() {
        val ctx = context
        if (ctx != null) {
            // fails early when the callback has not been injected
            fuCallback
            val uri = mediaUri
            MediaEditorLauncher.openMediaEditor(ctx as ContextWrapper, uri)
        }
        activity?.finish()
    }

    fun shareMedia() {
        mediaUri?.let { uri ->
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = if (previewType == 1) "image/*" else "video/*"
            context?.startActivity(Intent.createChooser(shareIntent, resources.getString(2131952900)))
        }
    }

    companion object {
        private const val KEY_PREVIEW_TYPE = "key_preview_type"
        private const val KEY_MEDIA_URI = "key_media_uri"
        private const val KEY_MEDIA_FILE_PATH = "key_media_file_path"
        private const val KEY_SCAFFOLD = "key_scaffold"
        private const val WATER_MARK_INDEX = "key_water_mark_index"

        /**
         * Starts from translationY 0 and slides the panel down by the offset dimension over 200
         * ms. Listener index 0 is the hide variant, while the show path in onClick uses 1.
         */
        @JvmStatic
        fun hideBottomPanel(fragment: PreviewFragment) {
            fragment.viewBinding.watermarkPanel.clearAnimation()
            fragment.viewBinding.watermarkPanel.translationY = 0.0f
            val offset = fragment.resources.getDimension(2131166328)
            fragment.viewBinding.watermarkPanel.animate()
                .translationY(offset)
                .setDuration(200L)
                .setListener(PreviewAnimatorListener(fragment, 0))
                .start()
        }
    }

    /**
     * Wrapper around the base context, created once in initComponentContext and returned by
     * getContext from then on.
     */
    var componentContext: ContextWrapper? = null
    /**
     * Holds FragmentGetContextFix's disabled flag. When true, getContext keeps returning the
     * wrapper even after the base context is gone.
     */
    var componentContextReady = false
    /**
     * Volatile so the unlocked first check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock: Any = Any()
    var injected = false

    /**
     * Double-checked locking creates at most one FragmentComponentManager; every call then returns
     * that manager's component.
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
     * Only the first call creates the wrapper and reads the flag; later calls are no-ops, so both
     * onAttach overloads and getContext can call it.
     */
    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Returns null only when the base context is null and the flag is false; otherwise it returns
     * the component wrapper, creating it if needed.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !componentContextReady) {
            null
        } else {
            initComponentContext()
            componentContext
        }
    }

    fun applyWatermarkAndSave(
        contentResolver: ContentResolver,
        uri: Uri,
        watermark: Watermark,
        afterAction: (Uri) -> Unit
    ) {
        // The overlay height is read on the calling thread before any work moves to the IO
        // dispatcher.
        val watermarkHeight = viewBinding.watermarkIv.height
        if (loadedBitmap != null) {
            // With a loaded bitmap, the watermark is drawn and saved on an IO thread and the
            // callback runs on the main thread. Otherwise it runs on the calling thread.
            CoroutineScope(Dispatchers.IO).launch {
                saveWatermarkCoroutine(watermark, watermarkHeight, contentResolver, uri, afterAction)
            }
        } else {
            afterAction(uri)
        }
    }

    /**
     * Unlike onPause, this leaves previewImage as it is. It is a no-op when nothing is playing, so
     * it can be called before sharing.
     */
    fun pausePlayback() {
        val binding = viewBinding
        val videoPlayer = binding.videoPreview
        if (videoPlayer.isPlaying) {
            videoPlayer.pause()
            binding.videoPlayerTipTv.text = resources.getString(2131952899)
            binding.replayVideoIv.setImageResource(2131232249)
        }
    }
}
