/*
 * Runs a multi-slot media picker page. Arguments read in onCreate set the media filter, the number
 * of slots and a duration label for each slot. The view built in onCreateView holds an album
 * drop-down card, optional photo/video/mix tabs, a child list fragment and a horizontal strip of
 * slots. The grid itself lives in a SelectBaseFragment child, and tab or album changes push the
 * album and pick type into it through refreshSelectList. Main-thread EventBus events fill or clear
 * slots, reload media and reset the album, and the next button returns the chosen URIs, paths and
 * MIME types as the activity result.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel
import com.google.android.material.tabs.TabLayout
import album.AlbumAdapter
import com.bumptech.glide.e_2.Companion.commit
import com.bumptech.glide.e_2.Companion.forEachFragment
import config.ConfigChecker
import app.media.dispatch.MultiDispatcher
import app.event2.MediaItemEntry
import event.RestoreAlbumEvent
import java.text.DecimalFormat
import java.text.Format
import kotlinx.coroutines.launch
import events.MemoryUpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import gallery.SelectionAdapter
import gallery.selection.SelectedItem
import gallery.util.GalleryUtils

/**
 * Implements View.OnClickListener itself, so every clickable view registered in onCreateView
 * routes to onClick and is told apart by its view id.
 */
class AlbumSelectPageFragment : Fragment(), View.OnClickListener {
    /**
     * When false, taps on the album button and on the grey mask no longer open or close the album
     * card, but the lottie hint is still dismissed.
     */
    var albumCardEnabled: Boolean = true
    private lateinit var upDownLayout: ViewGroup
    lateinit var upDownImage: ImageView
    lateinit var popupText: TextView
    lateinit var albumCard: ViewGroup
    lateinit var albumCardMask: View
    lateinit var albumAdapter: AlbumAdapter


    /**
     * Both view models are scoped to the hosting activity; this one only receives the permission
     * request from the no-permission tip.
     */
    private val mediaViewModel: SimpleViewModel by activityViewModels()
    /**
     * Supplies the album list observed in onViewCreated and receives the filled-slot list from
     * updateMultiNextState and onCreate.
     */
    private val selectViewModel: MediaViewModel by activityViewModels()


    // album item on selected
    var currentAlbum: AlbumItem? = null
    /**
     * Assigned in onViewCreated, either as a new child or from childFragmentManager after
     * recreation; refreshSelectList and the slot events throw if they run before that.
     */
    lateinit var mSelectListFragment: SelectBaseFragment
    /**
     * Filter sent to the list fragment; the tab mapping uses 1 for mixed, 2 for photos and 4 for
     * videos.
     */
    var pickType = 1
    /**
     * Only the value 1 makes the photo/video/mix tabs appear; it is also the type passed to
     * loadMediaItems.
     */
    private var mediaType = 1


    private var containsVideo4K = true //是否包含4K视频,默认包含
    /**
     * Replaced in onCreate by the number of supplied video durations when any are given.
     */
    private var maxSelectCount = 9 //最大可选择数量，默认9
    private var containsCameraButton = false
    private var fullScreen = false

    //图集时间长度数组
    private var videoDurations: LongArray = longArrayOf()
    /**
     * One entry per slot, built in onCreate; an entry whose mediaItem is null is an empty slot.
     * The same list instance is handed to SelectionAdapter, so slot edits made here show up once
     * the adapter is notified.
     */
    val selectedItems: ArrayList<SelectedItem> = arrayListOf()

    private lateinit var multiNextButton: ImageView
    private lateinit var multiTips: TextView
    lateinit var selectedLayoutManager: LinearLayoutManager
    lateinit var selectedAdapter: SelectionAdapter
    private lateinit var lottieAnimator: LottieAnimationView
    private lateinit var tipsNeedMorePermission: View


    // 是不是第一次刷新图列表了
    private var firstLoad: Boolean = true
    private val mediaCallback = DelegatingCallback(this, 1)
    private val selectCallback = MultiDispatcher(this, 28)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_multi_picker_layout, container, false)
        //关闭按钮
        root.findViewById<View>(R.id.button_close).setOnClickListener(this)
        //图集cardview
        albumCard = root.findViewById(R.id.album_card)
        //图集卡片灰色mask
        albumCardMask = root.findViewById(R.id.album_card_mask)
        albumCardMask.setOnClickListener(this)
        //图集按钮上的“下拉”箭头
        upDownImage = root.findViewById(R.id.image_up_down)
        //可以点击展开图集列表的整个area
        upDownLayout = root.findViewById(R.id.album_layout)
        upDownLayout.setOnClickListener(this)
        //点击“图集”按钮时，展开图集二级界面的lottie动画
        lottieAnimator = root.findViewById(R.id.lottieAnimator)
        // The flag is shared through SelectMediaFragment and cleared in onClick once the album
        // button is tapped, so later pages skip the hint.
        if (SelectMediaFragment.showTipsAnimation) { //展示lottie动画
            lottieAnimator.playAnimation()
        } else {
            lottieAnimator.visibility = View.GONE
        }
        //照片视频切换
        if (mediaType == 1) {
            val tabLayout: TabLayout = root.findViewById(R.id.fl_tab)
            tabLayout.visibility = View.VISIBLE
            val tabs: List<Int>
            // Each order puts the starting filter first. TabLayout selects the first tab added,
            // and the listener is attached only after all tabs exist, so that initial selection
            // does not call refreshSelectList.
            when (pickType) {
                1 -> {
                    tabs = listOf(
                        R.string.fenvaro_text_mix, R.string.fenvaro_title_photo,
                        R.string.fenvaro_title_video
                    )
                }

                2 -> {
                    tabs = listOf(
                        R.string.fenvaro_title_photo, R.string.fenvaro_title_video,
                        R.string.fenvaro_text_mix
                    )
                }

                4 -> {
                    tabs = listOf(
                        R.string.fenvaro_title_video, R.string.fenvaro_title_photo,
                        R.string.fenvaro_text_mix
                    )
                }

                else -> tabs = listOf()
            }
            for (tab in tabs) {
                tabLayout.addTab(tabLayout.newTab().setId(tab).setText(tab))
            }

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs are matched by their displayed text against the same string resources,
                    // so pickType follows the tapped label whatever its position.
                    when (tab.text) {
                        getString(R.string.fenvaro_title_photo) -> {
                            pickType = 2
                        }

                        getString(R.string.fenvaro_title_video) -> {
                            pickType = 4
                        }

                        getString(R.string.fenvaro_text_mix) -> {
                            pickType = 1
                        }
                    }
                    refreshSelectList()

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        //图集
        popupText = root.findViewById(R.id.folderName)
        // Only an album set before the view was created is shown here; otherwise the folder label
        // is left unchanged.
        if (currentAlbum != null) {
            popupText.text = currentAlbum!!.getDisplayName(popupText.context)
        }
        //保存按钮
        multiNextButton = root.findViewById(R.id.next)
        multiNextButton.setOnClickListener(this)
        // Starts disabled; updateMultiNextState sets the real state later, and it can only run
        // after multiNextButton has been assigned.
        multiNextButton.isEnabled = false
        //说明
        multiTips = root.findViewById(R.id.tips)
        val albumRecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view_file_picker_dirs_list)
        albumAdapter = AlbumAdapter(layoutInflater, mediaCallback)
        albumRecyclerView.adapter = albumAdapter
        albumRecyclerView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.VERTICAL, false)

        //featured selected list
        val recyclerView = root.findViewById<RecyclerView>(R.id.multi_recycler_view)
        selectedLayoutManager = LinearLayoutManager(
            recyclerView.context, LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.layoutManager = selectedLayoutManager
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Passing selectedItems by reference lets onSelectedChangedEvent edit slots in place and
        // then only notify the adapter.
        selectedAdapter = SelectionAdapter(layoutInflater, selectedItems, selectCallback)
        recyclerView.adapter = selectedAdapter
        //检查权限-提示
        tipsNeedMorePermission = root.findViewById(R.id.view_no_permission)
        tipsNeedMorePermission.setOnClickListener(this)

        // init received data
        multiTips.text = getString(R.string.fenvaro_maximum_choices, maxSelectCount)
        updateMultiNextState()
        // Fullscreen pages draw behind the system bars; otherwise the root reserves space for
        // them.
        root.fitsSystemWindows = !fullScreen
        return root
    }

    override fun onResume() {
        super.onResume()
        // The tip is shown only where partial media access is supported, and only while
        // hasStoragePermission reports no permission.
        if (ConfigChecker.isPartialAccessSupported()) {
            val permissionGranted: Boolean = GalleryUtils.hasStoragePermission(requireContext(), false)
            tipsNeedMorePermission.visibility = if (permissionGranted) View.GONE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        val ctx = view
        if (ctx != null) {
            // Resolves the mask colour from the current theme, falling back to magenta if the
            // attribute is missing; the TypedArray is recycled right after reading.
            val tv = ctx.context.obtainStyledAttributes(intArrayOf(R.attr.mediaItemGroupLabelBackground))
            val color = tv.getColor(0, Color.MAGENTA)
            tv.recycle()
            albumCardMask.setBackgroundColor(color)
        }
        GalleryUtils.registerSubscriber(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // subscribe eventbus
        GalleryUtils.registerSubscriber(this)
        // initialize select list fragment
        if (savedInstanceState == null) {
            // On a fresh start, the child list fragment is built here with the slot limit, 4K
            // flag, album, pick type and camera button setting, then committed through
            // SelectListAdder.
            mSelectListFragment = SelectBaseFragment().also { lf: SelectBaseFragment ->
                lf.maxSelectCount = maxSelectCount
                lf.containVideo4K = containsVideo4K
                lf.currentAlbum = this.currentAlbum
                lf.mediaType = this.pickType
                lf.containCameraBtn = this.containsCameraButton
            }
            // Only the first entry of videoDurations is passed as the minimum video duration.
            if (videoDurations.isNotEmpty()) {
                val minimum = videoDurations[0]
                mSelectListFragment.minVideoDuration = minimum
            }
            val rootList = childFragmentManager
            rootList.commit(true, SelectListAdder(this))
        } else { // get fragment from manager after recreate
            val rootList = childFragmentManager
            // After recreation, the children already in childFragmentManager are passed to
            // SelectListCapturer instead of committing a new list fragment.
            rootList.forEachFragment(SelectListCapturer(this))
        }
        // Observed with the view lifecycle, so album updates stop when this view is destroyed and
        // start again for a new view.
        selectViewModel.albumList.observe(viewLifecycleOwner) { albums: List<AlbumItem> ->
            albumAdapter.submitList(albums)
            if (firstLoad && albums.isNotEmpty()) {
                firstLoad = false
            }
        }

        // refresh data
        onMemoryUpdatedEvent(null)

    }

    /**
     * @param show: animate to visible if true, hide otherwise
     */
    fun animateAlbumCard(show: Boolean) {
        // Height is read when the call is made; before the card is laid out it is 0, so only the
        // fades have any effect.
        val height: Float = albumCard.height.toFloat()
        // Showing slides the card from one full height above its place down to 0, and hiding runs
        // the reverse; a 600 px card moves from -600 to 0 over 500 ms.
        val translateAnimator = ValueAnimator.ofFloat(
            if (show) -height else 0f, if (show) 0f else -height
        ).apply {
            duration = 500
            // translate imitates the dragging
            addUpdateListener {
                val translationY = it.animatedValue as Float
                albumCard.translationY = translationY
            }
        }
        val alphaAnimator = ValueAnimator.ofFloat(
            if (show) 0f else 1f, if (show) 1f else 0f
        ).apply {
            duration = 500
            addUpdateListener { albumCard.alpha = it.animatedValue as Float }
        }
        // The grey mask peaks at 0.9 alpha rather than full opacity.
        val maskAnimator = ValueAnimator.ofFloat(
            if (show) 0f else 0.9f, if (show) 0.9f else 0f
        ).apply {
            duration = 500
            addUpdateListener {
                albumCardMask.alpha = it.animatedValue as Float
                // Visibility is set on every animation frame from the target state, not from the
                // current alpha.
                albumCardMask.visibility = if (show) View.VISIBLE else View.GONE
            }
        }
        // start!
        translateAnimator.start()
        alphaAnimator.start()
        maskAnimator.start()
    }


    /**
     * Publishes the filled items first, then counts the filled slots. The button is enabled and
     * selected only when that count reaches maxSelectCount: with 3 slots and 2 filled it stays
     * disabled, and filling the third enables it.
     */
    fun updateMultiNextState() {
        selectViewModel.selectedMediaList.setValue(selectedItems.mapNotNull { it.mediaItem })

        var count = 0
        for (selectItem in selectedItems) {
            if (selectItem.mediaItem != null) {
                count++
            }
        }
        if (count <= 0) {
            multiNextButton.isSelected = false
            multiNextButton.isEnabled = false
        } else if (count >= maxSelectCount) {
            multiNextButton.isEnabled = true
            multiNextButton.isSelected = true
        } else {
            multiNextButton.isSelected = false
            multiNextButton.isEnabled = false
        }
    }

    //指定相册的媒体item列表
    fun refreshSelectList() {

        // The camera button is kept only for the mixed type 1 and is turned off for photo or video
        // filters; the field itself is not changed.
        var containsCameraButton = this.containsCameraButton
        if (containsCameraButton) {
            containsCameraButton = pickType == 1
        }
        val currentAlbum = this.currentAlbum
        val pickType = this.pickType
        val lf = mSelectListFragment
        // The old type and album are stored on the list fragment before being overwritten, so it
        // holds both old and new values when refreshMediaList runs.
        lf.previousMediaType = lf.mediaType
        lf.previousAlbum = lf.currentAlbum
        lf.currentAlbum = currentAlbum
        lf.mediaType = pickType
        lf.containCameraBtn = containsCameraButton
        lf.refreshMediaList()

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_close -> {
                //关闭
                activity?.finish()
            }

            R.id.album_card_mask -> {
                //关闭album card 灰色mask
                if (!albumCardEnabled) return
                animateAlbumCard(false)
                upDownImage.isSelected = false
            }

            R.id.album_layout -> { // 图集按钮
                if (albumCardEnabled) { // open / close album card
                    // The selected state of upDownImage doubles as the card's open flag, which
                    // keeps the arrow and the card in step.
                    val newState = !upDownImage.isSelected
                    animateAlbumCard(newState)
                    upDownImage.isSelected = newState
                }

                // remove lottie animation
                if (lottieAnimator.isAnimating) {
                    lottieAnimator.cancelAnimation()
                    lottieAnimator.visibility = View.GONE
                    SelectMediaFragment.showTipsAnimation = false
                }
            }

            R.id.next -> {
                //保存按钮
                val l = ArrayList<Uri?>()
                val mimeTypes = ArrayList<String?>()
                val left = ArrayList<String?>()
                for (selectItem in selectedItems) {

                    selectItem.mediaItem?.let { mediaItem ->
                        l.add(mediaItem.getUri())
                        left.add(mediaItem.path)
                        mimeTypes.add(mediaItem.mimeType)
                    }
                }

                val intent = Intent().apply {
                    putParcelableArrayListExtra("key-select-uris", l)
                    putStringArrayListExtra("key-select-paths", left)
                    putStringArrayListExtra("key-select-mime-types", mimeTypes)
                    // With exactly one item, its URI is also set as the intent data, so it is
                    // available through getData.
                    if (l.size == 1) {
                        data = l[0]
                    }
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                // Zero resource ids suppress the transition animation when the activity closes.
                activity?.overridePendingTransition(0, 0)

                activity?.finish()
            }

            R.id.view_no_permission -> {
                // Passes the tap on the missing-permission tip to the shared view model.
                mediaViewModel.triggerAction(true)
            }


            else -> {

            }
        }



    }


    /**
     * Runs on the main thread. The event argument is ignored, which lets onViewCreated call this
     * with null to start the first load. The load runs in the view model's scope, so it continues
     * if the fragment goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent?) {
        val value = selectViewModel
        val mediaType = this.mediaType
        value.viewModelScope.launch {
            value.loadMediaItems(mediaType)
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemEntry) {
        // The adapter's selected position marks the slot that receives the next picked item.
        val selectedIndex = selectedAdapter.selectedPosition
        val index = event.index
        val item = event.mediaItem

        // A non-zero index means the item is being deselected: the slot holding the same id is
        // emptied and becomes the selected slot, so the next pick refills it.
        if (index != 0) {
            for ((i, selectItem) in selectedItems.withIndex()) {
                val mediaItem = selectItem.mediaItem
                if (mediaItem != null && item.id == mediaItem.id) {
                    selectItem.mediaItem = null
                    selectedAdapter.selectItem(i)
                    break
                }
            }
        } else {
            // Index 0 places the item into the selected slot, after removing any item already
            // there from the list fragment's selection. Example: slots [A, empty, C] with slot 1
            // selected and new item B give [A, B, C]; no empty slot remains, so slot 1 is only
            // redrawn.
            val destItem = selectedAdapter.getItem(selectedIndex)
            // If getItem returns null nothing is placed, but the next-button state is still
            // refreshed below.
            if (destItem != null) {
                // remove older item
                destItem.mediaItem?.let {
                    mSelectListFragment.removeSelectedItem(it)
                }
                // place the new item in the selected slot
                destItem.mediaItem = item
                // select the next empty slot, or refresh the current one if none is left
                var emptyFound = false
                for ((emptyIndex, selectItem) in selectedItems.withIndex()) {
                    if (selectItem.mediaItem == null) {
                        selectedAdapter.selectItem(emptyIndex)
                        emptyFound = true
                        break
                    }
                }

                if (!emptyFound) {
                    selectedAdapter.notifyItemChanged(selectedIndex)
                }
            }
        }

        // Runs on both paths, so the view model and the button reflect every slot change.
        updateMultiNextState()

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RestoreAlbumEvent) {
        // Switches to the album at adapter position 0 and refreshes the grid; with an empty album
        // list nothing happens.
        val album = albumAdapter.getItem(0)
        if (album != null) {
            this.currentAlbum = album
            refreshSelectList()
            // The label is updated only while the fragment is attached to a context.
            val context = this.context
            if (context != null) {
                popupText.text = album.getDisplayName(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        if (bundle != null) {
            this.containsVideo4K = bundle.getBoolean("args-contain-video-4K")
            // fullscreen
            this.fullScreen = bundle.getBoolean("key-full-screen")

            this.containsCameraButton = bundle.getBoolean("args-contain-camera-btn")
            val videoDurations = bundle.getLongArray("key-select-video-times")
            if (videoDurations != null) {
                this.videoDurations = videoDurations
            }
            // A missing key yields 0 from getInt.
            var mediaTypeTemp = bundle.getInt("args-media-type")

            // When the lowest bit is set, the tabs are shown and that bit is dropped to get the
            // starting filter; otherwise the value is used as is. Examples: 3 gives mediaType 1
            // and pickType 2, 5 gives 1 and 4, 1 gives 1 and 1, and 4 gives 4 and 4.
            this.mediaType = if ((mediaTypeTemp and 1) == 1) 1 else mediaTypeTemp
            if (mediaType == 1) {
                mediaTypeTemp = if (mediaTypeTemp > 1) mediaTypeTemp xor 1 else 1
            }
            this.pickType = mediaTypeTemp

        }


        // guard
        if (videoDurations.isEmpty()) return

        // Reached only with durations supplied: each duration becomes one slot, and the slot count
        // becomes the selection limit.
        maxSelectCount = videoDurations.size
        for (i in 0 until maxSelectCount) {
            val duration = videoDurations[i]
            val sb = StringBuilder()
            // A duration of -1 leaves the slot label empty.
            if (duration != -1L) {
                // Whole seconds are taken first, so the minute branch drops any leftover
                // milliseconds. Examples: 90500 ms gives "1.50m", 120000 ms gives "2m", 45000 ms
                // gives "45s" and 2500 ms gives "2.50s".
                val seconds = (duration / 1000).toInt()
                val minutes = seconds / 60
                // DecimalFormat uses the default locale's decimal separator, so the labels can
                // show a comma instead of a point.
                val format: Format = DecimalFormat("0.00")
                if (minutes > 0) {
                    // Leftover seconds become a fraction of a minute rather than seconds, so 90 s
                    // reads 1.50 and not 1:30.
                    val fraction = seconds % 60 * 1.0f / 60
                    if (fraction == 0f) {
                        sb.append(minutes)
                        sb.append("m")
                    } else {
                        sb.append(format.format(minutes + fraction))
                        sb.append("m")
                    }
                } else {
                    val fraction = duration % 1000 * 1.0f / 1000
                    if (fraction == 0f) {
                        sb.append(seconds)
                        sb.append("s")
                    } else {
                        sb.append(format.format(seconds + fraction))
                        sb.append("s")
                    }
                }
            }
            val left: String = sb.toString()

            // Each slot keeps its index, its label and the raw duration.
            selectedItems.add(i, SelectedItem(i, left, duration))
        }

        // All slots are still empty here, so an empty list is published.
        selectViewModel.selectedMediaList.setValue(selectedItems.mapNotNull { it.mediaItem })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus subscription made in onViewCreated and onStart.
        GalleryUtils.unregisterSubscriber(this)
    }


}
