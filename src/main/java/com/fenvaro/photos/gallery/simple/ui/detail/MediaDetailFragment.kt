/*
 * Lets the user pick media from a detail pager, with a top bar for back, check and title, and play
 * controls for videos. maxSelectCount sets the mode: with 1, a check tap posts the current item
 * and finishes the activity; otherwise selectedItems is rebuilt from the shared list and each tap
 * toggles the current item. The base class calls hooks such as initViews, observeViewModels,
 * onMediaSelected and the transition callbacks, and these mostly show or hide the top bar and play
 * controls. maxSelectCount and the pager index survive recreation, and a minimum video duration
 * limits which items may be checked.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.m
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.event2.MediaItemEntry
import event.MinVideoDurationEvent
import event.DetailEvents
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.GalleryVideoPlayer
import gallery.util.GalleryUtils
import java.util.ArrayList
import com.fenvaro.photos.gallery.simple.R

/**
 * Detail pager for picking media. In multi-select mode the selection mirrors
 * DetailEvents.selectedList, and each change is posted on EventBus as MediaItemEntry, with code
 * 0 for add and 1 for remove.
 */
class MediaDetailFragment : BaseDetailFragment(), View.OnClickListener {

    /**
     * Returned from getDetailContainer; it is assigned at the end of initViews, so the base class
     * must not ask for the container before then.
     */
    private lateinit var topView: ViewGroup
    private lateinit var toolbarTopView: View

    private lateinit var topBar: ViewGroup
    private lateinit var title: TextView
    private lateinit var checkButton: ImageView
    private lateinit var playButton: AppCompatImageView
    private var statusBarView: ViewGroup? = null

    /**
     * Nullable because the layout may lack iv_play_icon; every use goes through a safe call.
     */
    private var playIcon: ImageView? = null
    /**
     * Passed to setMuted in initViews, so it must be set before the views are built to take
     * effect.
     */
    var animateLoad = true
    lateinit var requestManager: GalleryVideoPlayer

    /**
     * With 1 the fragment acts as a single picker, and -1 lifts the limit. Set it before
     * initViews, because the check icon and the selection observer are chosen from it there.
     */
    var maxSelectCount = 0
    val selectedItems = ArrayList<MediaItem>()

    /**
     * Turns false in onCreate once saved state exists, so isFirstCreate tells the base class that
     * this is a restore.
     */
    private var firstCreate = true

    private var fullScreen = false

    /**
     * Worked cases with minVideoDuration 3000: a JPEG ImageItem stays visible; a GIF is hidden,
     * because it fails the still-image test and is not a VideoItem; a 2000 ms video is hidden; a
     * 5000 ms video is visible. With no current item, the button only loses its selected state.
     */
    fun updateCheckState() {
        val currentItem = currentItem
        val selected = if (currentItem != null) selectedItems.contains(currentItem) else false
        currentItem?.apply {
            // With a minimum video duration set, only still images and long enough videos can be checked,
            // unless the item is already selected
            val canSelecte = (minVideoDuration <= 0L) || !((this !is ImageItem || TextUtils.equals(this.mimeType, "image/gif"))
                    && (this !is VideoItem || this.duration < minVideoDuration)) || selected
            checkButton.visibility = if (canSelecte) View.VISIBLE else View.GONE
        }
        checkButton.isSelected = selected
    }

    fun updateTitle() {
        // Shows the count of selectedItems, so call it after each change to that list.
        title.text = getString(R.string.gallery_select_photos, selectedItems.size.toString())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate under the same key. If no state is saved, maxSelectCount is
        // whatever was set before onCreate.
        outState.putInt(MediaDetailFragment::class.java.simpleName + "key-max-select-count", maxSelectCount)
        // Publishing the index lets the position observer in observeViewModels return the pager to
        // the same item after recreation.
        DetailEvents.position.value = mCurrentIndex
    }

    override fun isFirstCreate(): Boolean {
        return firstCreate
    }

    /**
     * Always true here, so both observers in observeViewModels forward every update they get.
     */
    override fun isSharedElementReady(): Boolean {
        return true
    }

    override fun applyDetailBackground(outSide: Boolean) {
        super.applyDetailBackground(outSide)
        currentItem?.apply {
            if (this is VideoItem) {
                // In full screen the play button stays hidden for videos; the play icon is hidden
                // whenever outSide is true.
                playButton.visibility = if (fullScreen) View.GONE else View.VISIBLE
                playIcon?.visibility = if (outSide) View.GONE else View.VISIBLE
            }
        }
        // statusBarView is found only in full-screen mode, so outside it this stays null and
        // nothing changes.
        if (fullScreen) {
            statusBarView?.visibility = if (outSide) View.GONE else View.VISIBLE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.gallery_fragment_photos_detail_sub_layout
    }

    override fun getDetailContainer(): ViewGroup {
        return topView
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_gallery_back -> {
                activity?.onBackPressed()
            }
            R.id.iv_gallery_check -> {
                // Single-pick mode: the item is reported as an add and the activity closes right
                // away; selectedItems is not touched.
                if (maxSelectCount == 1) {
                    currentItem?.apply {
                        EventBus.getDefault().post(MediaItemEntry(0, this))
                    }
                    activity?.finish()
                } else {
                    val currentItem = currentItem
                    if (currentItem != null) {
                        // Removing posts code 1. The list changes locally at once, before any
                        // DetailEvents.selectedList update comes back through the observer in
                        // initViews.
                        if (currentItem?.let { selectedItems.contains(it) } == true) {
                            selectedItems.remove(currentItem)
                            EventBus.getDefault().post(MediaItemEntry(1, currentItem))
                        } else {
                            // -1 means there is no selection limit
                            if (selectedItems.size >= maxSelectCount && maxSelectCount != -1) {
                                context?.let { ctx ->
                                    // Avoid stacking the same toast on repeated taps
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // GalleryUtils.lastToastTime is shared, so taps at 0 ms and
                                    // 300 ms show one toast and a tap at 600 ms shows another.
                                    if (currentTimeMillis - GalleryUtils.lastToastTime > 500L) {
                                        val message = ctx.getString(R.string.gallery_select_max_count_tip, maxSelectCount)
                                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
                                        GalleryUtils.lastToastTime = currentTimeMillis
                                    }
                                }
                            } else {
                                selectedItems.add(currentItem)
                                EventBus.getDefault().post(MediaItemEntry(0, currentItem))
                            }
                        }
                        // Runs in both branches, so the check mark and title count match the list
                        // even when the add was refused.
                        updateCheckState()
                        updateTitle()
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread only while registered, that is, between onCreate and onDestroy.
     * The new minimum is used the next time updateCheckState runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMinVideoDurationChanged(event: MinVideoDurationEvent) {
        minVideoDuration = event.minDuration
    }

    /**
     * 0 or less turns the duration rule off. onCreate overwrites it from the arguments.
     */
    private var minVideoDuration = 0L

    override fun observeViewModels() {
        DetailEvents.mediaList.observe(viewLifecycleOwner) { t ->
            if (isSharedElementReady()) {
                MediaListObserver(this).invoke(t)
            }
        }

        DetailEvents.position.observe(viewLifecycleOwner) { t ->
            if (isSharedElementReady()) {
                PositionObserver(this).invoke(t)
            }
        }
    }

    override fun onBeforeExit() {
        // Skipped when the fragment was restored. Otherwise the top bar comes back before exit,
        // and the play controls show only for videos.
        if (!mRestored) {
            topBar.visibility = View.VISIBLE
            currentItem.let { item ->
                playButton.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
                playIcon?.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onMediaSelected(item: MediaItem?) {
        updateCheckState()
        item?.apply {
            // A restored fragment never shows the play controls here. Resetting isSelected on
            // videos lets onEnterDetailEnd set it again for the new item.
            if (this is VideoItem && !mRestored) {
                playButton.visibility = View.VISIBLE
                playIcon?.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.GONE
                playIcon?.visibility = View.GONE
            }
            if (this is VideoItem) {
                playButton.isSelected = false
            }
        }
    }

    override fun onAfterSharedTransition() {
        // Hides the top bar and play controls once the shared-element enter transition ends,
        // unless the fragment was restored.
        if (!mRestored) {
            topBar.visibility = View.GONE
            playButton.visibility = View.GONE
            playIcon?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state exists only on recreation, so this is where firstCreate becomes false.
        savedInstanceState?.apply {
            maxSelectCount = getInt(MediaDetailFragment::class.java.simpleName + "key-max-select-count")
            firstCreate = false
        }
        arguments?.apply {
            fullScreen = getBoolean("key-full-screen")
            minVideoDuration = getLong("args-min-video-duration")
        }
        // Paired with the unregister in onDestroy so the subscriber method receives events only
        // during this span.
        GalleryUtils.registerSubscriber(this)
    }

    override fun initViews(root: View) {
        root.findViewById<ImageView>(R.id.iv_gallery_back).setOnClickListener(this)
        topBar = root.findViewById(R.id.top_bar)
        topBar.setOnClickListener(this)
        checkButton = root.findViewById(R.id.iv_gallery_check) as ImageView
        checkButton.setOnClickListener(this)
        if (maxSelectCount == 1) {
            checkButton.setImageResource(R.drawable.gallery_ic_one_check)
        }
        title = root.findViewById(R.id.tv_gallery_album_title)
        if (maxSelectCount != 1) {
            // Only multi-select mode mirrors the shared list. Each update replaces selectedItems
            // entirely, and a null value leaves it empty.
            DetailEvents.selectedList.observe(viewLifecycleOwner) { t ->
                selectedItems.clear()
                if (t != null) {
                    selectedItems.addAll(t)
                }
                updateCheckState()
                updateTitle()
            }
        }
        playButton = root.findViewById(R.id.btn_gallery_play) as AppCompatImageView
        // Both play views share DetailClickListener with a different integer argument: 0 for the
        // button, 1 for the icon.
        playButton.setOnClickListener(DetailClickListener(this, 0))
        playIcon = root.findViewById(R.id.iv_play_icon)
        requestManager = GalleryVideoPlayer.getInstance(root.context.applicationContext)
        requestManager.setMuted(animateLoad)
        playIcon?.setOnClickListener(DetailClickListener(this, 1))

        if (m(mViewPager.context)) {
            mViewPager.fitsSystemWindows = true
            root.findViewById<ViewGroup>(R.id.vp_gallery_photos).fitsSystemWindows = true
        }

        if (fullScreen) {
            statusBarView = root.findViewById(R.id.gallery_status_view)
        }

        // The status bar height comes from the platform dimen status_bar_height and stays 0 if
        // that resource is missing. statusBarView is pushed down by that height, and a bar of the
        // same height is added to root, colored from gallery_statusbar_color with the fallback
        // constant.
        if (fullScreen) {
            var statusBarHeight = 0
            val context = root.context
            val resources = context.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
            val layoutParams = statusBarView?.layoutParams
            if (layoutParams is androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = statusBarHeight
            }
            statusBarView?.layoutParams = layoutParams
            statusBarView?.fitsSystemWindows = false

            val view = View(context)
            view.layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            val ta = context.obtainStyledAttributes(intArrayOf(R.attr.gallery_statusbar_color))
            val color = ta.getColor(0, -0xff01)
            ta.recycle()
            view.setBackgroundColor(color)
            // The colored bar is added as the last child, and only when root is a ViewGroup.
            if (root is ViewGroup) {
                root.addView(view)
            }
        }

        topView = root.findViewById(R.id.cl_detail_top_view)
        toolbarTopView = root.findViewById(R.id.toolbar)
        var statusBarHeight = 0
        val context = toolbarTopView.context
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        // Sizes the toolbar spacer to the status bar height. Assigning layoutParams back to itself
        // makes the view lay out again with the new height.
        toolbarTopView.layoutParams.height = statusBarHeight
        toolbarTopView.layoutParams = toolbarTopView.layoutParams
    }

    override fun onEnterDetailEnd() {
        // Marks the play button selected once the enter animation ends; onDetailHidden and
        // onMediaSelected clear it again.
        playButton.isSelected = true
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleryUtils.unregisterSubscriber(this)
    }

    override fun onDetailHidden() {
        playButton.isSelected = false
    }
}
