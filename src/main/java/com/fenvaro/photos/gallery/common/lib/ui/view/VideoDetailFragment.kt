/*
 * Shows a media item in the gallery's detail viewer, with a toolbar and a bottom control bar, and
 * for videos a play button plus current and total time labels. The base detail fragment drives it
 * through hooks: initViews binds the views, onMediaSelected loads the item's title and duration,
 * and the enter, hide and progress hooks update play state and times. Bottom-bar actions open
 * edit, rename or detail screens. A rename either runs at once through the shared view model or
 * waits for a result that returns through onActivityResult with request code 3, using the name and
 * path saved beforehand.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.AppUtils
import com.bumptech.glide.o
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.LabelEditDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.facebook.appevents.j_2
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import config.ConfigChecker
import util.MediaFormat

class VideoDetailFragment : BaseDetailFragment() {
    /**
     * The model is scoped to the activity, so it is shared with other fragments of the same
     * activity rather than created for this fragment alone.
     */
    val viewModelLazy = activityViewModels<VideoDetailViewModel>()
    private val viewModel by viewModelLazy
    /**
     * Taken from a VideoItem in onMediaSelected and left unchanged when a non-video item is
     * selected.
     */
    private var videoDuration = 0L
    /**
     * The delayed STOP check in onEnterDetailEnd reads this flag, so any hook that sets it to true
     * cancels a pending stop.
     */
    var isPlaybackPaused = false
    private var isItemLoading = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or a null currentItem, ends here, so any saved rename name and path
        // stay unused.
        if (resultCode != RESULT_OK)
            return
        val currentItem = currentItem ?: return
        when (requestCode) {
            // 2: the delete request was granted
            2 -> {
                // The list drops the item only while ConfigChecker.isValid() holds, the same check
                // that gates the deferred rename path.
                if (ConfigChecker.isValid())
                    viewModel.deleteItems(arrayListOf(currentItem))
            }
            // 3: rename after write permission was granted
            3 -> {
                // RenameItemLambda stored mNewItemName and mNewItemPath before calling o with 3,
                // so this finishes that deferred rename, and its result goes to
                // renameResultListener.
                viewModel.renameItem(currentItem, mNewItemName, mNewItemPath, renameResultListener)
            }
        }
    }

    override fun onDetailEntered() {
        // playbackListener also calls this on StartPlay, which re-applies the total that
        // onMediaSelected set.
        mVideoTotalTimeView.text = MediaFormat.formatDuration(videoDuration)
    }

    override fun isSharedElementReady(): Boolean = false

    override fun getLayoutRes(): Int = R.layout.gallery_common_fragment_video_item

    /**
     * This returns a lateinit view, so it must only be called after initViews, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun getExtraLayout(): ViewGroup =
        mBottomControlBar

    /**
     * Like getExtraLayout, this reads a lateinit view and is valid only after initViews.
     */
    override fun getDetailContainer(): ViewGroup =
        mToolbar

    private lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var subtitleView: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    private lateinit var mVideoCurrentTimeView: TextView

    override fun initViews(view: View) {
        mToolbar = view.findViewById(R.id.gallery_common_toolbar)
        mToolbar.setNavigationOnClickListener(DetailClickListener(this, 0))
        mToolbar.setOnMenuItemClickListener(androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback(this, 8))
        // The gift menu is wired only when both checks hold, and its action view is added as a
        // lifecycle observer so it receives this fragment's lifecycle events.
        if (AppUtils.isGooglePlayInstalled(mToolbar.context) && !j_2.D()) {
            activity?.let {
                val item = mToolbar.menu.findItem(R.id.gallery_common_gift)
                val giftSwitchView = item.actionView as GiftSwitchView
                lifecycle.addObserver(giftSwitchView)
                j_2.P(it, item, giftSwitchView)
            }
        }

        mTitle = view.findViewById(R.id.gallery_common_title)
        subtitleView = view.findViewById(R.id.gallery_common_subtitle)
        mBottomControlBar = view.findViewById(R.id.gallery_common_bottom_control_bar)
        // Taps on the bar arrive in bottomControlCallback as TYPE_ constants.
        mBottomControlBar.setMCallback(bottomControlCallback)
        mPlayBtn = view.findViewById(R.id.gallery_common_button_play)
        mPlayBtn.setOnClickListener(DetailClickListener(this, 1))
        mVideoProgressLayout = view.findViewById(R.id.gallery_common_layout_video_progress)
        mVideoTotalTimeView = view.findViewById(R.id.gallery_common_tv_total)
        mVideoCurrentTimeView = view.findViewById(R.id.gallery_common_tv_current)
    }

    override fun onEnterDetailEnd() {
        mPlayBtn.isSelected = true
        isPlaybackPaused = false
        if (!mRestored)
            // After 2000 ms, STOP is sent only if nothing paused, hid or deselected playback in
            // between. onDetailHidden and onMediaSelected set isPlaybackPaused, which turns the
            // pending runnable into a no-op rather than removing it. When state is restored, no
            // stop is scheduled at all.
            mPlayBtn.postDelayed({
                if (!isPlaybackPaused && !isHidden && isResumed && mPlayBtn.isSelected) {
                    detailListener?.invoke(VideoPlayerEvent.STOP)
                }
            }, 2000L)
    }

    override fun onDetailHidden() {
        isPlaybackPaused = true
        mPlayBtn.isSelected = false
        // The elapsed label is reset to a zero duration, so no old position is displayed on the
        // next entry.
        mVideoCurrentTimeView.text = MediaFormat.formatDuration(0L)
    }

    override fun onPlaybackProgress(position: Long, duration: Long) {
        // Only the position is shown here, and the total label keeps the value from videoDuration.
        mVideoCurrentTimeView.text = MediaFormat.formatDuration(position)
    }

    private val renameResultListener: (Int, MediaItem, MediaItem) -> Unit = { resultType, oldItem, newItem ->
        if (resultEnabled) {
            detailListener?.invoke(resultType, oldItem, newItem)
        }
    }

    override fun onMediaSelected(item: MediaItem?) {
        isPlaybackPaused = true
        isItemLoading = false
        item?.let {
            // The title is set from the view's message queue rather than immediately.
            mTitle.post {
                mTitle.text = it.fileName
            }
            // For example, a VideoItem on a non-restored entry shows both controls, while a
            // restored VideoItem or any other item hides them.
            if (it is VideoItem && !mRestored) {
                mPlayBtn.visibility = View.VISIBLE
                mVideoProgressLayout.visibility = View.VISIBLE
            } else {
                mPlayBtn.visibility = View.GONE
                mVideoProgressLayout.visibility = View.GONE
            }
            if (it is VideoItem) {
                videoDuration = it.duration
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text = MediaFormat.formatDuration(videoDuration)
            }
        }
    }

    override fun applyDetailBackground(showSystemUI: Boolean) {
        super.applyDetailBackground(showSystemUI)
        isItemLoading = true
        currentItem?.let {
            if (it is VideoItem) {
                // For a video, showSystemUI true hides the play button and progress row, and false
                // shows them. Other items keep the visibility that onMediaSelected set.
                mPlayBtn.visibility = if (showSystemUI) View.GONE else View.VISIBLE
                mVideoProgressLayout.visibility = if (showSystemUI) View.GONE else View.VISIBLE
            }
        }
    }

    private val bottomControlCallback = Callback<Int> {
        when (it) {
            DetailBottomControlBar.TYPE_EDIT -> {
                currentItem?.let { item ->
                    detailListener?.invoke(VideoPlayerEvent.RESUME)
                    startMediaEditActivity(item)
                }
            }
            DetailBottomControlBar.TYPE_RENAME -> {
                currentItem?.let { item ->
                    detailListener?.invoke(VideoPlayerEvent.RESUME)
                    showRenameDialog(item, RenameItemLambda(item))
                }
            }
            DetailBottomControlBar.TYPE_MORE -> {
                currentItem?.let { item ->
                    startMediaDetailsActivity(item)
                }
            }
        }
    }

    inner class RenameItemLambda(private val item: MediaItem) : (String, String) -> Unit {
        override fun invoke(newName: String, newPath: String) {
            val items = arrayListOf(item)
            // When the check holds, the rename is deferred: name and path are saved and o is
            // called with 3, the code onActivityResult handles as a rename. Otherwise the view
            // model renames at once.
            if (ConfigChecker.isValid()) {
                // remember the new name until the write permission result arrives
                mNewItemName = newName
                mNewItemPath = newPath
                this@VideoDetailFragment.o(items, 3)
            } else {
                viewModel.renameItem(item, newName, newPath, renameResultListener)
            }
        }
    }

    /** Set by the screen that hosts the viewer; rename results reach it while resultEnabled holds. */
    var detailListener: VideoDetailListener? = null
    /**
     * This flag also gates renameResultListener and is true by default.
     */
    var resultEnabled = true

    /** Edit: the item goes to the editor, as in the camera's video viewer. */
    fun startMediaEditActivity(item: MediaItem) = com.bumptech.glide.i(this, item)

    fun showRenameDialog(item: MediaItem, onRename: (String, String) -> Unit) {
        // Nothing is shown if the fragment has no context.
        context?.let { j_2.S(it, item, onRename) }
    }

    /** More: the item's detail sheet, read under "args-items". */
    fun startMediaDetailsActivity(item: MediaItem) {
        // The item travels as a Parcelable, and the dialog is shown through childFragmentManager,
        // tagged with its class's simple name.
        LabelEditDialog().also {
            it.arguments = Bundle().apply { putParcelable("args-items", item) }
        }.show(childFragmentManager, LabelEditDialog::class.java.simpleName)
    }

    private val playbackListener = Callback<PlaybackState> {
        // This acts only when the play button's tag holds a VideoItem. Ready is ignored, and
        // StartPlay refreshes the total time via onDetailEntered.
        if (mPlayBtn.tag is VideoItem) {
            when (it) {
                is PlaybackState.Ready -> {

                }
                is PlaybackState.StartPlay -> {
                    onDetailEntered()
                }
            }
        }
    }
}
