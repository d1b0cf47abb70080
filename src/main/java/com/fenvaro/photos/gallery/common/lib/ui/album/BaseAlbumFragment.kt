/*
 * Shows a grid of albums in a RecyclerView and manages a multi-select mode driven by a bottom
 * control bar, leaving the layout, the loader and the album LiveData to subclasses. onViewCreated
 * wires the adapter, the 12-span grid, the event-bus subscription and three LiveData observers,
 * then starts the first load, whose result replaces the adapter's data. A tap either toggles an
 * item's selection, keeping selectedAlbums in step with each item's isSelect flag and refreshing
 * the bar, or hands the item to openAlbumItem, which picks a destination fragment by hierarchyKey
 * and replaces it into a container. Selection, pending-interstitial and pin state survive
 * recreation through onSaveInstanceState and onCreate.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.e_2.Companion.commit
import com.bumptech.glide.e_2.Companion.forEachFragment
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumFragment as AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import fenvaro.gallery.widgets.widgets.SelectAlbumControlBar
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.ext.ReplaceFragmentAction
import adapter.AlbumAdapter
import app.adapters.MultiHandler
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.gallery.ui.GridItemDecoration
import app.input.ProgressDialog as LoadingDialog
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import gallery.util.GalleryUtils
import events.MemoryUpdatedEvent
import pin.SetPinFragment
import app.scroll.ScrollDispatcher
import settings.SettingsHolder
import sort.SortConfig
import state.AlbumViewState
import store.MediaChangeNotifier
import app.core2.TaggedHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.ArrayList
import com.fenvaro.photos.gallery.home.HomeViewPagerFragment

/**
 * onCreateView looks up R.id.gallery_recycler_view and R.id.gallery_control_bar in the layout from
 * getLayoutResId, so every subclass layout must contain both ids.
 */
abstract class BaseAlbumFragment : Fragment() {
    abstract fun getLayoutResId(): Int
    /**
     * Called with the current sortConfig on the first view creation, on each media change, on each
     * MemoryUpdatedEvent and through reloadAlbums.
     */
    abstract fun loadAlbums(sortConfig: SortConfig)
    /**
     * Each emission replaces the adapter's whole list and resets totalAlbumCount to its size.
     */
    abstract fun getAlbumsLiveData(): LiveData<List<AlbumItem>>
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for it shares this
     * instance and its viewState.
     */
    protected val viewModel: GalleryViewModel by activityViewModels()
    val galleryViewModel: GalleryViewModel get() = viewModel
    /**
     * Assigned in onCreateView and read in onViewCreated to build the adapter, so the adapter's
     * rows use the wrapped theme.
     */
    protected lateinit var themedInflater: LayoutInflater
    lateinit var progressDialog: LoadingDialog
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var albumAdapter: AlbumAdapter

    /**
     * The protected albumAdapter property already has a JVM getter named getAlbumAdapter, so this
     * function is renamed on the JVM to avoid a clashing signature.
     */
    @JvmName("albumAdapterOf")
    fun getAlbumAdapter() = albumAdapter
    /**
     * A null item at the position is ignored. Toggling adds the item to selectedAlbums only when
     * its flag turns on and removes it when it turns off, so the list never holds the same
     * selection twice.
     */
    private val onItemClick: (View, Int) -> Unit = { _, position ->
        val item = albumAdapter.getData(position)
        if (item != null) {
            if (selectMode) {
                item.isSelect = !item.isSelect
                if (item.isSelect) {
                    selectedAlbums.add(item)
                } else {
                    selectedAlbums.remove(item)
                }
                albumAdapter.notifyItemChanged(position)
                updateBottomBar()
            } else {
                openAlbumItem(item)
            }
        }
    }
    protected lateinit var bottomControlBar: SelectAlbumControlBar
    /**
     * Exposed as a plain field for Java callers; setSelectMode only updates the UI, so callers
     * must set this flag themselves.
     */
    @JvmField
    var selectMode = false
    val selectedAlbums = ArrayList<AlbumItem>()
    val albumList = ArrayList<AlbumItem>()
    /**
     * Compared with the selection size in updateBottomBar to tell whether every album is selected.
     */
    protected var totalAlbumCount = 0
    /**
     * Lets reloadAlbums defer loading to a later message on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 移动相册的目标路径
    private var pendingAlbumKey: String? = null

    // 等待移动的相册
    val pendingSelectedAlbums = ArrayList<AlbumItem>()
    var isFirstLoad = true
    /**
     * Its defaults are overwritten in onAttach from the stored sort preferences.
     */
    private var sortConfig = SortConfig()

    /**
     * While true, onResume reopens clickAlbumItem; clickAlbumItem is saved to the bundle only when
     * this is true, because reading the unset lateinit would throw.
     */
    private var showInterstitialAd = false
    private lateinit var clickAlbumItem: AlbumItem
    /**
     * Set when the pin screen is opened and cleared by selectionCallback. While it is true,
     * onViewCreated hands the callback again to a recreated SetPinFragment.
     */
    private var showSetPinFragment = false
    private var showRecyclerCheck = false

    var hasPendingUpdate = false
    private val selectionCallback = Runnable {
        showSetPinFragment = false
    }
    /**
     * Starts disabled, so back behaves normally until select mode enables it. One press leaves
     * select mode, clears the selection and disables the callback, so the next press goes back as
     * usual.
     */
    protected val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            selectMode = false
            setSelectMode(false)
            clearSelection()
            isEnabled = false
        }
    }

    val isSelectMode get() = selectMode

    // The album grid's tap and long press as MultiHandler kind 19 handles them read these names.
    val itemListener by lazy { MultiHandler(this, 19) }
    val selectBackCallback get() = backPressedCallback
    /**
     * Delegates to the lateinit field, so reading it before an album is assigned throws.
     */
    var clickedAlbum by ::clickAlbumItem
    var interstitialShown by ::showInterstitialAd

    fun updateSelectUi(selectMode: Boolean) = setSelectMode(selectMode)

    fun updateSelectCount() = updateBottomBar()

    fun openAlbum(item: AlbumItem) = openAlbumItem(item)

    /** Leaves select mode with an empty selection, as a back press does. */
    fun exitSelectMode() = backPressedCallback.handleOnBackPressed()

    /**
     * Registering with this fragment as the owner ties the callback to the fragment's lifecycle.
     * The sort preferences are reread on every attach, defaulting to 3 and 2.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        progressDialog = LoadingDialog(context)
        if (activity != null)
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(
                this, backPressedCallback
            )

        val prefs = SettingsHolder.getInstance(context).preferences
        sortConfig.sortMode = prefs.getInt("key-album-sort-mode", 3)
        sortConfig.sortOrder = prefs.getInt("key-album-sort-order", 2)
    }

    /**
     * Declared final, so subclasses shape the screen only through getLayoutResId and onViewReady.
     */
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val themeHelper = TaggedHolder.instance
        // TaggedHolder is a shared instance created on first use; later views only refresh its
        // context, held weakly so the helper does not keep the context alive.
        if (themeHelper == null) {
            val newHelper = TaggedHolder()
            newHelper.themeMode = SettingsHolder.getInstance(context).preferences.getInt("key_theme", -1)
            newHelper.contextRef = WeakReference(context)
            TaggedHolder.instance = newHelper
        } else {
            themeHelper.contextRef = WeakReference(context)
        }
        // Night mode selects the DayNight theme with an action bar; otherwise the NoActionBar
        // variant is used.
        val theme = TaggedHolder.instance!!.isNightMode()
        val themeResId = if (theme) {
            androidx.appcompat.R.style.Theme_AppCompat_DayNight
        } else {
            androidx.appcompat.R.style.Theme_AppCompat_DayNight_NoActionBar
        }
        // 创建新的主题上下文
        val themedContext = ContextThemeWrapper(inflater.context, themeResId)
        // A cloned inflater carries the wrapped theme without altering the activity's own
        // inflater.
        themedInflater = inflater.cloneInContext(themedContext)
        val itemView = themedInflater.inflate(getLayoutResId(), container, false)
        recyclerView = itemView.findViewById(R.id.gallery_recycler_view)
        bottomControlBar = itemView.findViewById<SelectAlbumControlBar>(R.id.gallery_control_bar)
        return itemView
    }

    /**
     * Keys are prefixed with the concrete class's simple name, matching how onSaveInstanceState
     * writes them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            val prefix = this@BaseAlbumFragment.javaClass.simpleName
            selectMode = getBoolean(prefix + "key-select-mode")
            val key = prefix + "key-select-album-items"
            getParcelableArrayList<AlbumItem>(key)?.let { selectedAlbums.addAll(it) }
            showInterstitialAd = getBoolean(prefix + "key-show-interstitial-ad")
            // Present only when the interstitial flag was saved as true.
            getParcelable<AlbumItem>(prefix + "key-album-item")?.let { clickAlbumItem = it }
            showSetPinFragment = getBoolean(prefix + "key-show-set-pin-fragment")
        }
        arguments?.let {
            showRecyclerCheck = it.getBoolean("key-show-recycler_check")
        }
    }

    /**
     * The selection is copied into a fresh list before it is stored.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        val prefix = javaClass.simpleName
        outState.putBoolean(prefix + "key-select-mode", selectMode)
        outState.putParcelableArrayList(
            prefix + "key-select-album-items", ArrayList<AlbumItem>().apply {
                addAll(selectedAlbums)
            })
        outState.putBoolean(prefix + "key-show-interstitial-ad", showInterstitialAd)
        if (showInterstitialAd) {
            outState.putParcelable(prefix + "key-album-item", clickAlbumItem)
        }
        outState.putBoolean(prefix + "key-show-set-pin-fragment", showSetPinFragment)
        // Saving also resets the shared viewState to AlbumViewState(0); this fragment's own
        // observer answers that value with updateBottomBar.
        viewModel.viewState.value = AlbumViewState(0)
    }

    /**
     * The order matters: the adapter and observers exist before loadAlbums runs, so the first
     * result reaches the grid, and the restored select mode is reapplied only once the bar and
     * adapter are ready.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 注册当前Fragment
        GalleryUtils.registerSubscriber(this)

        bottomControlBar.mCallback = controlBarCallback

        recyclerView = view.findViewById(R.id.gallery_recycler_view)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        albumAdapter = AlbumAdapter(themedInflater, onItemClick)
        recyclerView.adapter = albumAdapter

        // Twelve spans let the span lookup size items in fractions of a row; for example, an item
        // given 4 spans fills a third of the row and one given 3 fills a quarter.
        val gridLayoutManager = GridLayoutManager(view.context, 12)
        val orientation = view.context.resources.configuration.orientation
        gridLayoutManager.spanSizeLookup = ScreenCallback(albumAdapter, orientation)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(
            GridItemDecoration(
                view.context, R.dimen.gallery_dp_8
            )
        )
        recyclerView.addOnScrollListener(ScrollDispatcher(this))
        onViewReady(view)

        // Any media change reloads with the current sort settings.
        MediaChangeNotifier.mediaChanged.observe(viewLifecycleOwner) {
            loadAlbums(sortConfig)
        }
        getAlbumsLiveData().observe(viewLifecycleOwner) { albums ->
            totalAlbumCount = albums.size
            albumAdapter.data.clear()
            albumAdapter.data.addAll(albums)
            albumAdapter.notifyDataSetChanged()
        }
        // Any viewState change refreshes the bar from the current selection.
        viewModel.viewState.observe(viewLifecycleOwner) {
            updateBottomBar()
        }
        loadAlbums(sortConfig)

        // Restored select mode needs its bar shown, its buttons refreshed and back handling turned
        // on again.
        if (selectMode) {
            setSelectMode(selectMode)
            updateBottomBar()
            backPressedCallback.isEnabled = true
        }
        // A SetPinFragment restored by the fragment manager no longer holds this fragment's
        // callback, so it is attached again here.
        if (showSetPinFragment) {
            activity?.supportFragmentManager?.let {
                it.forEachFragment { fragment ->
                    if (fragment is SetPinFragment) {
                        fragment.selectionCallback = selectionCallback
                    }
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 6 runs the move recorded by moveAlbumCallback
     * and does nothing if no target or no albums were recorded; requests 4 and 2 both reload.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6 -> {
                    if (pendingAlbumKey != null && pendingSelectedAlbums.isNotEmpty()) {
                        progressDialog.setTitleRes(R.string.gallery_move_to_gallery)
                        viewModel.moveToAlbum(
                            pendingAlbumKey!!,
                            pendingSelectedAlbums,
                        )
                    }
                }

                4 -> {
                    reloadAlbums()
                }
                2 -> {
                    reloadAlbums()
                }
            }
        }
    }

    /**
     * Pairs with the registration in onViewCreated, so each new view registers once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        GalleryUtils.unregisterSubscriber(this)
    }

    /**
     * Each action does nothing when nothing is selected.
     */
    private val controlBarCallback = object : SelectAlbumControlBar.Callback {
        // Only the first selected album is read, and its isTop is inverted; for example, a pinned
        // album is sent with false. The bar enables this button only when exactly one album is
        // selected.
        override fun onMarkTop() {
            if (selectedAlbums.isNotEmpty()) {
                val firstAlbum = selectedAlbums[0]
                val newTopState = !firstAlbum.isTop
                val keys = HashSet<String>().apply {
                    add(firstAlbum.id)
                }
                viewModel.markTop(keys, newTopState)
            }
        }

        override fun onRename() {
            if (selectedAlbums.isNotEmpty()) {
                viewModel.renameAlbum(selectedAlbums[0])
            }
        }

        override fun onDelete() {
            if (selectedAlbums.isNotEmpty()) {
                // A copy is passed because clearSelection empties selectedAlbums right after.
                viewModel.deleteAlbums(ArrayList(selectedAlbums))
                clearSelection()
            }
        }
    }

    // 记录移动目标与待移动的相册
    val moveAlbumCallback: (String, List<AlbumItem>) -> Unit = { path, albums ->
        pendingAlbumKey = path
        pendingSelectedAlbums.clear()
        pendingSelectedAlbums.addAll(albums)
    }

    /**
     * Runs during onViewCreated after the grid is set up and before the observers and the first
     * load.
     */
    protected open fun onViewReady(view: View) {}

    /**
     * Delivered on the main thread, so loadAlbums runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdate(event: MemoryUpdatedEvent) {
        loadAlbums(sortConfig)
    }

    /**
     * Rebuilds selectedAlbums from the items whose isSelect flag is already set, without changing
     * any flag; for example, if 2 of 5 items are flagged, the selection becomes those 2. Every row
     * is then rebound.
     */
    fun selectAll() {
        selectedAlbums.clear()
        val size = albumAdapter.data.size
        for (i in 0..<size) {
            val data = albumAdapter.getData(i)
            if (data != null && data.isSelect) {
                selectedAlbums.add(data)
            }
        }
        updateBottomBar()
        albumAdapter.notifyItemRangeChanged(
            0, albumAdapter.data.size
        )
    }

    /**
     * Posts the count and an all-selected flag that needs at least one album; for example, 3 of 3
     * gives true, while 0 of 0 gives false. Rename and mark-top are enabled only for exactly one
     * album, and delete for any selection.
     */
    protected open fun updateBottomBar() {
        EventBus.getDefault().post(
            SelectSizeChangeEvent(
                selectedAlbums.size, selectedAlbums.size > 0 && selectedAlbums.size == totalAlbumCount
            )
        )
        // 根据选中数量更新底部操作栏的按钮状态
        val size = selectedAlbums.size
        bottomControlBar.mRenameLayout.isEnabled = size == 1
        bottomControlBar.mRenameView.isEnabled = size == 1
        bottomControlBar.mDeleteLayout.isEnabled = size > 0
        bottomControlBar.mDeleteView.isEnabled = size > 0
        bottomControlBar.mMarkTopLayout.isEnabled = size == 1
        bottomControlBar.mMarkTopView.isEnabled = size == 1
        // The mark-top button's selected state mirrors the first selected album, and the label
        // below follows it.
        if (size >= 1) {
            val firstAlbum = selectedAlbums[0]
            bottomControlBar.mMarkTopView.isSelected = firstAlbum.isTop
        } else {
            bottomControlBar.mMarkTopView.isSelected = false
        }
        val markTopView = bottomControlBar.mMarkTopView
        if (markTopView is TextView) {
            markTopView.setText(if (markTopView.isSelected) R.string.cancel_top else R.string.mark_top)
        }
    }

    /**
     * Posts the mode change and shows or hides the bar; it does not touch the selectMode field.
     */
    open fun setSelectMode(selectMode: Boolean) {
        EventBus.getDefault().post(SelectModeChangeEvent(selectMode))
        bottomControlBar.isVisible = selectMode
    }

    /**
     * Null adapter entries are skipped. All rows are rebound so the cleared flags show.
     */
    fun clearSelection() {
        albumAdapter.data.forEach { it?.isSelect = false }
        selectedAlbums.clear()
        updateBottomBar()
        albumAdapter.notifyItemRangeChanged(
            0, albumAdapter.data.size
        )
    }

    // The home pager's select bar (app.events2.MultiListener kind 26) on the album page: whether
    // it is the page shown (pages are tagged "f" and their position).
    val isCurrentTab get() = (parentFragment as? HomeViewPagerFragment)?.let { tag == "f" + it.mViewPager.currentItem } ?: isResumed

    fun requestAlbumRefresh() = reloadAlbums()

    fun clearAlbumSelection() = clearSelection()

    fun notifyAlbumDataChanged() = albumAdapter.notifyDataSetChanged()

    /**
     * Posting defers the load to the main thread, even when the call comes from elsewhere or
     * during a callback.
     */
    fun reloadAlbums() {
        mainHandler.post {
            loadAlbums(sortConfig)
        }
    }

    /**
     * The destination is chosen by hierarchyKey. Key 18 opens nothing; 4 opens the recycle bin
     * with this fragment's arguments; 8 opens the pin screen and records that it is showing; 5
     * opens AlbumFragment with the type from getChildFragmentType; any other key opens the child
     * album screen with the tapped item.
     */
    fun openAlbumItem(data: AlbumItem) {
        val (fragment, tag) = when (data.hierarchyKey) {
            18 -> return
            4 -> {
                RecycleBinFragment().apply { arguments = this@BaseAlbumFragment.arguments } to RecycleBinFragment::class.java.simpleName
            }

            8 -> {
                showSetPinFragment = true
                SetPinFragment().apply {
                    this.showRecyclerCheck = true
                    this.selectionCallback = this@BaseAlbumFragment.selectionCallback
                } to SetPinFragment::class.java.simpleName
            }

            5 -> {
                val args = arguments
                val fragmentType = getChildFragmentType()
                val albumFragment = AlbumFragment()
                albumFragment.arguments = args ?: Bundle()
                albumFragment.arguments!!.putInt(albumFragment.fragmentTypeKey, fragmentType)
                albumFragment to AlbumFragment::class.java.simpleName
            }

            else -> {
                val bundle = arguments ?: Bundle()
                bundle.putParcelable("key-album-item", data)
                AlbumChildFragment().apply {
                    arguments = bundle
                } to AlbumChildFragment::class.java.simpleName
            }
        }

        (activity as AppCompatActivity?)?.supportFragmentManager?.let {
            // The chosen fragment replaces the contents of R.id.setPinFragment under its class's
            // simple name as the tag.
            it.commit(
                true,
                ReplaceFragmentAction(R.id.setPinFragment, fragment, tag, true),
            )
        }
    }

    /**
     * Subclasses override this to change the type written for key-5 items.
     */
    open fun getChildFragmentType(): Int = 5

    /**
     * The flag is cleared before openAlbumItem runs, so a later resume does not open the album
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (showInterstitialAd) {
            // 打开相册前先取得广告实例
            if (context != null) {
                // The context check keeps requireActivity from throwing when the fragment is
                // detached.
                AdsHelper.getInstance(requireActivity().application)
            }
            showInterstitialAd = false
            openAlbumItem(clickAlbumItem)
        }
    }
}
