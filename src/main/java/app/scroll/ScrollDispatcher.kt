/*
 * Routes RecyclerView scroll callbacks to one of many screens, chosen by an integer mode fixed at
 * construction. The screen object is held untyped and cast inside each branch. onScrolled handles
 * continuous movement: it forwards to a Glide preloading listener, keeps a TabLayout in step with
 * the ConcatAdapter section at the top, scrubs a video from a thumbnail strip, and moves a
 * fast-scroll bar with its label. onScrollStateChanged handles state transitions, mostly to idle:
 * it snaps a makeup choice, picks a shape group, tracks whether the list has left its top,
 * schedules delayed video work and stores a visible position for shop pages. Some modes share
 * fields on the target across both callbacks; for example, the cutout fragment's isActive is
 * written while scrolling and read on the next state change.
 */
package app.scroll

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.makeup.adapter.MakeupAdapter
import app.makeup.adapter.MakeupSubAdapter
import app.sticker.BackgroundShopFragment
import app.sticker.PosterShopFragment
import app.sticker.ShopListFragment
import app.sticker.StickerShopTabFragment
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestManager
import com.fenvaro.camera.makeup.cam.subfragments.BaseMakeupTabFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupListFragment
import com.fenvaro.camera.makeup.cam.subfragments.LookSubFragment
import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailDelayedRunnable
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDelayedRunnable
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaTask
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.view.style.BaseStyleFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.sessions.StickerGridCutoutCallback
import items.ListItem
import makeup.beans.MakeupBean
import makeup.beans.MakeupSubOption
import media.adapter.BaseMediaAdapter
import shape.ShapeGroup
import base.BaseMediaTask
import util.MediaFormat
import kotlin.math.abs
import kotlin.math.min

/**
 * Every branch casts target with as, so the object passed in must be the class that mode's branch
 * expects, or the first callback for that mode throws ClassCastException. A mode with no branch in
 * one of the two callbacks leaves that callback doing nothing. Modes 5, 7, 8 and 9 have a branch
 * in both callbacks, and each casts to the same class in both.
 */
class ScrollDispatcher(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : RecyclerView.OnScrollListener() {

    /**
     * Mode 0 builds a Glide ListPreloader from these arguments, with delay as its fourth argument
     * (the most items Glide preloads ahead), and wraps it in ScrollListener. Only onScrolled is
     * forwarded to it, because onScrollStateChanged has no mode 0 branch.
     */
    constructor(glide: RequestManager, adapter: ListPreloader.PreloadModelProvider<Any>, session: ListPreloader.PreloadSizeProvider<Any>, delay: Int) :
            this(ScrollListener(ListPreloader(glide, adapter, session, delay)), 0)

    /** The album list's listener: mode 6. */
    constructor(albumFragment: BaseAlbumFragment) : this(albumFragment, 6)

    // Empty scroll callbacks.
    private fun ignoreScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    private fun skipScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    private fun dropScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    private fun discardScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    /**
     * RecyclerView calls this after each scroll step with dx and dy in pixels, and also with 0, 0
     * after a layout changes the visible range. Modes 2 and 3 go through helper methods, the rest
     * are handled inline, and modes with no branch here return without work.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> (target as ScrollListener).onScrolled(recyclerView, dx, dy)
            2 -> onScrollRangeB(recyclerView, dx, dy)
            3 -> onScrollRangeC(recyclerView, dx, dy)
            // isActive is rewritten on each step. It is true only when this step moved toward the
            // end horizontally (dx > 0), and false for backward, vertical-only or zero steps,
            // including the 0, 0 call after a layout. Mode 5's state-change branch reads it to
            // choose how a shape group is picked.
            5 -> {
                (target as CutoutFragment).isActive = dx > 0
            }
            // Maps the thumbnail strip's scroll to a playback fraction. The strip is treated as a
            // leading item half a screen wide followed by items mItemWidth wide, so the scrolled
            // distance is the width of the items before the first visible one plus how far that
            // one is scrolled past its left edge.
            7 -> {
                val manager = recyclerView.getLayoutManager() as LinearLayoutManager
                val position = manager.findFirstVisibleItemPosition()
                val child = manager.findViewByPosition(position)
                val detailFragment = target as BaseGalleryDetailFragment
                var offset = 0
                if (child != null) {
                    // Position 0 is the half-screen item, so only its own scrolled-off part
                    // counts. When no child view is found, offset stays 0 and progress becomes 0.
                    if (position < 1) {
                        offset = abs(child.left)
                    } else {
                        val halfScreenWidth = detailFragment.mVideoThumbView.mHalfScreenWidth
                        // Example: half width 540, item width 100, and first visible position 3
                        // with its left edge at -40 give 100 * 2 + 540 + 40 = 780.
                        val itemsWidth = detailFragment.mVideoThumbView.mItemWidth * (position - 1) + halfScreenWidth
                        offset = abs(child.left) + itemsWidth
                    }
                }
                // The division is in float: with a total width of 2000, the 780 above gives 0.39.
                // A zero total gives Infinity, or NaN when offset is also 0, rather than an
                // exception.
                val progress = offset * 1.0f / detailFragment.mVideoThumbTotalWidth
                // The scroll drives playback only while isSeeking is true; otherwise the strip
                // scrolls with no effect here.
                if (detailFragment.isSeeking) {
                    val page = detailFragment.currentFragment
                    if (page != null) {
                        // The page's image view is hidden before the video is seeked to the same
                        // progress.
                        page.mImageView.setVisibility(View.GONE)
                        page.videoView?.seekToProgress(progress)
                    }
                    // The time label shows the same fraction of mVideoDuration; for example, 0.39
                    // of 60000 gives 23400, truncated to a Long before formatting.
                    detailFragment.mVideoCurrentTimeView.text =
                        MediaFormat.formatDuration((detailFragment.mVideoDuration * progress).toLong())
                }
            }
            // Uses the same offset mapping as mode 7 on the camera detail screen, except that the
            // divisor is totalThumbWidth and the gate is isControlsVisible rather than a seeking
            // flag.
            8 -> {
                val manager = recyclerView.getLayoutManager() as LinearLayoutManager
                val position = manager.findFirstVisibleItemPosition()
                val child = manager.findViewByPosition(position)
                val cameraVideoDetailFragment = target as CameraVideoDetailFragment
                var offset = 0
                if (child != null) {
                    if (position < 1) {
                        offset = abs(child.left)
                    } else {
                        val halfScreenWidth = cameraVideoDetailFragment.mVideoThumbView.mHalfScreenWidth
                        val itemsWidth = cameraVideoDetailFragment.mVideoThumbView.mItemWidth * (position - 1) + halfScreenWidth
                        offset = abs(child.left) + itemsWidth
                    }
                }
                val progress = offset * 1.0f / cameraVideoDetailFragment.totalThumbWidth
                if (cameraVideoDetailFragment.isControlsVisible) {
                    val page = cameraVideoDetailFragment.currentFragment
                    if (page != null) {
                        // As in mode 7, the page's still image is hidden before the video is
                        // seeked.
                        page.mImageView.setVisibility(View.GONE)
                        page.videoView?.seekToProgress(progress)
                    }
                    cameraVideoDetailFragment.mVideoCurrentTimeView.text =
                        MediaFormat.formatDuration((cameraVideoDetailFragment.videoDuration * progress).toLong())
                }
            }
            // Keeps a custom fast-scroll bar in step with the list. The thumb and its label view
            // mData slide down the track in proportion to the vertical scroll, and the label shows
            // the text of the item under the thumb.
            9 -> {
                val scrollBar = (target as BaseMediaFragment).getScrollBar()
                val recycler = scrollBar.recycler
                // Works on the scroll bar's own recycler rather than the recyclerView argument;
                // nothing happens when none is attached.
                if (recycler != null) {
                    val scrollRange = recycler.computeVerticalScrollRange()
                    // A negative scroll range is clamped to 0 before the ratio is taken.
                    val range = if (scrollRange <= 0) 0 else scrollRange
                    // ratio is the offset over the scrollable distance: range 5000, extent 1000
                    // and offset 2000 give 2000 / 4000 = 0.5. When range equals extent, the Double
                    // division yields Infinity or NaN.
                    val ratio = (recycler.computeVerticalScrollOffset() * 1.0
                            / (range - recycler.computeVerticalScrollExtent())).toFloat()
                    // Track height 800 and thumb height 100 with ratio 0.5 move both the thumb and
                    // the label 350 down, so they stay level with each other.
                    val translation = (scrollBar.mScrollBarTrack.height - scrollBar.mScrollBar.height) * ratio
                    scrollBar.mScrollBar.translationY = translation
                    scrollBar.mData.translationY = translation
                    val adapter = recycler.getAdapter()
                    if (adapter != null) {
                        // Looks up the row at x 0 and the thumb's current y. The label is left
                        // unchanged when no row is there or the row has no adapter position.
                        val child = recycler.findChildViewUnder(0.0f, scrollBar.mScrollBar.y)
                        if (child != null && recycler.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                            val position = recycler.getChildAdapterPosition(child)
                            if (adapter is BaseMediaAdapter) {
                                scrollBar.mData.text = (adapter.getItems()[position] as ListItem).label
                            } else if (adapter is ConcatAdapter) {
                                val adapters = adapter.getAdapters()
                                if (adapters.isNotEmpty()) {
                                    val firstAdapter = adapter.getAdapters()[0]
                                    if (firstAdapter is BaseMediaAdapter) {
                                        scrollBar.mData.text = (firstAdapter.getItems()[position] as ListItem).label
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Selects the filter tab whose section is at the top of the list. Example: sections of
            // 5 and 8 items with first visible position 7 resolve to the second adapter, so tab 1
            // is selected unless it already is.
            10 -> {
                // Despite its name, lastVisibleItem holds the first visible position.
                val lastVisibleItem = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                val adapter = recyclerView.getAdapter()
                if (adapter is ConcatAdapter) {
                    // The adapter that holds the first visible position is looked up. Its index in the concat
                    // list is the tab index, so tab i follows adapter i.
                    val findFirstVisibleDataItem = adapter.getWrappedAdapterAndPosition(lastVisibleItem)
                    val adapters = adapter.getAdapters()
                    for ((key, value) in adapters.withIndex()) {
                        // Matching uses equals on the wrapped adapters. The loop does not break,
                        // so every adapter is compared.
                        if (findFirstVisibleDataItem.first == value) {
                            val tabLayout = (target as BaseFilterFragment).viewBinding.tabLayout
                            if (tabLayout.selectedTabPosition != key) {
                                val baseFilterFragment = target
                                val tab: TabLayout.Tab? = tabLayout.getTabAt(key)
                                // dataLoaded is set before selectTab, which runs TabLayout's
                                // selection listeners immediately, so they already see it as true;
                                // nothing in this class resets it.
                                if (tab != null) {
                                    (baseFilterFragment as BaseFilterFragment).dataLoaded = true
                                    tabLayout.selectTab(tab, true)
                                }
                            }
                        }
                    }
                }
            }
            // Performs the same tab sync as mode 10 on the style screen, with isAnimating as the
            // flag set before the tab is selected.
            11 -> {
                val lastVisibleItem = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                val adapter = recyclerView.getAdapter()
                if (adapter is ConcatAdapter) {
                    val findFirstVisibleDataItem = adapter.getWrappedAdapterAndPosition(lastVisibleItem)
                    val adapters = adapter.getAdapters()
                    for ((key, value) in adapters.withIndex()) {
                        if (findFirstVisibleDataItem.first == value) {
                            val viewBinding = (target as BaseStyleFragment).viewBinding
                            val tabLayout = viewBinding.tabLayout
                            if (tabLayout.selectedTabPosition != key) {
                                val baseStyleFragment = target
                                val tab: TabLayout.Tab? = tabLayout.getTabAt(key)
                                if (tab != null) {
                                    (baseStyleFragment as BaseStyleFragment).isAnimating = true
                                    tabLayout.selectTab(tab, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mode 2's tab sync for the makeup tab screen. It finds which wrapped adapter holds the first
     * visible position and selects the tab at that adapter's index. suppressTabScroll is set
     * first, so listeners run by selectTab already see it. The tab layout is read from
     * viewBinding.x and cast to TabLayout, which throws if that view is of another type.
     */
    private fun onScrollRangeB(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisibleItem = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
        val adapter = recyclerView.getAdapter()
        if (adapter is ConcatAdapter) {
            val findFirstVisibleDataItem = adapter.getWrappedAdapterAndPosition(lastVisibleItem)
            val adapters = adapter.getAdapters()
            for ((key, value) in adapters.withIndex()) {
                if (findFirstVisibleDataItem.first == value) {
                    val viewBinding = (target as BaseMakeupTabFragment).viewBinding
                    val tabLayout = viewBinding.x as TabLayout
                    if (tabLayout.selectedTabPosition != key) {
                        val makeupTabFragment = target
                        val tab: TabLayout.Tab? = tabLayout.getTabAt(key)
                        if (tab != null) {
                            (makeupTabFragment as BaseMakeupTabFragment).suppressTabScroll = true
                            tabLayout.selectTab(tab, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tab sync for LookSubFragment. ready is set true just before selectTab.
     */
    private fun onScrollRangeC(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Mode 3 uses the same lookup: the wrapped adapter holding the first visible position
        // gives, by its index, the tab to select, with isReady as the flag.
        val lastVisibleItem = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
        val adapter = recyclerView.getAdapter()
        if (adapter is ConcatAdapter) {
            val findFirstVisibleDataItem = adapter.getWrappedAdapterAndPosition(lastVisibleItem)
            val adapters = adapter.getAdapters()
            for ((key, value) in adapters.withIndex()) {
                if (findFirstVisibleDataItem.first == value) {
                    val viewBinding = (target as LookSubFragment).viewBinding
                    val tabLayout = viewBinding.tabLayout
                    if (tabLayout.selectedTabPosition != key) {
                        val makeupSubFragment2 = target
                        val tab: TabLayout.Tab? = tabLayout.getTabAt(key)
                        if (tab != null) {
                            (makeupSubFragment2 as LookSubFragment).isReady = true
                            tabLayout.selectTab(tab, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * RecyclerView calls this when the scroll state changes among idle, dragging and settling.
     * Most branches act only when the list becomes idle, while modes 4, 5, 7 and 9 also respond to
     * other states.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (mode) {
            4 -> {
                val listFragment = target as MakeupListFragment
                // firstLoad is set true by every non-idle state and cleared after an idle pass,
                // so the snap selection and the scale-down run once per scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0) {
                    if (recyclerView.getChildCount() > 0 && listFragment.firstLoad) {
                        // The snapped child is found by the fragment's snap calculator on its
                        // layout manager. Its adapter is read from the fragment's own list binding
                        // rather than from the recyclerView argument.
                        val findSnapView = listFragment.snapCalculator.findSnapView(listFragment.linearLayoutManager.value as LinearLayoutManager)
                        if (findSnapView != null) {
                            val snappedPosition = recyclerView.getChildAdapterPosition(findSnapView)
                            val adapter = (listFragment.viewBinding.recyclerView as FadingEdgeRecyclerView).getAdapter()
                            val viewModelDelegate = listFragment.viewModelDelegate
                            if (adapter is MakeupAdapter) {
                                // Out-of-range positions, including -1 for a view that is no
                                // longer bound, are ignored.
                                if (snappedPosition >= 0 && snappedPosition < adapter.getItemCount()) {
                                    val item = adapter.getItem(snappedPosition)
                                    val makeupBean = item as MakeupBean
                                    val selectedClass = adapter.selectedClass
                                    if (selectedClass != null) {
                                        // The selected class records the snapped bean before the
                                        // view model is told. Its current sub-option, if any, is
                                        // then also sent to the view model.
                                        selectedClass.makeupBean = makeupBean
                                    }
                                    (viewModelDelegate.value as MakeupViewModel).selectMakeup(makeupBean)
                                    val task: BaseMediaTask? = adapter.selectedClass
                                    if (task != null) {
                                        val selectedOption = task.selectedOption as MakeupSubOption?
                                        if (selectedOption != null) {
                                            (viewModelDelegate.value as MakeupViewModel).selectSubOption(selectedOption)
                                        }
                                    }
                                }
                            } else if (adapter is MakeupSubAdapter) {
                                // For a sub adapter, the snapped position indexes task.options. A
                                // negative or too-large position, or a null entry, selects
                                // nothing.
                                var subOption: MakeupSubOption? = null
                                if (snappedPosition >= 0) {
                                    val task = adapter.task
                                    if (snappedPosition < (task.options as List<*>).size) {
                                        subOption = (task.options as List<*>)[snappedPosition] as MakeupSubOption?
                                    }
                                }
                                if (subOption != null) {
                                    adapter.task.selectedOption = subOption
                                    (viewModelDelegate.value as MakeupViewModel).selectSubOption(subOption)
                                }
                            }
                        }
                    }
                    // The image returns to normal scale over 200 ms only on the first idle event
                    // after a scroll.
                    if (listFragment.firstLoad) {
                        (listFragment.viewBinding.imageView as AppCompatImageView).animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start()
                    }
                    listFragment.firstLoad = false
                } else {
                    // This path runs for dragging and settling, and also for an idle state with no
                    // children, which scales the image up to 1.2 and sets firstLoad even though
                    // nothing scrolled.
                    if (!listFragment.firstLoad) {
                        (listFragment.viewBinding.imageView as AppCompatImageView).animate().scaleX(1.2f).scaleY(1.2f).setDuration(200L).start()
                    }
                    listFragment.firstLoad = true
                }
            }
            // Picks the shape group whose range holds the first visible shape, stores it in
            // shapeGroupIndex, selects that title and moves the cutout view's title marker. It
            // runs on every state change, not only on idle.
            5 -> {
                val layoutManager = recyclerView.getLayoutManager()
                if (layoutManager is LinearLayoutManager) {
                    val cutoutFragment = target as CutoutFragment
                    val shapeGroups = cutoutFragment.shapeGroups
                    // A null list changes nothing. With one group or none the loop never runs, and
                    // the previous shapeGroupIndex is applied again.
                    if (shapeGroups != null) {
                        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val size = shapeGroups.size
                        // Loop from index 1 and select group index - 1 at the first group whose
                        // endPosition (the last shape of the group before it) is at or past the
                        // first visible item. For example, with groups starting at 0, 10, 20 and
                        // first visible 15, group 1 is selected.
                        for (index in 1 until size) {
                            val endPosition = (shapeGroups[index] as ShapeGroup).startIndex - 1
                            // When isActive is true, a first visible item past every group start
                            // selects a group only when index reaches 5, and the loop does not
                            // break there. Otherwise the previous index stays: with starts 0, 10,
                            // 20 and first visible 25, nothing is selected in the loop.
                            if (cutoutFragment.isActive) {
                                if (findFirstVisibleItemPosition <= endPosition) {
                                    cutoutFragment.shapeGroupIndex = index - 1
                                    // titleAdapter is asserted non-null and throws a
                                    // NullPointerException if it is absent.
                                    cutoutFragment.titleAdapter!!.selectItem(index - 1)
                                    break
                                }
                                if (findFirstVisibleItemPosition > endPosition && index == 5) {
                                    cutoutFragment.shapeGroupIndex = index
                                    cutoutFragment.titleAdapter!!.selectItem(index)
                                }
                            } else {
                                // When isActive is false, each group passed is selected in turn,
                                // so a first visible item past every start ends on the last group:
                                // starts 0, 10, 20 and first visible 25 give group 2.
                                if (findFirstVisibleItemPosition <= endPosition) {
                                    cutoutFragment.shapeGroupIndex = index - 1
                                    cutoutFragment.titleAdapter!!.selectItem(index - 1)
                                    break
                                }
                                cutoutFragment.shapeGroupIndex = index
                                cutoutFragment.titleAdapter!!.selectItem(index)
                            }
                        }
                        cutoutFragment.cutoutView.setShapeTitlePosition(cutoutFragment.shapeGroupIndex)
                    }
                }
            }
            // On idle, hasPendingUpdate ends up true when the first visible position is past 0 and
            // false at the top; an empty list's -1 counts as the top. Other states and layout
            // managers that are not linear leave it unchanged.
            6 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.getLayoutManager()
                    if (layoutManager is LinearLayoutManager) {
                        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val albumFragment = target as BaseAlbumFragment
                        if (findFirstVisibleItemPosition <= 0) {
                            if (albumFragment.hasPendingUpdate) {
                                albumFragment.hasPendingUpdate = false
                                return
                            }
                            return
                        }
                        if (!albumFragment.hasPendingUpdate) {
                            albumFragment.hasPendingUpdate = true
                        }
                    }
                }
            }
            // Any drag or settle sets mIsVideoLoopPending. Idle clears it along with
            // mHasVideoContent, then schedules the delayed runnable.
            7 -> {
                val detailFragment = target as BaseGalleryDetailFragment
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    detailFragment.mIsVideoLoopPending = false
                    detailFragment.mHasVideoContent = false
                    // DetailDelayedRunnable with argument 3 runs on the time layout's thread after
                    // 400 ms. Earlier posts are not removed, so each idle adds another one.
                    detailFragment.mVideoTimeLayout.postDelayed(DetailDelayedRunnable(detailFragment, 3), 400L)
                } else {
                    detailFragment.mIsVideoLoopPending = true
                }
            }
            // Only idle is handled: loaded is cleared, and when the controls are showing and the
            // item is not the first, targetCall schedules delayed work. Dragging and settling do
            // nothing here.
            8 -> {
                val cameraVideoDetailFragment = target as CameraVideoDetailFragment
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    cameraVideoDetailFragment.loaded = false
                    if (cameraVideoDetailFragment.isControlsVisible && !cameraVideoDetailFragment.isFirstItem) {
                        targetCall(cameraVideoDetailFragment)
                    }
                }
            }
            9 -> {
                val baseMediaFragment = target as BaseMediaFragment
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // scrollEnabled is false only while idle and becomes true on a drag; settling
                    // leaves it as the drag set it.
                    baseMediaFragment.scrollEnabled = false
                    if (!baseMediaFragment.selectionEnabled) {
                        val handler = baseMediaFragment.mainHandler
                        // removeCallbacksAndMessages(null) clears everything queued on this
                        // handler, so an idle event within a second of the last one cancels the
                        // pending MediaTask and restarts the one-second wait.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(MediaTask(baseMediaFragment, 2), 1000L)
                    }
                    val linearLayoutManager = recyclerView.getLayoutManager()
                    if (linearLayoutManager is LinearLayoutManager) {
                        val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                        // Uses the same top test as mode 6, with position 0 or -1 counting as the
                        // top. The back-to-top button changes only when hasPendingRefresh flips,
                        // so repeated idle events on the same side touch nothing.
                        if (findFirstVisibleItemPosition <= 0) {
                            if (baseMediaFragment.hasPendingRefresh) {
                                baseMediaFragment.hasPendingRefresh = false
                                // The back-to-top button is hidden at the top and shown once
                                // scrolled away.
                                baseMediaFragment.mBackTopBtn.setVisibility(View.GONE)
                                return
                            }
                            return
                        }
                        if (!baseMediaFragment.hasPendingRefresh) {
                            baseMediaFragment.hasPendingRefresh = true
                            baseMediaFragment.mBackTopBtn.setVisibility(View.VISIBLE)
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    baseMediaFragment.scrollEnabled = true
                    val linearLayoutManager2 = recyclerView.getLayoutManager()
                    if (linearLayoutManager2 is LinearLayoutManager) {
                        val findLastVisibleItemPosition = linearLayoutManager2.findLastVisibleItemPosition()
                        val findFirstVisibleItemPosition2 = linearLayoutManager2.findFirstVisibleItemPosition()
                        // The bar is shown only when the list does not fit on screen. With 50
                        // items and positions 0 to 12 visible, 12 < 49, so the bar appears and
                        // slides back to translationX 0.
                        if (findLastVisibleItemPosition < baseMediaFragment.adapter.getItemCount() - 1 || findFirstVisibleItemPosition2 > 0) {
                            if (baseMediaFragment.getScrollBar().getVisibility() != View.VISIBLE) {
                                baseMediaFragment.getScrollBar().setVisibility(View.VISIBLE)
                            }
                            baseMediaFragment.getScrollBar().setTranslationX(0.0f)
                        }
                    }
                }
            }

            // On idle, the last visible position is recorded into the fragment.
            12 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.getLayoutManager()
                    if (layoutManager is GridLayoutManager) {
                        // Despite its name, the variable holds the last visible position, which is
                        // -1 when nothing is laid out.
                        val findFirstVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        val backgroundShopFragment = target as BackgroundShopFragment
                        backgroundShopFragment.position = findFirstVisibleItemPosition
                    }
                }
            }

            13 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.getLayoutManager()
                    if (layoutManager is StaggeredGridLayoutManager) {
                        // The array is sized by the span count and filled with each span's first visible position. Only slot 0 is stored.
                        val positions = IntArray(layoutManager.spanCount)
                        layoutManager.findFirstVisibleItemPositions(positions)
                        // A span with no visible item reports -1, so slot 0 can store -1.
                        val findFirstVisibleItemPosition = positions[0]
                        val posterShopFragment = target as PosterShopFragment
                        posterShopFragment.position = findFirstVisibleItemPosition
                    }
                }
            }

            14 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.getLayoutManager()
                    if (layoutManager is StaggeredGridLayoutManager) {
                        // Works the same way as mode 13, but stores the value into
                        // ShopListFragment.scrollPosition.
                        val positions = IntArray(layoutManager.spanCount)
                        layoutManager.findFirstVisibleItemPositions(positions)
                        val findFirstVisibleItemPosition = positions[0]
                        val shopListFragment = target as ShopListFragment
                        shopListFragment.scrollPosition = findFirstVisibleItemPosition
                    }
                }
            }

            15 -> {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.getLayoutManager()
                    val stickerShopFragment2 = target as StickerShopTabFragment
                    // GridLayoutManager extends LinearLayoutManager, so it must be tested first.
                    // Both branches store the last visible position.
                    if (layoutManager is GridLayoutManager) {
                        stickerShopFragment2.scrollPosition = layoutManager.findLastVisibleItemPosition()
                    } else if (layoutManager is LinearLayoutManager) {
                        stickerShopFragment2.scrollPosition = layoutManager.findLastVisibleItemPosition()
                    }
                }
            }

        }
    }

    /**
     * Called only from mode 8's idle branch. Each call posts another CameraDelayedRunnable with
     * argument 2 on the time layout's thread after 400 ms, without removing earlier ones.
     */
    private fun targetCall(cameraVideoDetailFragment: CameraVideoDetailFragment) {
        val timeLineContainer = cameraVideoDetailFragment.mVideoTimeLayout
        timeLineContainer.postDelayed(CameraDelayedRunnable(cameraVideoDetailFragment, 2), 400L)
    }
}
