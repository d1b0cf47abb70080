/*
 * A base detail screen for a paged gallery. It keeps one set of overlay views (toolbar, bottom
 * control bar, video play button and frame strip, drag-up info panel) in step with the item the
 * pager shows. It does this through overrides of BaseDetailFragment hooks: onMediaSelected fills
 * the views for a new item, getDefaultAlpha and onPageSettled switch the drag panel on and off,
 * onSlideOffset and isOverlayEnabled follow the drag, and the enter and exit hooks show or hide
 * the chrome. initViews must run before any of these, because it binds every lateinit view, the
 * SlideController and the menu. Several item actions finish in onActivityResult by request code
 * and hand their work to the activity-scoped view model.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.bumptech.glide.m
import com.bumptech.glide.o
import app.adapters.MultiHandler
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.appcompat.app.MultiScreenCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.impl.utils.MultiCallback
import com.bumptech.glide.e_2
import com.fenvaro.lib.photos.editor.view.TouchHandler
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel as ItemViewModel
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.detail.CameraDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import com.facebook.appevents.j_2
import adapters.DBUtil
import app.media.dispatch.MultiDispatcher
import app.events2.MultiListener
import gallery.FlymeHelper
import gallery.util.GalleryUtils
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.launch
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintLayoutParams
import listeners.MuteClickListener
import lock.ScreenLockManager
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.player.GalleryVideoPlayer
import settings.SettingsHolder
import app.scroll.ScrollDispatcher
import slideshow.SlideController
import slideshow.SlideSetting
import app.gallery.ui.BarVisibilityTask
import config.ConfigChecker
import util.MediaFormat

abstract class BaseGalleryDetailFragment : BaseDetailFragment() {

    companion object {
        private const val TAG = "BaseGalleryDetailFragment"

        /**
         * Renames one item. On R and later the new name and path are only stored on the fragment,
         * and the item is passed with code 3 to o. The renameItem call then happens in the
         * request-code-3 branch of onActivityResult, which reads those two fields back. Before R
         * the view model renames at once and reports to mResultCallback.
         */
        @JvmStatic
        fun renameMediaItem(
            fragment: BaseGalleryDetailFragment,
            mediaItem: MediaItem,
            newName: String,
            newPath: String
        ) {
            val arrayList = arrayListOf(mediaItem)
            if (ConfigChecker.isAtLeastR()) {
                fragment.mNewItemName = newName
                fragment.mNewItemPath = newPath
                fragment.o(arrayList, 3)
            } else {
                fragment.getViewModel().renameItem(mediaItem, newName, newPath, fragment.mResultCallback)
            }
        }
    }

    /**
     * A coloured strip the height of the status bar. initViews creates it only in full-screen
     * mode, applyDetailBackground toggles it with the other chrome, and it stays null otherwise.
     */
    var mStatusBarView: View? = null
    var mShowRecyclerCheck: Boolean = false
    /**
     * Selected means sound on: initViews sets isSelected to the inverse of mVideoPlayMute.
     */
    lateinit var mMuteBtn: AppCompatImageView
    /**
     * Mute state that onAttach reads from the key-video-play-mute preference, muted by default.
     * initViews applies it to the shared player.
     */
    var mVideoPlayMute = false

    /**
     * The drag-up info panel. It is hidden at rest, shown by getDefaultAlpha, moved by
     * onSlideOffset and hidden again in onPageSettled.
     */
    lateinit var mDragBottomLayout: ViewGroup
    lateinit var mDragAddLabel: TextView
    lateinit var mDragTime: TextView
    lateinit var mDragName: TextView
    lateinit var mDragSize: TextView
    lateinit var mDragPath: TextView
    lateinit var mDragDetailLayout: View
    /**
     * The negative y translation the drag should reach, computed in onImageSizeChanged. It stays 0
     * until that method runs with a context.
     */
    var mDragTranslation: Float = 0f
    /**
     * True from getDefaultAlpha until onPageSettled.
     */
    var mDragging = false

    var mMenuItem: MenuItem? = null
    lateinit var mToolbarTopView: View
    lateinit var mTopView: ViewGroup
    lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var mSubTitle: TextView
    lateinit var mBottomControlBar: GalleryDetailBottomControlBar
    lateinit var mToolbarGradientView: View
    lateinit var mBottomGradientView: View
    lateinit var mLabel: AppCompatTextView
    private val mViewModel: ItemViewModel by activityViewModels()

    lateinit var mPlayBtn: AppCompatImageView
    lateinit var mVideoProgressLayout: ViewGroup
    lateinit var mVideoTotalTimeView: TextView

    lateinit var mVideoCurrentTimeView: TextView
    /**
     * The current video's mDuration, set in onMediaSelected and used for the time labels and the
     * frame count.
     */
    var mVideoDuration = 0L
    /**
     * Also read and written through mHasVideoViewShowing, which delegates to this property, so
     * both names share one value.
     */
    var mHasVideoContent = false
    /**
     * While true, onPlaybackProgress ignores progress updates. onMediaSelected, onDetailHidden and
     * onDetailShown set it; onEnterDetailEnd clears it.
     */
    var mVideoPaused: Boolean = false
    /**
     * Reset to false for each new item by onMediaSelected.
     */
    var mControlsHidden: Boolean = false
    lateinit var mVideoThumbView: VideoThumbnailView
    lateinit var mVideoControlView: View
    var mIsVideoLoopPending: Boolean = false
    var mShowHint: Boolean = false
    /** True while a finger is on the frame strip: its scrolling then seeks the video. */
    var mIsTracking = false
    val isSeeking get() = mIsTracking
    /** The strip's time row, which shows while seeking and goes once the video plays on. */
    val mVideoTimeLayout get() = mVideoProgressLayout
    /** Set on a touch of the frame strip, cleared once it settles: the user is seeking. */
    var mHasVideoViewShowing by ::mHasVideoContent
    var mWasVideoViewShowing = false
    /**
     * Width of the whole frame strip (item width times frame count). It is the scale for mapping a
     * playback position to a scroll position.
     */
    var mVideoThumbTotalWidth = 0
    /** The area of one frame of the video strip, as the strip reports it. */
    var cellArea = 0
    /**
     * Items for a pending move. The request-code-9 result fills it with the one current item, and
     * the code-8 result moves it into mSelectedAlbum.
     */
    val mSelectedItems: ArrayList<MediaItem> = ArrayList()

    lateinit var mSharePreferenceManager: SettingsHolder
    lateinit var mSlideControl: SlideController
    /**
     * The target album picked in the request-code-9 result, read again when the code-8 result
     * arrives.
     */
    var mSelectedAlbum: AlbumItem? = null
    /**
     * Screen flip preference from onAttach, -1 when unset. updateRotationIcon and toggleRotation
     * treat 0 the same as auto-rotate being off.
     */
    var mScreenFlipMode = -1
    /**
     * True when the system auto-rotate setting is 0.
     */
    var mAccelerometerOff = true
    /**
     * Whether the user pinned the current orientation. It is saved and restored in instance state
     * under a key prefixed with the class name.
     */
    var mScreenLocked = false
    /**
     * Listener objects built once per fragment and reused. The bar callback goes to
     * mBottomControlBar in initViews, mMenuItemClickListener to the toolbar in setupMenu,
     * mResultCallback to the view model's rename and move calls, and mSlideCallback to the
     * SlideController.
     */
    val mBottomControlCallback: MultiDispatcher = MultiDispatcher(this, 20)
    val mDetailListener = DetailMenuItemClickListener(this, 0)
    val mMenuItemClickListener = DetailMenuItemClickListener(this, 1)
    val mResultCallback = MultiCallback(this, 10)
    val mSlideCallback = MultiScreenCallback(this, 19)

    /**
     * Themed rotate icons read from the normalRotateIcon and lockRotateIcon attributes in
     * initViews. Either may be null, and updateRotationIcon then leaves the current icon in place.
     */
    var mNormalRotateIcon: Drawable? = null
    var mLockRotateIcon: Drawable? = null
    /**
     * Set from the key-full-screen argument. When true, initViews adds mStatusBarView and pushes
     * the top layout below the status bar.
     */
    var mFullScreen = false
    /**
     * Set from key-show-video-editor-btn, default true. It gates the edit button for videos only;
     * images always get it.
     */
    var mShowVideoEditorBtn = true

    /** A finger has left the frame strip: unless the strip still scrolls, the video plays on. */
    fun hideVideoTime() = DetailDelayedRunnable(this, 1).run()

    /**
     * Refreshes the total-time label from mVideoDuration, with the same text onMediaSelected
     * writes.
     */
    fun getVideoTotalTimeText() {
        mVideoTotalTimeView.text = MediaFormat.formatTime(mVideoDuration)
    }

    open fun onItemChanged(item: MediaItem) {}

    open fun onItemsChanged(items: MutableList<MediaItem>) {}

    /**
     * Opens LabelEditDialog with the item as the args-items parcelable, tagged by the dialog's
     * class name in the child fragment manager.
     */
    fun showDetailInfo(item: MediaItem) {
        val bundle = Bundle().also {
            it.putParcelable("args-items", item)
        }
        LabelEditDialog().also {
            it.arguments = bundle
            it.owner = MultiHandler(this, 21)
        }.show(childFragmentManager, LabelEditDialog::class.java.simpleName)
    }

    /**
     * Camera detail screens report false here; every other subclass reports true.
     */
    override fun isSharedElementReady(): Boolean {
        return this !is CameraDetailFragment
    }

    /**
     * A playing slideshow counts as a running transition, so this reads the same flag that
     * startSlideShow sets.
     */
    final override val isTransitionRunning get() = getSlideControl().playing

    /**
     * Ends the drag mode started in getDefaultAlpha. Unless mRestored, the chrome comes back; with
     * mRestored only the label returns. Pager swiping is re-enabled, looping is turned off for a
     * video page, and the drag panel is hidden.
     */
    final override fun onPageSettled() {
        if (!mRestored) {
            getDetailContainer().visibility = View.VISIBLE
            getExtraLayout()?.visibility = View.VISIBLE

            val item = currentItem
            if (item != null && item is VideoItem) {
                mVideoProgressLayout.visibility = View.VISIBLE
                mPlayBtn.visibility = View.VISIBLE
            }

            // The banner returns only when m(context) is false, the same rule initViews uses for
            // it.
            val context = mBannerAdLayout.context
            if (!m(context)) {
                mBannerAdLayout.visibility = View.VISIBLE
            }
        } else {
            mLabel.visibility = View.VISIBLE
        }

        mViewPager.isUserInputEnabled = true
        val fragment = currentFragment
        if (fragment != null && fragment.mediaItem is VideoItem) {
            fragment.videoView?.setLoop(false)
        }
        mDragBottomLayout.visibility = View.GONE
        mDragging = false
    }

    /**
     * Starts drag mode and returns the target drag translation. All chrome, the banner and the
     * play button are hidden, pager swiping is blocked for the length of the drag, and a video on
     * the current page loops while the panel is open. With mRestored the system bars are hidden as
     * well.
     */
    final override fun getDefaultAlpha(): Float {
        mDragging = true
        if (mRestored) {
            mLabel.visibility = View.GONE
            mOnBackCallback.hideSystemBars()
        }

        getDetailContainer().visibility = View.GONE
        getExtraLayout()?.visibility = View.GONE

        if (mVideoProgressLayout.visibility == View.VISIBLE) {
            mVideoProgressLayout.visibility = View.GONE
        }
        mViewPager.isUserInputEnabled = false
        mPlayBtn.visibility = View.GONE

        val fragment = currentFragment
        if (fragment != null && fragment.mediaItem is VideoItem) {
            fragment.videoView?.setLoop(true)
        }
        mDragBottomLayout.visibility = View.VISIBLE
        mBannerAdLayout.visibility = View.GONE
        return mDragTranslation
    }

    /**
     * At offset 0 the panel sits one full height below its laid-out spot, and it rises as the
     * offset turns negative. For example, height 600 and offset -600 give translationY 0, fully
     * up.
     */
    final override fun onSlideOffset(offset: Float) {
        mDragBottomLayout.translationY = mDragBottomLayout.height + offset
    }

    /**
     * Fills every overlay view for a newly shown item and resets the paused and hidden flags. A
     * null item changes only those two flags and leaves the views as they were.
     */
    final override fun onMediaSelected(item: MediaItem?) {
        mVideoPaused = true
        mControlsHidden = false
        if (item != null) {
            // The title and bar updates are posted, so they run on the UI queue after this call
            // instead of inline.
            mTitle.post(DetailInfoRunnable(this, item, 0))
            mBottomControlBar.mFavorited = item.mFavorite
            mBottomControlBar.post(DetailInfoRunnable(this, item, 1))
            val label = item.mLabel
            // An empty or null label shows the add-label prompt in the panel and clears the
            // overlay label.
            if (!TextUtils.isEmpty(label)) {
                mLabel.text = label
                mDragAddLabel.text = label
            } else {
                mDragAddLabel.setText(R.string.refine_add_label)
                mLabel.text = ""
            }
            mDragName.text = item.mDisplayName
            // The path is hidden for recycled and private items.
            if (!item.mRecycled && !item.mPrivate) {
                mDragPath.visibility = View.VISIBLE
                mDragPath.text = item.mPath
            } else {
                mDragPath.visibility = View.GONE
            }

            val dateTaken = org.apache.commons.lang3.time.DateFormatUtils.format(item.mDateTaken, "yyyy/MM/dd HH:mm:ss")
            mDragTime.text = dateTaken
            // A negative stored size falls back to the file's length on disk. With no path the
            // size stays negative and is formatted as it is.
            var size = item.mSize
            if (size < 0L && item.mPath != null) {
                size = File(item.mPath!!).length()
            }
            var sizeInfo = GalleryUtils.formatFileSize(size)
            // Dimensions are added only when both are nonzero. The text is then the size, two
            // spaces, and for example 4000 X 3000.
            if (item.mWidth != 0 && item.mHeight != 0) {
                sizeInfo = sizeInfo + "  " + item.mWidth + " X " + item.mHeight
            }
            mDragSize.text = sizeInfo

            mDragBottomLayout.post(DetailDelayedRunnable(this, 2))

            val isVideo = item is VideoItem
            // The play button and progress row show only for a video, only when not mRestored, and
            // only while no slideshow is playing.
            if (isVideo && !mRestored && !getSlideControl().playing) {
                mPlayBtn.visibility = View.VISIBLE
                mVideoProgressLayout.visibility = View.VISIBLE
            } else {
                mPlayBtn.visibility = View.GONE
                mVideoProgressLayout.visibility = View.GONE
            }
            // requireContext throws IllegalStateException when the fragment is not attached. The
            // menu change is then skipped and logged.
            try {
                if (!m(requireContext())) {
                    mToolbar.menu.findItem(R.id.menu_more_option)?.also {
                        it.isVisible = !isVideo
                    }
                    mToolbar.menu.findItem(R.id.menu_display_size)?.also {
                        it.isVisible = !isVideo
                    }
                }
            } catch (e: IllegalStateException) {
                Log.e(TAG, "showVideoLayout: $e")
            }

            if (isVideo) {
                item as VideoItem
                mPlayBtn.isSelected = false
                // videoPlaying is set as soon as a video is selected, while the play button stays
                // unselected.
                getSlideControl().videoPlaying = true
                mVideoDuration = item.mDuration
                mVideoTotalTimeView.text = MediaFormat.formatTime(mVideoDuration)
                mVideoCurrentTimeView.text = MediaFormat.formatTime(0L)
                mVideoThumbView.scrollToPosition(0)

                // One thumbnail per 2000 units of duration, capped at 20 and never below 1. For
                // example, 90000 gives 45 and so 20 frames, 10000 gives 5, and 1500 gives 0 and so
                // 1.
                val totalTime = mVideoDuration / 1000 / 2
                val frameCount = when {
                    totalTime >= 20 -> 20
                    totalTime > 0 -> totalTime.toInt()
                    else -> 1
                }
                // Recomputed for each video, so onPlaybackProgress maps positions against this
                // video's strip.
                mVideoThumbTotalWidth = mVideoThumbView.mItemWidth * frameCount
                val uri = item.getMediaUri()
                if (uri != null) {
                    // Thumbnails load only when the item has a media uri. The duration is passed
                    // multiplied by 1000.
                    mVideoThumbView.loadThumbnails(
                        uri,
                        mVideoDuration * 1000,
                        frameCount
                    )
                }
            }
            // Edit shows for images always and for videos only when mShowVideoEditorBtn is set.
            // Any other item type hides it.
            if (isVideo && mShowVideoEditorBtn || item is ImageItem) {
                mBottomControlBar.mEditLayout.visibility = View.VISIBLE
            } else {
                mBottomControlBar.mEditLayout.visibility = View.GONE
            }
            mBottomControlBar.mEditAdIcon.post(BarVisibilityTask(0, mBottomControlBar, false))
        }
    }

    open fun canShowEditMenu(): Boolean {
        return this !is CameraDetailFragment
    }

    final override fun onExitDetailStart() {
        getSlideControl().stop()
    }

    /**
     * Brings the chrome back before exit unless mRestored. The play button and progress row come
     * back only for a video.
     */
    final override fun onBeforeExit() {
        if (!mRestored) {
            mToolbar.visibility = View.VISIBLE

            val item = currentItem
            val isVideo = item is VideoItem
            mPlayBtn.visibility = if (isVideo) View.VISIBLE else View.GONE

            mBottomControlBar.visibility = View.VISIBLE
            mToolbarGradientView.visibility = View.VISIBLE
            mBottomGradientView.visibility = View.VISIBLE
            if (isVideo) {
                mVideoProgressLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The reverse of onBeforeExit; it does nothing when mRestored.
     */
    fun hideDetailViews() {
        if (!mRestored) {
            mToolbar.visibility = View.GONE
            mBottomControlBar.visibility = View.GONE
            mPlayBtn.visibility = View.GONE
            mToolbarGradientView.visibility = View.GONE
            mBottomGradientView.visibility = View.GONE
            mVideoProgressLayout.visibility = View.GONE
        }
    }

    /**
     * Resets the video UI to its start: paused, play button off, time 0, and the strip back at its
     * first frame.
     */
    final override fun onDetailHidden() {
        getSlideControl().videoPlaying = false
        mVideoPaused = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = MediaFormat.formatTime(0L)
        mVideoThumbView.scrollToPosition(0)
    }

    final override fun onDetailShown() {
        mPlayBtn.isSelected = false
        mVideoPaused = true
    }

    /**
     * Marks the video as playing when the enter transition ends. Unless mRestored, it posts
     * DetailDelayedRunnable 0 to run two seconds later.
     */
    final override fun onEnterDetailEnd() {
        getSlideControl().videoPlaying = true
        mVideoPaused = false
        mPlayBtn.isSelected = true
        if (!mRestored) {
            mPlayBtn.postDelayed(DetailDelayedRunnable(this, 0), 2000)
        }
    }

    /**
     * Scrolls the frame strip so the playhead tracks the position, only while not paused. The
     * position's share of the duration is scaled to the strip width. The first half-screen of
     * progress is a plain scroll from item 0; beyond that, the excess splits into a whole item
     * index plus one and a pixel remainder.
     */
    final override fun onPlaybackProgress(position: Long, duration: Long) {
        if (!mVideoPaused) {
            mVideoCurrentTimeView.text = MediaFormat.formatTime(position)
            val scrollX = mVideoThumbView.getLayoutManager() as LinearLayoutManager
            val currentProgress = mVideoThumbTotalWidth * (position * 1.0f / duration)

            val offset: Int
            val currentScrollX: Int

            // Example: item width 100 and 20 frames give a strip of 2000, with a half screen of
            // 540. Position 30000 of 60000 gives progress 1000, which passes 540. The excess of
            // 460 gives offset 4 + 1 = 5 and remainder 60.
            if (currentProgress <= mVideoThumbView.mHalfScreenWidth) {
                offset = 0
                currentScrollX = currentProgress.toInt()
            } else {
                val maxProgress: Float = currentProgress - mVideoThumbView.mHalfScreenWidth
                offset = (maxProgress / mVideoThumbView.mItemWidth).toInt() + 1
                val remainder = maxProgress % mVideoThumbView.mItemWidth
                currentScrollX = remainder.toInt()
            }
            // The negated remainder shifts that item left, so for the example above item 5 starts
            // 60 pixels before the strip's start.
            scrollX.scrollToPositionWithOffset(offset, -currentScrollX)
        }
    }

    /**
     * True when no item is current, or when the item is neither recycled nor private.
     */
    fun isSystemBarHidden(): Boolean {
        val item = currentItem
        return item == null || (!item.mRecycled && !item.mPrivate)
    }

    /**
     * Compares how far the panel has moved from its rest translation (its own height) with half
     * the target drag. For example, target -600 and a panel 350 above rest give 350 > 300, so
     * true.
     */
    final override fun isOverlayEnabled(): Boolean {
        val height = mDragBottomLayout.height.toFloat()

        return Math.abs(mDragBottomLayout.translationY - height) > Math.abs(mDragTranslation / 2)
    }

    /**
     * Applies a chrome toggle after the base class does. Video controls and gradients follow
     * hidden, the status-bar strip follows it only in full screen, and the label does the
     * opposite, showing when the rest is hidden.
     */
    final override fun applyDetailBackground(hidden: Boolean) {
        super.applyDetailBackground(hidden)
        // Any toggle, either way, keeps the delayed auto-hide (DetailDelayedRunnable 0) off until
        // the next item.
        mControlsHidden = true
        val item = currentItem
        if (item != null && item is VideoItem) {
            mPlayBtn.visibility = if (hidden) View.GONE else View.VISIBLE
            mVideoProgressLayout.visibility = if (hidden) View.GONE else View.VISIBLE
        }

        mToolbarGradientView.visibility = if (hidden) View.GONE else View.VISIBLE
        mBottomGradientView.visibility = if (hidden) View.GONE else View.VISIBLE
        if (mFullScreen) {
            mStatusBarView?.visibility = if (hidden) View.GONE else View.VISIBLE
        }
        mLabel.visibility = if (hidden) View.VISIBLE else View.GONE
    }

    /**
     * Works out mDragTranslation so the drag panel can open just below the image; nothing happens
     * without a context. When m(context) is false, half the image height is scaled the way a small
     * image fills the screen. bottom is then the gap from the image's lower edge to the panel,
     * plus the detail layout's top offset.
     */
    final override fun onImageSizeChanged(imageWidth: Int, imageHeight: Int) {
        this.context?.also { context ->
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayHeight: Int

            // Real display height: window metrics bounds on R and later, getRealSize before.
            if (ConfigChecker.isAtLeastR()) {
                displayHeight = windowManager.currentWindowMetrics.bounds.height()
            } else {
                val display = windowManager.defaultDisplay
                val displaySize = Point()
                display.getRealSize(displaySize)
                displayHeight = displaySize.y
            }

            var bottom = 0f
            if (!m(context)) {
                val h = Resources.getSystem().displayMetrics.heightPixels
                val w = Resources.getSystem().displayMetrics.widthPixels
                val minEdge = if (w > h) h else w

                var imageH = imageHeight / 2f
                // Only an image smaller than both the short screen edge and the display height is
                // scaled, by the smaller of the two ratios. For example, a 540x540 image on a
                // 1080-wide, 2400-high display scales by min(2, 4.44) = 2, so the half height of
                // 270 becomes 540.
                if (imageWidth < minEdge && imageHeight < displayHeight) {
                    imageH *= min(
                        minEdge * 1f / imageWidth,
                        displayHeight * 1f / imageHeight
                    )
                }
                val centerY = displayHeight / 2
                // With display height 2400 the centre is at 1200 and that image's lower edge at
                // 1740. A panel top of 1900 plus a detail top of 40 then gives bottom 200.
                bottom = (mDragBottomLayout.top - (centerY + imageH)) +
                        mDragDetailLayout.top
            }

            val h = Resources.getSystem().displayMetrics.heightPixels
            val w = Resources.getSystem().displayMetrics.widthPixels
            // The real height minus the longer edge that display metrics report, for example 2400
            // - 2280 = 120.
            val navBarSize = displayHeight - if (w > h) w else h

            // A positive gap gives -(bottom + detail height + navBarSize). Otherwise, including
            // whenever m(context) is true, the panel's own height is used.
            mDragTranslation = -(if (bottom > 0) bottom + mDragDetailLayout.height + navBarSize
            else mDragBottomLayout.height.toFloat())
        }
    }

    /**
     * The bottom control bar is the extra layout only when m(context) is false; otherwise this
     * returns null.
     */
    final override fun getExtraLayout(): ViewGroup? {
        return if (!m(mBottomControlBar.context)) mBottomControlBar else null
    }

    fun getViewModel(): ItemViewModel {
        return mViewModel
    }

    fun getSlideControl(): SlideController = mSlideControl

    final override fun getDetailContainer(): ViewGroup = mTopView

    /**
     * The result LiveData is observed with the view lifecycle owner, so the observer is removed
     * when the view is destroyed.
     */
    final override fun observeViewModels() {
        super.observeViewModels()
        getViewModel().mResultData.observe(viewLifecycleOwner, Observer(DetailResultObserver(this)))
    }

    @CallSuper
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        mSharePreferenceManager = SettingsHolder.getInstance(context)
        // A missing preference gives -1.
        mScreenFlipMode = mSharePreferenceManager.preferences.getInt("key_screen_flip", -1)

        // Reads the system auto-rotate setting; a missing value counts as 0, which means off here.
        mAccelerometerOff = Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        ) == 0

        mVideoPlayMute = mSharePreferenceManager.preferences.getBoolean("key-video-play-mute", true)
    }

    @CallSuper
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Flags from the arguments. With no arguments the defaults stay: not full screen, no
        // recycler check, and the video editor shown.
        arguments?.also { bundle ->
            mFullScreen = bundle.getBoolean("key-full-screen")
            mShowRecyclerCheck = bundle.getBoolean("key-show-recycler_check")
            mShowVideoEditorBtn = bundle.getBoolean("key-show-video-editor-btn", true)
        }
        savedInstanceState?.also {
            // The key is prefixed with the runtime class name and must match the key written in
            // onSaveInstanceState.
            mScreenLocked = it.getBoolean("${javaClass.simpleName}key-screen-locked")
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pager index goes to ScreenLockManager before the lock flag is saved.
        ScreenLockManager.savePosition(mCurrentIndex)
        outState.putBoolean("${javaClass.simpleName}key-screen-locked", mScreenLocked)
    }

    abstract fun getMediaLayoutId(item: MediaItem): Int

    @MenuRes
    open fun getMenuResId(): Int {
        // A recycled argument item gets the recycle menu; a null or live item gets the normal one.
        val item = mArgItem
        return if (item != null && item.mRecycled)
            R.menu.detail_menu_recycle_media_option
        else
            R.menu.detail_menu_media_option
    }

    open fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Binds every lateinit view and helper, and all other methods assume it has run. Order matters
     * here. mToolbar and mBottomControlBar must be bound before setupMenu, setupMenu inflates the
     * menu that updateRotationIcon searches, and the drag views are bound last, so nothing above
     * may touch them.
     */
    override fun initViews(contentView: View) {
        DBUtil.prepare()
        DBUtil.prepare()
        val context = contentView.context
        // Each typed array is recycled right after reading, as the platform requires.
        val normalArray = context.obtainStyledAttributes(intArrayOf(R.attr.normalRotateIcon))
        val normalDrawable = normalArray.getDrawable(0)
        normalArray.recycle()
        mNormalRotateIcon = normalDrawable
        val lockArray = context.obtainStyledAttributes(intArrayOf(R.attr.lockRotateIcon))
        val lockDrawable = lockArray.getDrawable(0)
        lockArray.recycle()
        mLockRotateIcon = lockDrawable
        mToolbar = contentView.findViewById(R.id.toolbar)
        mToolbar.setNavigationOnClickListener(DetailClickListener(this, 0))
        mTitle = contentView.findViewById(R.id.tv_title)
        mSubTitle = contentView.findViewById(R.id.tv_sub_title)
        mBottomControlBar = contentView.findViewById(R.id.bottom_control_bar)
        mBottomControlBar.mCallback = mBottomControlCallback

        mToolbarGradientView = contentView.findViewById(R.id.top_gradient)
        mBottomGradientView = contentView.findViewById(R.id.bottom_gradient)
        mLabel = contentView.findViewById(R.id.tv_label)
        // SlideController is built on the base class's pager and item list; SlideSetting.get must
        // not return null here.
        mSlideControl = SlideController(
            SlideSetting.get(contentView.context)!!,
            mViewPager,
            mMediaItems,
            mSlideCallback
        )
        mPlayBtn = contentView.findViewById(R.id.btn_play)
        mPlayBtn.setOnClickListener(DetailClickListener(this, 1))
        mVideoProgressLayout = contentView.findViewById(R.id.layout_video_progress)
        mVideoTotalTimeView = contentView.findViewById(R.id.tv_total_time)
        mVideoCurrentTimeView = contentView.findViewById(R.id.tv_current_time)
        mVideoThumbView = contentView.findViewById(R.id.thumbnail_view)
        mVideoControlView = contentView.findViewById(R.id.control_view)

        mVideoThumbView.mItemWidthChangeListener = MultiListener(this, 23)
        mVideoThumbView.setOnTouchListener(TouchHandler(this, 1))
        mVideoThumbView.addOnScrollListener(ScrollDispatcher(this, 7))

        mMuteBtn = contentView.findViewById(R.id.mute)
        // The button and the shared player both start from the saved mute preference.
        mMuteBtn.isSelected = !mVideoPlayMute
        val player = GalleryVideoPlayer.sLock.getInstance(mMuteBtn.context)
        player.setMuted(mVideoPlayMute)
        mMuteBtn.setOnClickListener(MuteClickListener(1, this, player))
        // When m(requireContext()) is true, the banner and subtitle are hidden and the pager and
        // root view fit system windows. An unattached fragment only logs.
        try {
            val isLandscape = m(requireContext())

            mBannerAdLayout.visibility = if (!isLandscape) View.VISIBLE else View.GONE
            mSubTitle.visibility = if (!isLandscape) View.VISIBLE else View.GONE

            mViewPager.fitsSystemWindows = isLandscape
            requireView().fitsSystemWindows = isLandscape

        } catch (e: IllegalStateException) {
            Log.e(TAG, "setupOrientation: $e")
        }
        setupMenu()
        updateRotationIcon(context)

        // Full screen pushes the top layout below the status bar with a top margin and adds a
        // coloured strip of the same height. A missing status_bar_height resource gives a height
        // of 0.
        if (mFullScreen) {
            val context = contentView.context
            val resources = context.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusBarHeight = 0
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            val topLayout = contentView.findViewById<ViewGroup>(2131362319)
            val topLayoutParams = topLayout.layoutParams
            if (topLayoutParams is ConstraintLayoutParams) {
                topLayoutParams.topMargin = statusBarHeight
            }

            topLayout.fitsSystemWindows = false
            mBannerAdLayout.fitsSystemWindows = false

            val statusBarView = View(context).also {
                it.layoutParams = ConstraintLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight
                )
                val typedArray = context.obtainStyledAttributes(intArrayOf(R.attr.colorControlActive))
                val color = typedArray.getColor(0, -0x00ff01)
                typedArray.recycle()
                it.setBackgroundColor(color)
            }
            // The strip is added only when the content view is a ViewGroup, but it is kept in
            // mStatusBarView either way.
            if (contentView is ViewGroup) {
                contentView.addView(statusBarView)
            }
            mStatusBarView = statusBarView
        }

        mDragBottomLayout = contentView.findViewById(R.id.drag_bottom_layout)
        mDragAddLabel = contentView.findViewById(R.id.drag_add_label)
        mDragTime = contentView.findViewById(R.id.drag_time)
        mDragName = contentView.findViewById(R.id.drag_name)
        mDragSize = contentView.findViewById(R.id.drag_size)
        mDragPath = contentView.findViewById(R.id.drag_path)
        mDragDetailLayout = contentView.findViewById(R.id.drag_detail_layout)
        mDragDetailLayout.setOnClickListener(DetailClickListener(this, 2))
        mDragAddLabel.setOnClickListener(DetailClickListener(this, 3))

        mTopView = contentView.findViewById(R.id.top_layout)

        mToolbarTopView = contentView.findViewById(R.id.toolbar_top_layout)
        // The toolbar's top spacer is always sized to the status bar height, full screen or not.
        val resources = mDragAddLabel.context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val layoutParams = mToolbarTopView.layoutParams
        layoutParams.height = statusBarHeight
        mToolbarTopView.layoutParams = layoutParams
    }

    /**
     * Picks the rotate icon and where it goes. It does nothing when canShowEditMenu is false, and
     * on API 26 exactly it hides rotation in both the menu and the bar. With flip mode 0 or
     * auto-rotate off the normal icon is used. Otherwise the icon follows the lock state: the
     * screen-lock drawable while locked, lockRotateIcon while unlocked.
     */
    fun updateRotationIcon(context: Context) {
        if (!canShowEditMenu()) return
        val rotateItem = mToolbar.menu.findItem(R.id.menu_rotate)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            rotateItem?.isVisible = false
            mBottomControlBar.mRotateLayout.visibility = View.GONE
            return
        }
        if (mScreenFlipMode == 0 || mAccelerometerOff) {
            if (mNormalRotateIcon != null) {
                // The toolbar item is used when m(context) is false and the menu has it; otherwise
                // the bar's icon is used.
                if (!m(context) && rotateItem != null) {
                    rotateItem.isVisible = true
                    rotateItem.setIcon(mNormalRotateIcon)
                } else {
                    mBottomControlBar.mRotateIcon.setImageDrawable(
                        mNormalRotateIcon
                    )
                }
            }
        } else if (!m(context) && rotateItem != null) {
            rotateItem.isVisible = true
            if (!mScreenLocked) {
                if (mLockRotateIcon != null) {
                    rotateItem.setIcon(mLockRotateIcon)
                }
            } else {
                rotateItem.setIcon(R.drawable.ic_gallery_screen_lock)
            }
        } else {
            if (mScreenLocked) {
                mBottomControlBar.mRotateIcon.setImageResource(R.drawable.ic_gallery_screen_lock)
            } else {
                if (mLockRotateIcon != null) {
                    mBottomControlBar.mRotateIcon.setImageDrawable(
                        mLockRotateIcon
                    )
                }
            }
        }
    }

    /**
     * For a current video, playback that is paused is resumed first. Then effects load on first
     * use, the slide runnable is posted after one interval, and playing is set.
     */
    open fun startSlideShow() {
        val item = currentItem
        if (item != null && item is VideoItem) {
            val fragment = currentFragment
            if (fragment != null) {
                val videoView = fragment.videoView
                // Only a player in the PLAYER_PAUSE state is resumed; a missing or already playing
                // player is left alone.
                if (videoView == null || videoView.player?.isPlaying != true) {
                    val pausedView = fragment.videoView
                    if (pausedView != null && pausedView.player?.state == GalleryVideoPlayer.PLAYER_PAUSE) {
                        fragment.playVideo()
                    }
                }
            }
            getSlideControl().videoPlaying = true
        }

        val slideShow = getSlideControl()
        if (slideShow.effects.isEmpty())
            slideShow.loadEffects()

        // The callback's target fragment hides the system bars and keeps the screen on
        val callback = slideShow.callback
        if (callback != null) {
            val it = callback.x as BaseGalleryDetailFragment
            if (!it.mRestored) {
                it.mOnBackCallback.hideSystemBars()
                it.activity?.window?.let { window ->
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
        // The first slide step runs one interval after the start. playing is set right after
        // posting, and isTransitionRunning then reports it.
        slideShow.handler.postDelayed(slideShow.runnable, slideShow.interval)
        slideShow.playing = true
    }

    /**
     * With flip mode 0 or auto-rotate off, each call swaps the requested orientation between
     * portrait and landscape based on m(context). Otherwise it toggles a lock: locking pins the
     * orientation that m(context) selects, and unlocking hands it back to SCREEN_ORIENTATION_USER.
     * The icon is refreshed either way, and an unattached fragment only logs.
     */
    fun toggleRotation() {
        try {
            val context = requireContext()
            val isLandscape = m(context)
            if (mScreenFlipMode == 0 || mAccelerometerOff) { // 禁止重力感应
                activity?.also {
                    it.requestedOrientation = if (isLandscape)
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } else {
                activity?.also {
                    if (!mScreenLocked) {
                        mScreenLocked = true
                        it.requestedOrientation = if (isLandscape) {
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    } else {
                        mScreenLocked = false
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                    }
                }
            }
            updateRotationIcon(context)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "changeScreenRotateMode: $e")
        }
    }

    /** Shares the item's media uri under its mime type. */
    fun shareItem(item: MediaItem) {
        com.bumptech.glide.w(this, item.getMediaUri(), item.mMimeType)
    }

    fun editItem(item: MediaItem) {
        val activity = this.activity
        if (activity != null) {
            val editIntent = Intent(Intent.ACTION_EDIT)

            val isImage = item is ImageItem
            if (isImage) {
                editIntent.setDataAndType(item.getContentUri(), "image/*")
            } else if (item is VideoItem) {
                editIntent.setDataAndType(item.getMediaUri(), "video/*")
            }

            // On R and later only read access is granted; before R, write access is granted too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                editIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                editIntent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }

            try {
                activity.startActivity(editIntent)
            } catch (e: Exception) {
                // If no editor accepts the intent, a toast by item type is shown; other item types
                // fail without a message.
                if (isImage) {
                    Toast.makeText(activity, R.string.edit_image_failed, Toast.LENGTH_SHORT).show()
                } else if (item is VideoItem) {
                    Toast.makeText(activity, R.string.edit_video_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Prints the item's content uri as a bitmap scaled to fit the page. The job name is the
     * display name, or a fallback string when that is null. Nothing prints when the content uri is
     * null.
     */
    fun showRenameDialog(item: MediaItem) {
        val activity = this.activity
        if (activity != null) {
            val printHelper = androidx.print.PrintHelper(activity)
            printHelper.scaleMode = androidx.print.PrintHelper.SCALE_MODE_FIT

            var token = item.mDisplayName
            if (token == null) {
                token = activity.getString(R.string.refine_no_name)
            }
            printHelper.printBitmap(token, item.getContentUri() ?: return)
        }
    }

    /**
     * Starts the album picker for a result, with supportMoviesDir set for videos. The extras go
     * into the fragment's own arguments bundle when there is one, so those keys stay in it
     * afterwards.
     */
    fun startPickerActivity(requestCode: Int, item: MediaItem) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val isVideo = item is VideoItem
        val bundle = arguments ?: Bundle()
        bundle.putBoolean("supportMoviesDir", isVideo)
        bundle.putBoolean("key-select-album", true)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode, null)
    }

    /**
     * Needs an attached context. If Build.DISPLAY contains the checked string, the item path goes
     * to FlymeHelper.setAs. Otherwise an ACTION_ATTACH_DATA chooser starts with read permission on
     * the media uri.
     */
    fun setAs(item: MediaItem) {
        if (context != null) {
            val display = Build.DISPLAY
            if (display.contains("Flyme", false)) {
                FlymeHelper.setAs(this, item.mPath)
            } else {
                val intent = Intent(Intent.ACTION_ATTACH_DATA)
                intent.setDataAndType(item.getMediaUri(), item.mMimeType)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, getString(2131951989)))
            }
        }
    }

    /**
     * A video is paused first and the play button reset; the picker result arrives as request code
     * 9.
     */
    fun moveToAlbum(item: MediaItem) {
        if (item is VideoItem) {
            currentFragment?.pauseVideo()
            mPlayBtn.isSelected = false
        }
        startPickerActivity(requestCode = 9, item = item)
    }

    /**
     * Works like moveToAlbum but with request code 16, whose branch copies instead of moving.
     */
    fun copyToAlbum(item: MediaItem) {
        if (item is VideoItem) {
            currentFragment?.pauseVideo()
            mPlayBtn.isSelected = false
        }
        startPickerActivity(requestCode = 16, item = item)
    }

    /**
     * Finishes item actions by request code. Only RESULT_OK is handled, and only while a current
     * item exists; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val item = currentItem ?: return

            when (requestCode) {
                // Codes 2 and 4 act only on R and later.
                2 -> {
                    if (ConfigChecker.isAtLeastR()) {
                        val viewModel = getViewModel()
                        val items = arrayListOf(item)
                        viewModel.viewModelScope.launch { viewModel.prepareItems(items) }
                    }
                }

                // Uses the name and path that renameMediaItem stored.
                3 -> {
                    getViewModel().renameItem(
                        item,
                        mNewItemName,
                        mNewItemPath,
                        mResultCallback
                    )
                }

                4 -> {
                    if (ConfigChecker.isAtLeastR()) {
                        val viewModel = getViewModel()
                        val items = arrayListOf(item)
                        viewModel.viewModelScope.launch { viewModel.exportItems(items) }
                    }
                }

                // The recycled flag is cleared on the item before the two view-model coroutines
                // are launched.
                7 -> {
                    item.mRecycled = false
                    val viewModel = getViewModel()
                    val items = arrayListOf(item)
                    viewModel.viewModelScope.launch { viewModel.restoreItems(items) }
                    val trashViewModel = getViewModel()
                    val trashItems = arrayListOf(item)
                    trashViewModel.viewModelScope.launch { trashViewModel.trashItems(trashItems) }
                }

                // Moves mSelectedItems into the album the code-9 branch stored; nothing happens if
                // none was stored.
                8 -> {
                    mSelectedAlbum?.takeIf { it != null }?.run {
                        getViewModel().moveItemsToAlbum(this, mSelectedItems, mResultCallback)
                    }
                }

                9 -> {
                    data?.also { REsult ->
                        REsult.getParcelableExtra<AlbumItem>("key-result-pick-album")?.also {
                            // Picking the album the item is already in only shows a toast.
                            if (item.mBucketId != it.mBucketId) {
                                mSelectedAlbum = it
                                mSelectedItems.clear()
                                @Suppress("UNCHECKED_CAST")
                                mSelectedItems.addAll(listOf(item))
                                // On R and later the selection is passed with code 8 to o and is
                                // moved in the code-8 branch; before R it moves at once.
                                if (ConfigChecker.isAtLeastR()) {
                                    this.o(mSelectedItems, 8)
                                } else {
                                    getViewModel().moveItemsToAlbum(it, arrayListOf(item), mResultCallback)
                                }
                            } else {
                                Toast.makeText(
                                    context,
                                    R.string.need_to_select_other_albums,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                16 -> {
                    data?.also { intent ->
                        intent.getParcelableExtra<AlbumItem>("key-result-pick-album")?.let { album2 ->
                            val viewModel = getViewModel()
                            val items = arrayListOf(item)
                            viewModel.viewModelScope.launch {
                                viewModel.addToAlbum(
                                    album2,
                                    items
                                )
                            }
                            // The toast shows as soon as the copy is launched, not after it
                            // finishes.
                            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the toolbar menu. When m(context) is false, it inflates getMenuResId with the shared
     * click listener and may put a switch view inside one menu item. Otherwise it inflates the
     * land option menu and uses the switch in the bottom bar. The switch, and the menu item, show
     * only when the three checks on e_2 and j_2 pass; otherwise they are hidden.
     */
    private fun setupMenu() {
        var giftSwitchView: GiftSwitchView? = null
        if (!m(mToolbar.context)) {
            mToolbar.inflateMenu(getMenuResId())
            mToolbar.setOnMenuItemClickListener(mMenuItemClickListener)
            val resId = 2131363485
            mToolbar.menu.findItem(resId)?.also { menuItem ->
                val view = layoutInflater.inflate(2131558795, null)
                giftSwitchView = view.findViewById(2131363245)
                if (e_2.abstractApplicationInitialized && !j_2.D() && !j_2.H(
                        mToolbar.context
                    )
                ) {
                    giftSwitchView?.visibility = View.VISIBLE
                    j_2.P(activity, menuItem, giftSwitchView)
                    menuItem.isVisible = true
                } else {
                    giftSwitchView?.visibility = View.GONE
                    menuItem.isVisible = false
                }
            }
        } else {
            mToolbar.inflateMenu(R.menu.detail_menu_land_option)
            giftSwitchView = mBottomControlBar.findViewById(2131363245)
            giftSwitchView?.let { GiftSwitchHelper.update(it) }
            if (e_2.abstractApplicationInitialized && !j_2.D() && !j_2.H(
                    mToolbar.context
                )
            ) {
                j_2.Q(activity, giftSwitchView)
                giftSwitchView?.visibility = View.VISIBLE
            } else {
                giftSwitchView?.visibility = View.GONE
            }
        }
        // GiftSwitchHelper.update runs on whichever switch was found, after its visibility is set;
        // in the second branch it also ran once before.
        giftSwitchView?.let { GiftSwitchHelper.update(it) }
    }

    /**
     * A function object for a rename: invoking it with a name and path forwards to renameMediaItem
     * for the item it holds.
     */
    class RenameItemCallbackA(
        private val superClass: BaseGalleryDetailFragment, private val mediaItem: MediaItem
    ) : (String, String) -> Unit {
        override fun invoke(newName: String, newPath: String) {
            renameMediaItem(superClass, mediaItem, newName, newPath)
        }
    }

    /**
     * Forwards to renameMediaItem in the same way as RenameItemCallbackA.
     */
    class RenameItemCallbackB(
        private val superClass: BaseGalleryDetailFragment, private val mediaItem: MediaItem
    ) : (String, String) -> Unit {
        override fun invoke(newName: String, newPath: String) {
            renameMediaItem(superClass, mediaItem, newName, newPath)
        }
    }
}
