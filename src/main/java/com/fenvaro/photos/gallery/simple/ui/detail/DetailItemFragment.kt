/*
 * Shows one media item in the detail pager: an image in a tiled scale view over a thumbnail, or a
 * video in a GalleryVideoView over its thumbnail. onCreate reads the item from the arguments,
 * onCreateView binds views by its subtype, and onViewCreated loads the thumbnail with Glide and
 * subscribes to the two EventBus events until onDestroy. Player callbacks and those events each
 * report to the BaseDetailFragment cast from pagerCallback.x and take or drop its audio focus.
 * Flags such as pausedByActivity carry state between callbacks, and delayed DetailActionRunnable
 * posts act on it later.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.MultiScreenCallback
import androidx.fragment.app.Fragment
import androidx.work.impl.utils.MultiCallback
import app.adapters.MultiHandler
import events.DetailPausedEvent
import events.DetailRestartedEvent
import app.events2.MultiListener
import app.media.dispatch.MultiDispatcher
import app.player.PlayerCallback
import app.view.ImageSource
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import compat.getParcelableCompat
import gallery.util.GalleryUtils
import listener.DismissListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailItemFragment : Fragment(), View.OnClickListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, PlayerCallback {

    /**
     * Its subtype decides what onCreateView binds: mScaleImageView is set only for an ImageItem,
     * and videoView stays null for anything but a VideoItem.
     */
    var mediaItem: MediaItem? = null
    var pagerCallback: MultiScreenCallback? = null
    var dismissListener: DismissListener? = null
    lateinit var mScaleImageView: SubsamplingScaleImageView
    var videoView: GalleryVideoView? = null
    lateinit var mImageView: ImageView
    lateinit var mDismissFrameLayout: DismissFrameLayout
    var hasPendingPlay = false
    var wasPlaying = false
    /**
     * Set only when DetailPausedEvent stops a playing video, so onActivityRestart resumes that
     * video and not one the user paused.
     */
    var pausedByActivity = false
    /**
     * One-shot: onPrepared clears it and posts action 3 a second later.
     */
    var startOnPrepared = false
    var isUserDragging = false
    // DetailActionRunnable reads these under its own names.
    val callback get() = pagerCallback
    val isDragging get() = isUserDragging
    /**
     * Delegates to hasPendingPlay, so both names read and write the same flag.
     */
    var hasPendingStop by ::hasPendingPlay
    /** Set when the thumbnail loads: an animated image (a GIF) shows in mImageView instead of the scale view. */
    var isAnimatedImage = false
    /**
     * onInfo posts through this handler, so its runnable runs on the main looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val dismissCallback = MultiCallback(this, 15)

    /**
     * For a video, pauses playback and shows the thumbnail again, then tells the host the detail
     * is shown and drops audio focus.
     */
    override fun onPause() {
        super.onPause()
        if (mediaItem is VideoItem) {
            videoView?.pausePlayback()
            mImageView.visibility = View.VISIBLE

            pagerCallback?.let {
                val mainActivity = it.x as BaseDetailFragment
                mainActivity.onDetailShown()
                mainActivity.mAudioManager?.abandonAudioFocus(null)
            }

        }
    }

    /**
     * Listeners are attached again on every resume, and only for videos; this fragment serves as
     * the click, prepared, completion, info and layout listener.
     */
    override fun onResume() {
        super.onResume()
        if (mediaItem is VideoItem) {
            //Add listeners for the corresponding media item.
            videoView?.setOnClickListener(this)
            videoView?.setOnPreparedListener(this)
            videoView?.setOnCompletionListener(this)
            videoView?.setOnInfoListener(this)
            videoView?.setOnProgressListener(MultiHandler(this, 26))
            videoView?.setMLayoutChangedListener(this)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The view inflated in onCreateView must be a DismissFrameLayout, or this cast throws.
        val dismissFrameLayout = view as DismissFrameLayout
        dismissFrameLayout.setDismissListener(this.dismissCallback)

        // With no item or no content uri, nothing is loaded, but the subscriber is still
        // registered.
        this.mediaItem?.let { item ->
            item.getContentUri()?.let { uri ->
                val listener = ImageLoadListener(this, item)

                Glide.with(this)
                    .load(uri)
                    .dontAnimate()
                    .placeholder(dismissFrameLayout.getContext().getDrawable(R.drawable.bg_image_placeholder))
                    .signature(item.getGlideKey())
                    .listener(listener)
                    .sizeMultiplier(
                        when (pagerCallback?.let { (it.x as BaseDetailFragment).mPerformanceLevel }) {
                            0 -> {
                                0.5F
                            }

                            1 -> {
                                0.8F
                            }

                            2 -> {
                                1.0F
                            }

                            else -> {
                                0.8F
                            }
                        }
                    )
                    .into(mImageView)

                // The scale view loads the full image from the same uri. For a video, both views
                // stay visible until playVideo hides the thumbnail.
                mediaItem?.let { item ->
                    if (item is ImageItem) {
                        mScaleImageView.setImage(ImageSource(uri))
                    } else if (item is VideoItem) {
                        videoView?.visibility = View.VISIBLE
                        mImageView.visibility = View.VISIBLE
                    }
                }
            }
        }

        GalleryUtils.registerSubscriber(this)
    }

    fun pauseVideo() {
        videoView?.let {
            if (it.player?.isPlaying == true) {
                videoView?.pausePlayback()
            }
        }
    }

    /**
     * Acts only when the video is not playing: starts it, swaps the thumbnail for the video view,
     * then calls pagerCallback.v0().
     */
    fun playVideo() {
        videoView?.let {
            if (it.player?.isPlaying != true) {
                videoView?.startPlayback()
                setVideoVisible(true)
                mImageView.visibility = View.GONE
                pagerCallback?.v0()
            }
        }
    }

    /** Seeking on the frame strip begins: the video pauses and its screen shows it paused. */
    fun onVideoSeekStart() {
        pauseVideo()
        (pagerCallback?.x as? BaseDetailFragment)?.onDetailShown()
    }

    fun setVideoVisible(visible: Boolean) {
        videoView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Unlike onPause, this also hides the video view, leaving only the thumbnail.
     */
    fun onActivityPause(event: DetailPausedEvent) {
        if (mediaItem is VideoItem) {
            if (videoView?.player?.isPlaying == true) {
                pausedByActivity = true

                videoView?.pausePlayback()

                pagerCallback?.let {
                    val mainActivity = it.x as BaseDetailFragment
                    mainActivity.onDetailShown()
                    mainActivity.mAudioManager?.abandonAudioFocus(null)
                }
                setVideoVisible(false)
                mImageView.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * A video the activity paused resumes through action 2 a second after restart; otherwise only
     * the thumbnail is shown again.
     */
    fun onActivityRestart(event: DetailRestartedEvent) {
        if (mediaItem is VideoItem) {
            if (pausedByActivity) {
                pausedByActivity = false
                videoView?.postDelayed(DetailActionRunnable(this, 2), 1000L)
            } else mImageView.visibility = View.VISIBLE
        }
    }


    override fun onClick(view: View) {
        // A non-zero drag state means a dismiss drag is under way, so the tap restores the layout
        // instead of reaching pagerCallback.b0().
        if (mDismissFrameLayout.dragHelper.viewDragState != 0) {
            mDismissFrameLayout.restore()
        } else {
            pagerCallback?.b0()
        }
    }

    /**
     * b0() runs only when the host is restored and no transition is running. In every case the
     * host hears onDetailHidden, audio focus is dropped and the video rewinds to progress 0.
     */
    override fun onCompletion(player: MediaPlayer?) {

        pagerCallback?.let {
            val mainActivity = it.x as BaseDetailFragment
            if (mainActivity.mRestored && !mainActivity.isTransitionRunning) {
                it.b0()
            }
            mainActivity.onDetailHidden()
            mainActivity.mAudioManager?.abandonAudioFocus(null)
        }
        videoView?.seekToProgress(0.0F)

        val callback = pagerCallback
        if (callback != null && !(callback.x as BaseDetailFragment).isTransitionRunning) {
            videoView?.setKeepScreenOn(false)
        }
    }

    override fun onInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        // 3: video rendering started
        if (what == 3) {
            mainHandler.post(DetailActionRunnable(this, 1))
            return true
        }
        return false
    }

    override fun onPrepared(player: MediaPlayer?) {
        if (startOnPrepared) {
            startOnPrepared = false
            videoView?.postDelayed(DetailActionRunnable(this, 3), 1000L)
        }
        // Host calls are skipped once the fragment is no longer added. Errors while reading the
        // video size are logged, not thrown.
        if (isAdded) {
            pagerCallback?.let { (it.x as BaseDetailFragment).onVideoPrepared() }
            try {
                player?.let {
                    pagerCallback?.let { callback ->
                        (callback.x as BaseDetailFragment).onVideoSizeChanged(it.videoWidth, it.videoHeight)
                    }
                }
            } catch (e: Exception) {
                Log.e("DetailItemFragment", "onPrepared: $e", )
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The key must match the one createFragment uses. Without arguments, mediaItem stays null
        // and no media view is bound.
        arguments?.let {
            this.mediaItem = it.getParcelableCompat("mediaItem", MediaItem::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val inflate: View =
            inflater.inflate(R.layout.gallery_detail_item_fragment, group, false)
        this.mDismissFrameLayout =
            inflate.findViewById(R.id.dismiss_frame_layout)
        val mediaItem = this.mediaItem
        when (mediaItem) {
            is ImageItem -> {
                mScaleImageView =
                    inflate.findViewById(R.id.scale_image_view)
                mScaleImageView.setOrientation(-1)
                mScaleImageView.setMinimumTileDpi(160)
                mScaleImageView.setMinimumDpi(80)
                mScaleImageView.setDoubleTapZoomScale(1.5f)
                mScaleImageView.setOnImageEventListener(MultiListener(this, 28))
                mScaleImageView.setOnDoubleTapClickListener(MultiDispatcher(this, 25))
                mScaleImageView.setOnClickListener(this)
            }

            is VideoItem -> {
                videoView = inflate.findViewById(R.id.video_view)
            }
        }
        this.mImageView = inflate.findViewById(R.id.iv_thumbnail)
        mImageView.setOnClickListener(this)
        val rootView: View = inflate.findViewById(R.id.layout_root)
        rootView.setOnClickListener(this)
        this.mediaItem?.let {
            // The tag and transition name carry the item id; for example, id 42 gives the
            // transition name "42".
            inflate.tag = it.id
            this.mImageView.transitionName = it.id.toString()
        }
        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleryUtils.unregisterSubscriber(this)
        // Only image pages set mScaleImageView, so the type check avoids an unset lateinit. The
        // reset and the nulled paints clear the scale view's state.
        if (mediaItem is ImageItem) {
            mScaleImageView.reset(true)
            mScaleImageView.bitmapPaint = null
            mScaleImageView.debugTextPaint = null
            mScaleImageView.debugLinePaint = null
            mScaleImageView.tileBgPaint = null
        }
    }

}
