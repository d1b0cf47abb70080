package com.fenvaro.photos.gallery.simple.ui.media

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.event2.MediaItemEntry
import app.scroll.ScrollDispatcher
import app.media.dispatch.MultiDispatcher
import callbacks.MediaItemCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.MediaItem
import items.ListItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.widget.MediaScrollBar
import listeners.MediaHolderListener
import media.adapter.BaseMediaAdapter
import ui.touch.TouchHandler
import com.fenvaro.photos.gallery.home.HomeViewPagerFragment
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Base of the gallery's media grids: inflates getLayoutId(), puts createAdapter() on the grid of
 * R.id.recycler_view, keeps the selection and the select mode that postLoadingState switches, and
 * hands its image request and select mode to the grid's holders, whose thumbnail click opens its
 * item and whose select click toggles it.
 */
abstract class BaseMediaFragment : Fragment(), MediaHolderListener, MediaItemCallback {
    val selectedItems = ArrayList<MediaItem>()
    var inDetail = false
    var reenterPosition = 0
    @JvmField
    var recyclerView: RecyclerView? = null
    var layoutManager: MediaLayoutManager? = null
    lateinit var adapter: BaseMediaAdapter
    var noPhotosView: View? = null
    lateinit var mBackTopBtn: View
    val mainHandler = Handler(Looper.getMainLooper())
    var selectionEnabled = false
    var scrollEnabled = false
    var hasPendingRefresh = false
    var spanSpacing = 0
    var columnCount = 0

    // The fast scroll bar (hasFastScrollBar) and its drag: where the finger went down, the grid's
    // positions then, the last position scrolled to, and the jump in items that pauses image loads.
    private var scrollBar: MediaScrollBar? = null
    var isFastScrolling = false
    var touchStartY = 0f
    var downFirstPosition = 0
    var downLastPosition = 0
    var lastScrollPosition = 0
    var scrollStep = 0
    var backTopVisible = false
    val scrollHandler = Handler(Looper.getMainLooper())

    /** The grid's list listener (kind 0: a changed list ends the detail's selection). */
    val itemClickListener = ListChangeCallback(this, 0)

    /** What the grid's holders ask of this screen. */
    val dataListener = MultiDispatcher(this, 0)

    /** Back leaves select mode while it is on. */
    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = exitSelectMode()
    }

    @get:JvmName("entryModeOf")
    val entryMode get() = getEntryMode()

    /** A negative maximum (as -1) sets no limit. */
    val isSelectionFull get() = getMaxSelectCount() in 0..selectedItems.size

    abstract fun getLayoutId(): Int

    abstract fun createAdapter(): BaseMediaAdapter

    abstract fun refreshData()

    open fun initViews() {}

    open fun onViewReady(view: View) {}

    open fun releaseResources() {}

    open fun restoreState(savedInstanceState: Bundle) {}

    open fun onItemClick(view: View, position: Int) {}

    override fun onThumbnailClick(view: View, position: Int) = onItemClick(view, position)

    override fun onSelectClick(view: View, position: Int) =
        setItemSelected(position, !selectedItems.contains(adapter.getItem(position)))

    /** A long press starts select mode with the pressed item selected; the home swaps its bars (SelectModeChangeEvent). */
    override fun onThumbnailLongClick(view: View, position: Int) {
        if (isSelectMode()) return
        postLoadingState(true)
        EventBus.getDefault().post(SelectModeChangeEvent(true))
        setItemSelected(position, true)
        adapter.notifyAllItems()
    }

    /** The tapped row's place among the grid's media, which the viewer opens on (DetailEvents). */
    open fun trackPosition(position: Int) {
        event.DetailEvents.position.value = adapter.currentList().filterIsInstance<MediaItem>().indexOf(adapter.getItem(position)).coerceAtLeast(0)
    }

    /** The grid's media, which the viewer pages through (DetailEvents). */
    open fun recordSelection(item: MediaItem?) {
        event.DetailEvents.mediaList.value = adapter.currentList().filterIsInstance<MediaItem>()
    }

    open fun onMediaSelected(media: MediaItem) {}

    open fun onDataLoaded() {}

    open fun onSelectModeExit() {}

    open fun onSelectionStateChanged() {}

    open fun onColumnCountChanged(columnCount: Int) {}

    open fun onClearData() {}

    open fun onItemsReset() {}

    open fun getMaxSelectCount() = -1

    open fun getViewType() = 0

    open fun shouldReportSelection() = true

    open fun hasFastScrollBar() = false

    open fun createScaleListener(): listener.MediaListener? = null

    open fun isScrollBarHidden() = false

    fun getScrollBar(): MediaScrollBar = scrollBar!!

    fun canShowScrollBar() = scrollBar != null && !isScrollBarHidden()

    fun mediaAdapter() = adapter

    open fun getDefaultColumnCount() = 4

    open fun getEntryMode() = 0

    open fun isPickerMode() = false

    override fun isSelectMode() = false

    open fun isAllSelected() = selectedItems.size == adapter.currentList().count { it is MediaItem }

    override fun getRequestManager(): RequestBuilder<*> = Glide.with(this).asDrawable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { restoreState(it) }
        columnCount = getDefaultColumnCount()
        spanSpacing = resources.getDimensionPixelSize(R.dimen.gallery_grid_edge_spacing)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter()
        layoutManager = MediaLayoutManager(view.context, columnCount)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
        noPhotosView = view.findViewById(R.id.no_photos)
        mBackTopBtn = view.findViewById(R.id.iv_back_top)
        mBackTopBtn.setOnClickListener { recyclerView?.scrollToPosition(0) }
        if (hasFastScrollBar()) scrollBar = view.findViewById<MediaScrollBar>(R.id.fast_scroll_bar)?.also {
            it.recycler = recyclerView
            it.setOnTouchListener(TouchHandler(this, 5))
            recyclerView?.addOnScrollListener(ScrollDispatcher(this, 9))
            scrollStep = columnCount * 10
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        onViewReady(view)
        initViews()
        refreshData()
        // The media changed (the store read the media store again, or an operation ended): load again.
        store.MediaChangeNotifier.mediaChanged.observe(viewLifecycleOwner) { refreshData() }
    }

    override fun onDestroyView() {
        releaseResources()
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /** Loading on is select mode: back then leaves it. */
    open fun postLoadingState(loading: Boolean) {
        backPressCallback.isEnabled = loading
    }

    fun setNoPhotosVisible(visible: Boolean) {
        noPhotosView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A new list keeps only the selected items still in it. */
    fun onItemsChanged(items: List<ListItem>) {
        if (selectedItems.retainAll(items.filterIsInstance<MediaItem>().toSet())) notifySelectionChanged()
    }

    fun setData(items: List<MediaItem>) {
        setNoPhotosVisible(items.isEmpty())
        adapter.submitList(items)
    }

    open fun notifySelectionChanged() {
        if (isSelectMode()) EventBus.getDefault().post(SelectSizeChangeEvent(selectedItems.size, isAllSelected()))
    }

    /** Action 0 of the entry adds its item to the selection, 1 removes it. */
    open fun onSelectedChangedEvent(event: MediaItemEntry) {
        if (event.index == 0) {
            if (!selectedItems.contains(event.mediaItem)) selectedItems.add(event.mediaItem)
        } else {
            selectedItems.remove(event.mediaItem)
        }
        notifySelectionChanged()
    }

    fun setItemSelected(position: Int, checked: Boolean) {
        val item = adapter.getItem(position) as? MediaItem ?: return
        onSelectedChangedEvent(MediaItemEntry(if (checked) 0 else 1, item))
        adapter.notifyItemChanged(position)
    }

    fun selectAll() {
        selectedItems.clear()
        adapter.currentList().filterIsInstanceTo(selectedItems)
        onSelectionStateChanged()
    }

    fun clearSelection() {
        selectedItems.clear()
        onClearData()
    }

    // What a select bar's callback (app.events2.MultiListener) asks of the page: reload its media,
    // redraw its grid; on the home pager, whether it is the page shown (pages are tagged "f" and
    // their position).
    fun requestRefresh() = refreshData()

    fun notifyDataChanged() = adapter.notifyAllItems()

    val isCurrentTab get() = (parentFragment as? HomeViewPagerFragment)?.let { tag == "f" + it.mViewPager.currentItem } ?: isResumed

    companion object {
        /** Slides the fast scroll bar out at the right edge. */
        @JvmStatic
        fun animateScrollBar(fragment: BaseMediaFragment) {
            fragment.scrollBar?.let { it.animate().translationX(it.width.toFloat()).setDuration(300L).start() }
        }
    }

    /** Leaves select mode with an empty selection. */
    fun exitSelectMode() {
        postLoadingState(false)
        selectedItems.clear()
        onItemsReset()
        notifySelectionChanged()
        onDataLoaded()
        backPressCallback.isEnabled = false
        adapter.notifyAllItems()
        EventBus.getDefault().post(SelectModeChangeEvent(false))
    }
}
