/*
 * Previews a chosen video in an ExoPlayer with a frame effect applied, lets the user pick looks,
 * filters and stickers through a tab bar and child fragments, and exports the result to an MP4
 * with a Media3 Transformer that uses the same effect. The secondary constructor stores the video
 * Uri and an optional intent in the arguments, onCreate reads them back, and onViewCreated wires
 * the views and then builds the player and starts the coroutines. The compare button, the player
 * listener and the frame effect source all act on this fragment's shared state. onPause cancels
 * any running export, and onDestroyView releases the player.
 */
package com.fenvaro.camera.makeup.cam.editor

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.Transformer
import anim.ViewTransitions
import backpress.BackPressedCallback
import com.fenvaro.camera.beauty.editor.HiltCameraBinder
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.InflateResultMapper
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerListFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.ActivatedListFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.ActivatedPageFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.EditorTabFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.TabColorFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.TabLayoutFragment
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorViewModel
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.StickerViewModel
import databinding.FilterEditorBinding
import app.render.ProcessorFactory as FrameEffect
import effect.FrameEffectSource
import java.io.File
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import progress.ProgressPoller
import stubs.media.DeviceVideo

/**
 * One onClick serves every view that setupViews and initData register with this fragment, and it
 * dispatches on the view id.
 */
class VideoEditFragment() : HiltFragmentBase(0), View.OnClickListener {

    /**
     * Assigned in onCreateView, so reading it before then throws. onDestroyView still reads it to
     * release the player.
     */
    lateinit var binding: FilterEditorBinding
    lateinit var beautyEditor: HiltCameraBinder
    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity. The other
     * view models belong to this fragment alone.
     */
    val commonViewModel: SliderViewModel by activityViewModels()
    val mainViewModel: MakeupViewModel by viewModels()
    val filterViewModel: StickerViewModel by viewModels()
    val editViewModel by viewModels<EditorViewModel>()
    /**
     * Read from the arguments in onCreate. While it is null, initData builds no player and the
     * export branch does nothing.
     */
    var mediaUri: Uri? = null
    var userIntent: UserIntent? = null
    @JvmField
    var progressDialog: EditorDialogFragment? = null
    @JvmField
    var transformer: Transformer? = null
    var isActive = true
    /**
     * Its isRunning flag is set when an export starts and cleared with its posted task in onPause.
     */
    val progressPoller = ProgressPoller(com.faceunity.core.faceunity.ObjectPairHolder(this))
    val locale: Locale = Locale.getDefault()
    /** The locale of the player's time labels (VideoPlayerListener). */
    val timeLocale: Locale get() = locale
    /** Off while the compare button is held (ButtonTouchListener): the frame processor then shows the frames as they are. */
    var isEffectEnabled = true
    val effectEnabled: Boolean get() = isEffectEnabled
    /** Draws the paused frame again, with the effect as it now stands. */
    fun refreshEffect() = seekBack()
    /**
     * Runs on the main looper. It posts playbackTicker, which is removed before play and again in
     * onPause.
     */
    val handler = Handler(Looper.getMainLooper())
    val exportPoller: Runnable = androidx.core.widget.ScreenRunnable(this, 12)
    val playbackTicker: Runnable = androidx.media3.transformer.MultiRunnable(this, 5)
    val backPressedCallback = BackPressedCallback(3, this)
    val playerListener = PlaybackListener(this)
    val frameEffectSource = FrameEffectSource(this, 15)
    val tabListener = EditorTabListener(this, 1)
    val sliderListener = SliderChangeListener(1, this)

    /**
     * The values go into arguments rather than fields, because the system recreates fragments with
     * the no-argument constructor and restores only their arguments. The keys must match the ones
     * onCreate reads.
     */
    constructor(uri: Uri?, intent: UserIntent?) : this() {
        val bundle = Bundle()
        bundle.putParcelable("edit_media_uri", uri)
        bundle.putParcelable("edit_user_intent", intent)
        arguments = bundle
    }

    /**
     * Seeks 1 ms back from the current position so the paused player renders the frame again
     * through the effect. For example, 5000 ms becomes 4999 ms. At position 0 there is nothing
     * before it, so it seeks to 1 instead.
     */
    fun seekBack() {
        val player = binding.playerView.player
        if (player != null) {
            if (!player.isPlaying && player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
                player.seekTo(if (player.currentPosition > 0L) player.currentPosition - 1L else 1L)
            }
        }
    }

    /**
     * A filterPosition of -1 or less means no filter was chosen. The tab at index 2 is then
     * selected instead, and tabFragments maps that index to TabLayoutFragment.
     */
    fun applyFilter(intent: FilterIntent) {
        if (intent.filterPosition > -1) {
            viewLifecycleOwner.lifecycleScope.launch(block = ApplyFilterBlock(this, intent))
        } else {
            binding.tabLayout.getTabAt(2)?.let {
                binding.tabLayout.selectTab(it, true)
            }
        }
    }

    /**
     * The look is applied only when both keys are present. Otherwise the first tab is selected.
     */
    fun applyLook(intent: LookIntent) {
        if (intent.lookItemKey != null && intent.lookCategoryKey != null) {
            viewLifecycleOwner.lifecycleScope.launch(block = ApplyLookBlock(this, intent))
        } else {
            binding.tabLayout.getTabAt(0)?.let {
                binding.tabLayout.selectTab(it, true)
            }
        }
    }

    fun showStickerFragment(userIntent: StickerIntent?) {
        // The tag check stops the sticker list from being added twice. The tools container below
        // is still animated into view on every call.
        if (childFragmentManager.findFragmentByTag(StickerListFragment::class.java.getName()) == null) {
            val fragment = if (userIntent != null) StickerListFragment(userIntent) else StickerListFragment()
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.add(
                2131362055,
                fragment,
                StickerListFragment::class.java.getName()
            )
            beginTransaction.commit()
        }
        ViewTransitions.show(binding.editToolsContainer, ViewShownHandler(this, 0))
    }

    @SuppressLint("ClickableViewAccessibility")
    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initData()
    }

    /**
     * The play button stays disabled here. Only initData attaches its click handler, and only when
     * there is a video to play.
     */
    private fun setupViews() = with(binding) {
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        tvSave.setOnClickListener(this@VideoEditFragment)
        tvAdd.setOnClickListener(this@VideoEditFragment)
        btnPlay.isEnabled = false
        slider.addOnChangeListener(sliderListener)
        // Each call gives the seek listener a fresh LongRef of its own.
        seekBar.addOnChangeListener(PlayerSeekListener(this, Ref.LongRef()))
        btnCompare.setOnTouchListener(
            ButtonTouchListener(
                this@VideoEditFragment,
                this,
                1
            )
        )
    }

    @OptIn(UnstableApi::class)
    private fun initData() = binding.apply {
        // Tabs are added in tabIcons order, so tab index i lines up with key i in tabFragments.
        tabIcons.forEach {
            tabLayout.newTab().also { tab ->
                tab.setIcon(it)
                tabLayout.addTab(tab)
            }
        }
        this.tabLayout.addOnTabSelectedListener(tabListener)
        if (userIntent == null || userIntent is StickerIntent) {
            // TabLayout selects the first tab it is given on its own. Clearing the selection first
            // makes the next call a real change, so the listener gets onTabSelected rather than
            // onTabReselected. Other intent kinds leave the tab choice to their own handling.
            this.tabLayout.selectTab(null, true)
            this.tabLayout.getTabAt(0)?.let {
                this.tabLayout.selectTab(it, true)
            }
        }
        mediaUri?.let { url ->
            val mediaItem = MediaItem.fromUri(url)
            // With pause at end, playback stops paused on the last frame instead of ending, so the
            // effect can still be redrawn there.
            val player = ExoPlayer.Builder(requireContext())
                .setMediaSourceFactory(DefaultMediaSourceFactory(requireContext()))
                .setPauseAtEndOfMediaItems(true)
                .build()
            player.addListener(playerListener)
            // The preview uses the same frameEffectSource as the export, so what is seen while
            // editing matches the saved file.
            player.setVideoEffects(listOf(FrameEffect(frameEffectSource)))
            playerView.player = player
            player.setMediaItem(mediaItem)
            player.prepare()
            btnPlay.setOnClickListener(this@VideoEditFragment)
            overlay.setOnClickListener(this@VideoEditFragment)
            // The intent is applied only after the player is prepared, and never when mediaUri is
            // null.
            userIntent?.let {
                viewLifecycleOwner.lifecycleScope.launch(block = ApplyIntentBlock(this@VideoEditFragment, it))
            }
        }
        // All four coroutines run in the view's lifecycle scope, so they are cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveBindingBlock(this@VideoEditFragment, this))
        viewLifecycleOwner.lifecycleScope.launch(block = UpdateBindingBlock(this@VideoEditFragment, this))
        viewLifecycleOwner.lifecycleScope.launch(block = ObserveEditorBlock(this@VideoEditFragment))
        viewLifecycleOwner.lifecycleScope.launch(block = UpdateEditorBlock(this@VideoEditFragment))
    }

    @OptIn(UnstableApi::class)
    override fun onClick(v: View) {
        when (v.id) {
            // overlay outside the sticker panel
            2131363630 -> {
                if (binding.editToolsContainer.visibility == View.VISIBLE) {
                    ViewTransitions.hide(binding.editToolsContainer, InflateResultMapper(4))
                }
                binding.overlay.visibility = View.GONE
            }

            2131362081 -> showStickerFragment(null)

            // Toggles playback. The ticker is removed before play starts, and a null player falls
            // through to a pause call on null, which does nothing.
            2131362103 -> {
                val player = binding.playerView.player
                if (player != null && !player.isPlaying) {
                    handler.removeCallbacks(playbackTicker)
                    binding.playerView.player?.play()
                } else {
                    binding.playerView.player?.pause()
                }
            }

            // Export: pending apply work is cancelled first, then the progress dialog is shown,
            // the Transformer is started and progress polling begins.
            2131362808 -> {
                /**
                 * 导出
                 */
                if (mediaUri != null) {
                    /**
                     * 中止Editor操作状态
                     */
                    mainViewModel.applyEntity.repository.current().cancelAllApply()
                    mainViewModel.saveEntity.repository.current()
                    progressDialog = EditorDialogFragment().also {
                        it.show(childFragmentManager, "progressDialog")
                    }
                    /**
                     * 设置MediaItem
                     */
                    val mediaItem = MediaItem.fromUri(mediaUri!!)
                    // The only video effect is the preview's FrameEffect, and the audio effect
                    // list is empty.
                    val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                        .setEffects(Effects(emptyList(), listOf(FrameEffect(frameEffectSource))))
                        .build()

                    val context = requireContext()
                    // Uses the app's external files directory, or the internal files directory
                    // when that is unavailable, with a video subfolder created on demand.
                    val outStr: String = (context.getExternalFilesDir(null) ?: context.filesDir).path
                    val mFilesDir = outStr + File.separator + "video"
                    val mediaFile = File(mFilesDir)
                    if (!mediaFile.exists()) {
                        mediaFile.mkdirs()
                    }
                    val calendar = GregorianCalendar()
                    // The name is built from the current time at one-second resolution. Locale.US
                    // keeps the digits ASCII, and two exports in the same second would share a
                    // name.
                    val result = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(calendar.time) + ".mp4"
                    val vFilePath = File(mediaFile, result)
                    // An existing file of the same name is deleted so the new export replaces it.
                    if (vFilePath.exists()) {
                        vFilePath.delete()
                    }
                    // The device's decoders, frame processor and encoders (stubs/: Robolectric has none).
                    val device = DeviceVideo(requireContext())
                    // Encodes H.264 video. ExportListener receives the target file so it can act
                    // when the export finishes.
                    val exporter = Transformer.Builder(requireContext())
                        .setVideoMimeType("video/avc")
                        .setAssetLoaderFactory(device.assetLoaders)
                        .setVideoFrameProcessorFactory(device)
                        .setEncoderFactory(device)
                        .addListener(ExportListener(this, vFilePath))
                        .build()
                    // Kept so that onPause can cancel this export.
                    transformer = exporter
                    val sequence = EditedMediaItemSequence.Builder(editedMediaItem).build()
                    val composition = Composition.Builder(sequence).build()
                    exporter.start(composition, vFilePath.absolutePath)
                    progressPoller.isRunning = true
                    progressPoller.handler.post(progressPoller.task)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the dispatcher enables the callback only while the
        // fragment is started and drops it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        mediaUri = arguments?.let {
            BundleCompat.getParcelable(it, "edit_media_uri", Uri::class.java)
        }
        userIntent = arguments?.let {
            BundleCompat.getParcelable(it, "edit_user_intent", UserIntent::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FilterEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * A running export is cancelled outright rather than suspended, and its dialog is closed, so
     * the user must start the export again.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(playbackTicker)
        val player = binding.playerView.player
        if (player != null && player.isPlaying) {
            binding.playerView.player?.pause()
        }
        if (transformer != null) {
            progressPoller.isRunning = false
            progressPoller.handler.removeCallbacks(progressPoller.task)
            transformer?.cancel()
            transformer = null
            progressDialog?.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is kept across stop and start; onDestroyView releases it with the view.
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView, and the view's reference is cleared so the view no
        // longer holds a released player.
        binding.playerView.player?.release()
        binding.playerView.player = null
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val tabIcons = arrayOf(2131231721, 2131231713, 2131231711, 2131231715, 2131231717)

        /**
         * Keyed by tab index, from 0 to 4.
         */
        @JvmField
        val tabFragments: Map<Int, Class<*>> = mapOf(
            0 to EditorTabFragment::class.java,
            1 to TabColorFragment::class.java,
            2 to TabLayoutFragment::class.java,
            3 to ActivatedPageFragment::class.java,
            4 to ActivatedListFragment::class.java
        )
    }
}
