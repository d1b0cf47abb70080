/*
 * Shows one camera video in a detail page with a toolbar, a bottom control bar, play and mute
 * buttons, and a scrollable strip of frame thumbnails flanked by current and total time. Selecting
 * an item sets the duration, shows the play controls only for a video, and loads a thumbnail count
 * scaled to its length. Playback progress then scrolls the strip in proportion to the time played.
 * Rename and delete may go out as an activity request with code 3 or 2; the new name and path are
 * stored in fields until the result comes back. onAttach must run before initViews, because
 * initViews reads the mute setting it loads.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.MultiScreenCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.TaskRunnable
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapters.MultiHandler
import app.events2.MultiListener
import listeners.MultiClickListener
import app.player.GalleryVideoPlayer
import app.scroll.ScrollDispatcher
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback

import com.bumptech.glide.AppUtils
import com.bumptech.glide.o
import com.bumptech.glide.e_2
import com.fenvaro.lib.photos.editor.view.TouchHandler
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import com.facebook.appevents.j_2

import settings.SettingsHolder

import config.ConfigChecker
import util.MediaFormat

import kotlinx.coroutines.launch

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

internal class CameraVideoDetailFragment : BaseDetailFragment() {
    /**
     * Scoped to the host activity, so any fragment of that activity that asks for it gets the same
     * instance.
     */
    val viewModel by activityViewModels<VideoDetailViewModel>()

    private val mediaOperationCallback = MultiListener(this, 29)

    private val bottomBarCallback = MultiHandler(this, 27)
    /** The more menu's items (the bottom bar's more button, MultiHandler kind 27, pops it up). */
    val menuItemClickListener = MultiTypeCallback(this, 11)
    private val viewModelCallback = MultiTypeCallback(this, 11)

    private lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var subtitleView: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    lateinit var mVideoCurrentTimeView: TextView
    lateinit var mVideoThumbView: VideoThumbnailView
    private lateinit var timelineContainer: View

    /**
     * Frame count times one cell's width. onPlaybackProgress maps elapsed time onto this length.
     */
    var totalThumbWidth: Int = 0
    /**
     * Treated as milliseconds, since onMediaSelected divides by 1000 to get seconds.
     */
    var videoDuration = 0L
    var isControlsVisible = false
    /**
     * Set true by applyDetailBackground and reset to false whenever a new item is selected.
     */
    var isInitialized = false
    private var isLoaded = false
    private var isThumbTracking = false

    // As the frame strip's scroll listener (app.scroll.ScrollDispatcher kind 8) reads them: the
    // strip's time row, the loaded flag, and whether the page shown is the first.
    val mVideoTimeLayout get() = mVideoProgressLayout
    /**
     * Reads and writes go straight through to isLoaded.
     */
    var loaded by ::isLoaded
    val isFirstItem get() = mCurrentIndex == 0
    /** A finger has left the frame strip: the video plays on from the point sought. */
    fun hideVideoTime() = CameraDelayedRunnable(this, 2).run()

    lateinit var mMuteBtn: AppCompatImageView
    var muteOnPlay = false
    /** One frame cell's area in the thumbnail strip, as the strip reports it (MultiScreenCallback kind 23). */
    var cellArea = 0

    lateinit var preferences: SettingsHolder

    override fun getLayoutRes(): Int = R.layout.fragment_camera_video_detail

    override fun getDetailContainer(): ViewGroup = mToolbar

    override fun getExtraLayout(): ViewGroup? = mBottomControlBar

    override fun onDetailEntered() {
        // Shows the duration stored by the last onMediaSelected, so that call must come first.
        mVideoTotalTimeView.text = MediaFormat.formatDuration(videoDuration)
    }

    override fun isSharedElementReady(): Boolean = false

    override fun shouldUseSharedTransition(): Boolean = false

    override fun applyDetailBackground(hidden: Boolean) {
        super.applyDetailBackground(hidden)

        // Marks the page as set up even when the item is not a video.
        isInitialized = true

        val currentItem = currentItem
        // The play button and time row change only for a video; other items keep whatever
        // visibility onMediaSelected gave them.
        if (currentItem != null && currentItem is VideoItem) {
            mPlayBtn.visibility = if (!hidden) View.VISIBLE else View.GONE
            mVideoProgressLayout.visibility = if (!hidden) View.VISIBLE else View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored unless the activity returned RESULT_OK and an item is still current.
        if (resultCode == Activity.RESULT_OK) {
            currentItem?.let { item ->
                when (requestCode) {
                    2 -> {
                        // Code 2 deletes the current item only while
                        // ConfigChecker.needsWriteRequest() holds; otherwise the result does
                        // nothing.
                        if (ConfigChecker.needsWriteRequest()) {
                            val list = arrayListOf(item)
                            viewModel.viewModelScope.launch {
                                viewModel.deleteItem(list)
                            }
                        }
                    }

                    // Code 3 finishes a rename with the name and path RenameItemCallback stored
                    // before it started the request.
                    3 -> viewModel.renameItem(
                        item,
                        mNewItemName,
                        mNewItemPath,
                        mediaOperationCallback
                    )

                }
            }
        }
    }

    override fun onMediaSelected(item: MediaItem?) {

        // Each new item starts with the controls flagged visible and the page flagged not yet set
        // up.
        isControlsVisible = true
        isInitialized = false

        item?.let {
            mTitle.post(TaskRunnable(13, this, item))

            val isVideo = item is VideoItem

            // A restored fragment hides the play button and time row even for a video.
            if (isVideo && !mRestored) {
                mPlayBtn.visibility = View.VISIBLE
                mVideoProgressLayout.visibility = View.VISIBLE
            } else {
                mPlayBtn.visibility = View.GONE
                mVideoProgressLayout.visibility = View.GONE
            }

            if (isVideo) {
                videoDuration = (item as VideoItem).duration
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text = MediaFormat.formatDuration(videoDuration)
                mVideoCurrentTimeView.text = MediaFormat.formatDuration(0)

                // One thumbnail per two seconds of video, at least 1 and at most 20
                val maxFrames = (videoDuration / 1000 / 2).let {
                    // For example, 45,000 ms gives 22, capped at 20; 7,000 ms gives 3; 1,500 ms
                    // gives 0, raised to 1.
                    if (it >= 20) 20 else if (it > 0) it.toInt() else 1
                }

                totalThumbWidth = maxFrames * mVideoThumbView.mItemWidth
                // No content URI means no thumbnails are loaded, but totalThumbWidth is still set
                // from the frame count.
                item.getContentUri()?.let { videoUri ->
                    mVideoThumbView.loadThumbnails(
                        videoUri,
                        videoDuration * 1000,
                        maxFrames
                    )
                }
            }
        }
    }

    /**
     * Receives the chosen name and path for a rename of one item.
     */
    class RenameItemCallback(
        private val outer: CameraVideoDetailFragment,
        private val item: MediaItem
    ) : (String, String) -> Unit {
        override fun invoke(newName: String, newPath: String) {
            val requests = arrayListOf(item)
            // When a write request is needed, the rename waits for request code 3 to return;
            // otherwise the view model renames at once.
            if (ConfigChecker.needsWriteRequest()) {
                // These lateinit fields are assigned here (and kept in the saved state), so request
                // code 3 reads them only after this branch has run.
                outer.mNewItemName = newName
                outer.mNewItemPath = newPath
                outer.o(requests, 3)
            } else {
                outer.viewModel.renameItem(item, newName, newPath, outer.mediaOperationCallback)
            }
        }
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)

        preferences = SettingsHolder.getInstance(context)

        // The setting defaults to true, so playback starts muted until the user turns sound on.
        muteOnPlay = preferences.preferences.getBoolean("key-video-play-mute", true)
    }

    override fun initViews(view: View) {

        mToolbar = view.findViewById(R.id.toolbar)
        mToolbar.setNavigationOnClickListener { activity?.finish() }

        // The developer menu item is set up only in the last branch; the first two conditions
        // leave the toolbar as the layout defines it.
        if (!AppUtils.isGooglePlayInstalled(mToolbar.context)) {
        } else if (j_2.D()) {
        } else {
            activity?.let { activity ->
                val item = mToolbar.menu.findItem(R.id.action_developer)
                // The action view must be a GiftSwitchView, or this cast throws.
                val giftSwitchView = item.actionView as GiftSwitchView
                initGiftSwitchView(giftSwitchView)
                j_2.P(
                    activity,
                    item, giftSwitchView
                )
                item.isVisible = e_2.abstractApplicationInitialized
            }
        }

        mTitle = view.findViewById(R.id.titleTextView)

        subtitleView = view.findViewById(R.id.subtitleTextView)

        mBottomControlBar = view.findViewById(R.id.control_bar)

        mBottomControlBar.setMCallback(bottomBarCallback)

        mPlayBtn = view.findViewById(R.id.playBtn)
        // Tapping play runs the same path as the end of entering the detail view.
        mPlayBtn.setOnClickListener { onEnterDetailEnd() }

        mVideoProgressLayout = view.findViewById(R.id.videoProgressLayout)
        mVideoTotalTimeView = view.findViewById(R.id.totalTimeView)
        mVideoCurrentTimeView = view.findViewById(R.id.currentTimeView)
        mVideoThumbView = view.findViewById(R.id.thumbnailView)
        timelineContainer = view.findViewById(R.id.timelineContainer)

        // These listeners receive this fragment and a kind number that selects their behavior.
        mVideoThumbView.mItemWidthChangeListener = MultiScreenCallback(this, 23)
        mVideoThumbView.setOnTouchListener(TouchHandler(this, 2))
        mVideoThumbView.addOnScrollListener(ScrollDispatcher(this, 8))

        mMuteBtn = view.findViewById(R.id.muteButton)

        // A selected mute button means sound is on, so it is the inverse of muteOnPlay.
        mMuteBtn.isSelected = !muteOnPlay

        // The player comes from a shared instance, so the mute state set here applies to that
        // player rather than just this page.
        val player = GalleryVideoPlayer.sLock.getInstance(mMuteBtn.context)

        player.setMuted(muteOnPlay)

        mMuteBtn.setOnClickListener(MultiClickListener(2, this, player))
    }


    /** The toolbar's gift icon observes this fragment's lifecycle, so its swing stops with the screen. */
    private fun initGiftSwitchView(view: GiftSwitchView) {
        lifecycle.addObserver(view)
    }

    override fun onEnterDetailEnd() {
        mPlayBtn.isSelected = true
        isControlsVisible = false
        // The delayed task runs 2000 ms later, and only on a fragment that was not restored.
        if (!mRestored) mPlayBtn.postDelayed(
            LibFileManagerHomeFragment(
                this,
                0
            ), 2000L
        )
    }

    override fun onDetailHidden() {
        isControlsVisible = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = MediaFormat.formatDuration(0)
        // Leaving the detail view resets both the time label and the strip to the start.
        mVideoThumbView.scrollToPosition(0)
    }

    override fun onDetailShown() {
        mPlayBtn.isSelected = false
        isControlsVisible = true
    }

    override fun onPlaybackProgress(currentTime: Long, totalTime: Long) {
        mVideoCurrentTimeView.text = MediaFormat.formatDuration(currentTime)
        val layoutManager = mVideoThumbView.layoutManager as LinearLayoutManager
        // The fraction of the video played, used to scale the strip's full width.
        val ratio = currentTime * 1f / totalTime
        val totalLength = totalThumbWidth * ratio
        val position: Int
        val offset: Int
        // While the scrolled length fits within half the screen, the first cell stays at position
        // 0 and the whole length becomes the offset.
        if (totalLength <= mVideoThumbView.mHalfScreenWidth) {
            position = 0
            offset = totalLength.toInt()
        } else {
            val length = totalLength - mVideoThumbView.mHalfScreenWidth
            // For example, with width 1000, half-screen 540, cell width 100 and ratio 0.8: length
            // is 800, minus 540 gives 260, so position is 2 + 1 = 3 and offset is 60.
            position = (length / mVideoThumbView.mItemWidth).toInt() + 1
            offset = (length % mVideoThumbView.mItemWidth).toInt()
        }

        // The offset is negated so the target cell starts that many pixels before the list's edge.
        layoutManager.scrollToPositionWithOffset(position, -offset)
    }
}
