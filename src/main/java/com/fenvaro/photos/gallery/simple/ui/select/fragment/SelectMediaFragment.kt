/*
 * Hosts a media picker screen. It reads selection limits and media-type flags from the arguments
 * or saved state, then builds the header, the type tabs, an album drop-down card and a horizontal
 * strip of picked items, and places a child SelectBaseFragment that shows the media grid. Picks
 * arrive as EventBus MediaItemEntry events, which update selectedItems, the strip adapter that
 * shares that same list, the count and the next button, and a copy published to
 * MediaViewModel.selectedMediaList. applySelectListState pushes the current album, type and camera
 * flag into the child. confirmSelection either returns URIs, paths and MIME types to the calling
 * activity or starts an ExportLauncher.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import adapters.DBUtil
import album.AlbumAdapter
import app.editor2.ExportLauncher
import app.editor.adapter.MixedItemAdapter
import events.MemoryUpdatedEvent
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event2.MediaItemEntry
import event.RestoreAlbumEvent
import event.SampleItemEvent
import app.recycler.animation.ItemAnimator
import app.view.AnimationUpdater
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.e_2.Companion.commit
import com.bumptech.glide.e_2.Companion.forEachFragment
import com.fenvaro.camera.makeup.cam.editor.TabSelectionHandler
import com.fenvaro.photos.gallery.common.lib.ui.album.LiveDataObserver
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel
import com.google.android.material.tabs.TabLayout
import config.ConfigChecker
import gallery.util.GalleryUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectMediaFragment: Fragment(), View.OnClickListener {
    
    /**
     * Because it lives in the companion object, this flag is shared by every instance in the
     * process and is not saved in state. Once the tip animation is dismissed by a tap, it stays
     * hidden for later instances until the process restarts.
     */
    companion object {
        // 静态变量
        var showTipsAnimation = true
    }

    // ViewModel实例
    private val selectViewModel: SimpleViewModel by activityViewModels()
    private val albumViewModel by activityViewModels<MediaViewModel>()

    lateinit var albumCard: ViewGroup
    lateinit var albumCardMask: View
    /**
     * Saved and restored with the instance state. Its display name fills popupText, and it is
     * passed to the child list as currentAlbum.
     */
    var selectedAlbum: AlbumItem? = null
    lateinit var albumAdapter: AlbumAdapter
    /**
     * If excludes gif.
     */
    private var filterOutGif = false

    lateinit var popupText: TextView
    lateinit var upDownImg: ImageView

    private var containCameraButton = false
    private var containSample = false
    private var selectBundle: Bundle? = null

    private var fullScreen = false
    /**
     * The same list object is handed to selectedAdapter, so every add or remove here must be
     * followed by the matching notify call on that adapter.
     */
    val selectedItems = ArrayList<MediaItem>()
    lateinit var multiSelectContainer: ViewGroup
    lateinit var multiNext: ImageView
    private lateinit var multiTips: TextView
    private lateinit var multiCount: TextView

    private val refreshTask = androidx.work.impl.utils.MultiCallback(this, 17)
    lateinit var mSelectListFragment: SelectBaseFragment

    // UI控制相关变量
    var upDownEnabled = true
    /**
     * Main media kind after the masking in onCreate: 1 when bit 1 was set, otherwise the raw
     * argument. It picks the tip strings, whether tabs appear and what onMemoryUpdatedEvent loads.
     */
    private var mediaType = 1
    /**
     * The kind the grid currently shows. With mediaType 1 it is the remaining bits or 1, and it
     * also fixes the tab order.
     */
    var selectMediaType = 1
    private var minSelectCount = 1
    /**
     * A value of 1 means single pick: the first pick confirms at once and the strip stays hidden.
     * A value of -1 selects the max-tips text.
     */
    private var maxSelectCount = 9
    private var containVideo4K = true
    /**
     * When true, confirmSelection returns the result and finishes the activity; when false, it
     * starts an ExportLauncher instead.
     */
    private var finishActivity = true
    var isFirstLoad = true

    private val selectedItemCallback = androidx.appcompat.app.MultiScreenCallback(this, 25)
    private val itemTouchHelper = ItemTouchHelper(ReorderTouchCallback(this))
    // 选中列表的选中适配器
    lateinit var selectedAdapter: MixedItemAdapter
    
    // 选中列表的布局管理器
    private lateinit var selectedLayoutManager: LinearLayoutManager

    private lateinit var lottieAnimator: LottieAnimationView
    private lateinit var lottieContainer: ViewGroup
    private lateinit var tipsNeedMorePermission: View

    /**
     * Restores the saved fields first, then lets the fragment arguments override them. Any key
     * missing from the arguments reads as 0 or false.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (bundle != null) {
            // Every saved key except the select-media-type key is prefixed with the class simple
            // name, and onSaveInstanceState must write exactly the same keys.
            val tmp = SelectMediaFragment::class.java.simpleName
            selectMediaType = bundle.getInt("key-select-media-type")
            mediaType = bundle.getInt("${tmp}key-media-type")
            minSelectCount = bundle.getInt("${tmp}key-min-select-count")
            maxSelectCount = bundle.getInt("${tmp}key-max-select-count")
            finishActivity = bundle.getBoolean("${tmp}key-finish-activity")
            containVideo4K = bundle.getBoolean("${tmp}key-contain-video-4K")
            selectedAlbum = bundle.getParcelable("${tmp}key-album-item")
            containCameraButton = bundle.getBoolean("${tmp}args-contain-camera-btn")
            filterOutGif = bundle.getBoolean("${tmp}args-filter-out-gif")
        }
        // With no arguments, the restored mediaType seeds type.
        var type = mediaType
        arguments?.let { args ->
            minSelectCount = args.getInt("args-min-select-count")
            maxSelectCount = args.getInt("args-max-select-count")
            type = args.getInt("args-media-type")
            containVideo4K = args.getBoolean("args-contain-video-4K")
            finishActivity = args.getBoolean("args-finish-activity")
            selectBundle = args.getBundle("args-select-bundle")
            fullScreen = args.getBoolean("key-full-screen")
            containCameraButton = args.getBoolean("args-contain-camera-btn")
            containSample = args.getBoolean("args-contain-sample")
            filterOutGif = args.getBoolean("args-filter-out-gif")
        }
        // 包含类型1时，其余类型位作为选择的媒体类型
        mediaType = if ((type and 1) == 1) 1 else type
        if (mediaType == 1) {
            type = if (type > 1) type xor 1 else 1
        }
        // This runs in every case, so selectMediaType is always derived from type and any value
        // restored from the bundle is replaced.
        selectMediaType = type
    }

    /**
     * Writes the keys that onCreate reads back. It also publishes a new list copied from
     * selectedItems to selectedMediaList, so the picks remain available in the activity-scoped
     * view model after recreation.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        val tmp = SelectMediaFragment::class.java.simpleName
        bundle.putInt("key-select-media-type", selectMediaType)
        bundle.putInt("${tmp}key-media-type", mediaType)
        bundle.putInt("${tmp}key-min-select-count", minSelectCount)
        bundle.putInt("${tmp}key-max-select-count", maxSelectCount)
        bundle.putBoolean("${tmp}key-finish-activity", finishActivity)
        bundle.putBoolean("${tmp}key-contain-video-4K", containVideo4K)
        bundle.putParcelable("${tmp}key-album-item", selectedAlbum)
        bundle.putBoolean("${tmp}args-contain-camera-btn", containCameraButton)
        bundle.putBoolean("${tmp}args-filter-out-gif", filterOutGif)
        albumViewModel.selectedMediaList.setValue(
            ArrayList<MediaItem>().apply {
                addAll(selectedItems)
            }
        )
    }

    /**
     * Builds the header, tabs, album list and strip. It reads mediaType, selectMediaType, the
     * counts and fullScreen, so onCreate must have run first.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val root = layoutInflater.inflate(R.layout.gallery_fragment_cga_select_media, viewGroup, false)
        
        // 返回按钮
        root.findViewById<View>(R.id.back_button).setOnClickListener(this)

        albumCard = root.findViewById(R.id.album_card)
        albumCardMask = root.findViewById<View>(R.id.album_card_mask).also {
            it.setOnClickListener(this)
        }
        upDownImg = root.findViewById(R.id.up_down_img)
        lottieContainer = root.findViewById<ViewGroup>(R.id.lottie_container).also {
            it.setOnClickListener(this)
        }
        lottieAnimator = root.findViewById(R.id.lottie_animator)
        // The tip animation plays only while the shared flag is set; tapping the lottie container
        // during playback clears it.
        if ( showTipsAnimation) {
            lottieAnimator.playAnimation()
        } else {
            lottieAnimator.setVisibility(View.GONE)
        }

        // 图集名称
        popupText = root.findViewById(R.id.album_txt)
        
        // 初始化"下一步"按钮
        multiNext = root.findViewById<ImageView>(R.id.multi_select_next).also {
            it.setOnClickListener(this)
            // Starts disabled; updateMultiSelectUi enables it once at least minSelectCount items
            // are picked.
            it.setEnabled(false)
        }

        // 初始化TabLayout
        if (mediaType == 1) {
            val tabLayout = root.findViewById<TabLayout>(R.id.tab_select_all_type).apply {
                setVisibility(View.VISIBLE)
            }
            
            // 根据selectMediaType设置不同的tab
            val tabList = when (selectMediaType) {
                1 -> listOf(
                    R.string.gallery_tab_all, R.string.gallery_tab_photos, R.string.gallery_tab_videos
                )
                2 -> listOf(
                    R.string.gallery_tab_photos, R.string.gallery_tab_videos, R.string.gallery_tab_all
                )
                4 -> listOf(
                    R.string.gallery_tab_videos, R.string.gallery_tab_photos, R.string.gallery_tab_all
                )
                else -> emptyList()
            }
            
            // 依次添加tab
            tabList.forEach { tabType ->
                val tab = tabLayout.newTab()
                // The string resource id doubles as the tab id, so a tab can be identified by the
                // label it carries.
                tab.id = tabType
                tab.setText(tabType)
                tabLayout.addTab(tab)
            }
            
            // 设置tab选中监听器
            tabLayout.addOnTabSelectedListener(TabSelectionHandler(this, 4))
        }

        // 初始化图集名称文本
        selectedAlbum?.let { album ->
            popupText.setText(album.getDisplayName(popupText.getContext()))
        }

        // 初始化多选容器
        multiSelectContainer = root.findViewById<ViewGroup>(R.id.multi_select_container).apply {
            // 如果不是单选模式，显示多选容器
            if (maxSelectCount != 1) {
                this.setVisibility(View.VISIBLE)
                multiNext.setVisibility(View.VISIBLE)
            }
        }
        
        // 初始化多选提示文本
        multiTips = root.findViewById(R.id.multi_select_tips)
        multiCount =  root.findViewById(R.id.multi_select_count)

        // 初始化图集列表RecyclerView
        root.findViewById<RecyclerView>(R.id.album_rv).apply {
            albumAdapter = AlbumAdapter(layoutInflater, refreshTask)
            adapter = albumAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // 初始化选中列表RecyclerView
        root.findViewById<RecyclerView>(R.id.selected_rv).apply {
            selectedLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager = selectedLayoutManager
            
            // Shares selectedItems by reference. onSelectedChangedEvent mutates that list and then
            // sends notifyItemInserted or notifyItemRemoved.
            selectedAdapter = MixedItemAdapter(layoutInflater, selectedItems, selectedItemCallback)
            adapter = selectedAdapter
            itemTouchHelper.attachToRecyclerView(this)
            // 设置ItemAnimator
            val interpolator = OvershootInterpolator(1.0f)
            itemAnimator = ItemAnimator(interpolator)
        }

        tipsNeedMorePermission = root.findViewById<View>(R.id.layout_tip_need_more_permission).also {
            it.setOnClickListener(this)
        }
        

        when {
            // Branches are checked in order, so -1 wins over the media-type texts. A mediaType
            // other than 1, 2 or 4 leaves multiTips with its layout text. Example: mediaType 1
            // with min 1 and max 9 uses the image_first string filled with 1 and 9.
            maxSelectCount == -1 -> {
                multiTips.setText(R.string.gallery_category_tips_max)
            }

            mediaType == 1 && minSelectCount == maxSelectCount -> {
                multiTips.setText(getString(R.string.gallery_media_tips_image, minSelectCount))
            }

            mediaType == 1 && minSelectCount != maxSelectCount -> {
                multiTips.setText(getString(R.string.gallery_media_tips_image_first, minSelectCount, maxSelectCount))
            }

            mediaType == 2 && minSelectCount == maxSelectCount -> {
                multiTips.setText(getString(R.string.gallery_media_tips_video, minSelectCount))
            }

            mediaType == 2 && minSelectCount != maxSelectCount -> {
                multiTips.setText(getString(R.string.gallery_media_tips_video_first, minSelectCount, maxSelectCount))
            }

            mediaType == 4 && minSelectCount == maxSelectCount -> {
                multiTips.setText(getString(R.string.gallery_media_tips_audio, minSelectCount))
            }

            mediaType == 4 && minSelectCount != maxSelectCount -> {
                multiTips.setText(getString(R.string.gallery_media_tips_audio_first, minSelectCount, maxSelectCount))
            }
        }
        // 更新多选提示
        updateMultiSelectUi()

        // In full screen, the root and the action bar stop fitting system windows, so content can
        // draw behind the system bars.
        root.setFitsSystemWindows(!fullScreen)
        val actionLayout = root.findViewById<ViewGroup>(R.id.action_layout)
        actionLayout.setFitsSystemWindows(!fullScreen)

        return root
    }

    override fun onResume() {
        super.onResume()
        // The tip is shown only when the config switch is on and storage permission is missing. It
        // is rechecked on each resume, so a permission granted elsewhere hides it on return.
        if (ConfigChecker.isPermissionTipEnabled()) {
            val context = requireContext()
            val shouldShow = !GalleryUtils.hasStoragePermission(context, false)
            tipsNeedMorePermission.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
        }
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            // Reads the mask colour from the theme attribute, with MAGENTA as the fallback when
            // the attribute is not defined. The TypedArray is recycled right after.
            val typedArray = it.getContext().obtainStyledAttributes(intArrayOf(R.attr.galleryMaskForeColor))
            val color = typedArray.getColor(0, Color.MAGENTA)
            typedArray.recycle()
            albumCardMask.setBackgroundColor(color)
        }
        // Paired with unregisterSubscriber in onStop, so the EventBus handlers here run only
        // between start and stop.
        GalleryUtils.registerSubscriber(this)
    }


    override fun onStop() {
        super.onStop()
        GalleryUtils.unregisterSubscriber(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        GalleryUtils.registerSubscriber(this)
        // On first creation, the child list fragment is built from this fragment's settings and
        // added. After recreation, the existing children are walked with forEachFragment instead,
        // and this method does not itself assign mSelectListFragment. Both confirmSelection and
        // applySelectListState need that field set.
        if (bundle == null) {
            mSelectListFragment = SelectBaseFragment()
            mSelectListFragment.apply {
                // The child gets the same arguments bundle plus the values already derived here,
                // so its mediaType is the masked selectMediaType rather than the raw argument.
                arguments = this@SelectMediaFragment.arguments
                maxSelectCount = this@SelectMediaFragment.maxSelectCount
                containVideo4K = this@SelectMediaFragment.containVideo4K
                currentAlbum = selectedAlbum
                mediaType = selectMediaType
                containCameraBtn = containCameraButton
                containSample = this@SelectMediaFragment.containSample
                sampleLoaded = filterOutGif
            }
            childFragmentManager.commit(true, AddSelectListFragmentAction(this))
        } else {
            childFragmentManager.forEachFragment(CaptureSelectListFragmentAction(this))
        }
        
        // 图集LiveData监听
        val albumLiveData = albumViewModel.albumList
        val owner = viewLifecycleOwner
        val albumObserver = AlbumListObserver(this)
        albumLiveData.observe(owner, LiveDataObserver(albumObserver, 7))

        // 加载图集
        onMemoryUpdatedEvent(null)
        val mediaLiveData = albumViewModel.selectedMediaList
        val lifecycleOwner = viewLifecycleOwner
        val mediaObserver = MediaListObserver(this, mediaLiveData)
        mediaLiveData.observe(lifecycleOwner, LiveDataObserver(mediaObserver, 7))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> {
                activity?.onBackPressed()
            }

            // Tapping the dimmed mask outside the card collapses it and clears the arrow state,
            // unless toggling is disabled.
            R.id.album_card_mask -> {
                if (!upDownEnabled) {
                    return
                }
                upDownImg.isSelected = false
                toggleAlbumCard(false)
            }

            R.id.lottie_container -> {
                // 在这里处理图集列表的展开/收起
                if (lottieAnimator.isAnimating) {
                    lottieAnimator.cancelAnimation()
                    lottieAnimator.setVisibility(View.GONE)
                    showTipsAnimation = false
                }
                if (!upDownEnabled) {
                    return
                }
                // The selected state of upDownImg mirrors whether the card is open. It decides the
                // direction and is flipped after the toggle.
                val next = !upDownImg.isSelected
                toggleAlbumCard(next)
                upDownImg.isSelected = next
            }
            
            R.id.multi_select_next -> {
                // 多选完成按钮点击事件
                confirmSelection()
            }

            R.id.layout_tip_need_more_permission -> {
                selectViewModel.triggerAction(true)
            }
        }
    }

    // 展开/收缩
    fun toggleAlbumCard(isExpand: Boolean) {
        val initValue = albumCard.getHeight().toFloat()
        val animator = ValueAnimator.ofFloat(
            if (isExpand) -initValue else 0f,
            if (isExpand) 0f else -initValue
        ).apply {
            duration = 500
            addUpdateListener { animation: ValueAnimator ->
                val value = animation.getAnimatedValue() as Float
                albumCard.setTranslationY(value)
            }
        }
        val expandAnimator = ValueAnimator.ofFloat(
            if (isExpand) 0f else 1f,
            if (isExpand) 1f else 0f
        ).apply {
            duration = 500
            addUpdateListener(AnimationUpdater(this@SelectMediaFragment, 7))
        }
        // 渐变
        val maskAnimator = ValueAnimator.ofFloat(
            if (isExpand) 0f else 0.9f,
            if (isExpand) 0.9f else 0f
        ).apply {
            duration = 500
            addUpdateListener(AlbumCardMaskListener(this@SelectMediaFragment, isExpand, 0))
        }
        animator.start()
        expandAnimator.start()
        maskAnimator.start()
    }

    /**
     * 更新多选提示
     */
    fun updateMultiSelectUi() {
        // Example with minSelectCount 2: one pick shows count 1 with next disabled, two picks
        // enable and select next, and zero picks hide the count.
        val selectedSize = selectedItems.size
        if (selectedSize > 0) {
            multiCount.text = selectedSize.toString()
            multiCount.visibility = View.VISIBLE
            if (selectedSize >= minSelectCount) {
                multiNext.setEnabled(true)
                multiNext.setSelected(true)
            } else {
                multiNext.setSelected(false)
                multiNext.setEnabled(false)
            }
        } else {
            // 禁用按钮
            multiNext.setSelected(false)
            multiNext.setEnabled(false)
            multiCount.visibility = View.GONE
        }
    }

    /**
     * 确认选择并返回结果
     */
    private fun confirmSelection() {
        // The three lists are filled in the same loop, so index i in each refers to the same item.
        val uriList = ArrayList<Uri?>()
        val pathList = ArrayList<String?>()
        val mimeList = ArrayList<String?>()
        for (mediaItem in selectedItems) {
            uriList.add(mediaItem.getUri())
            pathList.add(mediaItem.path)
            mimeList.add(mediaItem.mimeType)
        }
        if (finishActivity) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("key-select-uris", uriList)
            intent.putStringArrayListExtra("key-select-paths", pathList)
            intent.putStringArrayListExtra("key-select-mime-types", mimeList)

            // All URIs, paths and MIME types always go in as extras. One URI is also set as data.
            // Two or more go into a ClipData whose description carries the uri-list MIME type; its
            // first item is set in the constructor and the rest are appended. With no picks,
            // neither data nor ClipData is set.
            when {
                uriList.size == 1 -> {
                    intent.setData(uriList[0])
                }

                uriList.size > 1 -> {
                    val clipData = ClipData(
                        ClipDescription(
                            "text/uri-list",
                            arrayOf(ClipDescription.MIMETYPE_TEXT_URILIST)
                        ),
                        ClipData.Item(uriList[0])
                    )
                    var i = 1
                    val size = uriList.size
                    while (i < size) {
                        clipData.addItem(ClipData.Item(uriList[i]))
                        i++
                    }
                    intent.setClipData(clipData)
                }
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            // Passing 0 and 0 turns off the exit transition animation.
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        } else {
            if (DBUtil.getInstance() != null) {
                val hostActivity = activity!!
                val bundle = selectBundle!!
                val launcher = ExportLauncher(hostActivity)
                launcher.uris = uriList
                launcher.mode = "single"
                launcher.isDynamic = true
                launcher.style = "default"
                launcher.autoLaunch = true
                launcher.build().start()
            }
            // In single-pick mode, onSelectedChangedEvent calls this right after adding, so index
            // 0 holds that pick. The pick is removed from the child, both fragments stop receiving
            // events, and the list is emptied.
            if (maxSelectCount == 1) {
                mSelectListFragment.removeSelectedItem(selectedItems[0])
                GalleryUtils.unregisterSubscriber(mSelectListFragment)
                selectedItems.clear()
                GalleryUtils.unregisterSubscriber(this)
            }
        }
    }

    /**
     * 应用选择列表的状态，包括加载内容、设置相机按钮等
     */
    fun applySelectListState() {
        // The camera button needs containCameraButton. In mode 1 it shows only on the all tab
        // (selectMediaType 1), in mode 4 never, and other modes keep the flag unchanged. Example:
        // mode 1 with the Photos tab (selectMediaType 2) gives false.
        var supportCamera = containCameraButton
        if (supportCamera) {
            if (mediaType == 1) {
                supportCamera = selectMediaType == 1
            } else if (mediaType == 4) {
                supportCamera = false
            }
        }
        val album = selectedAlbum
        val type = selectMediaType
        // The current values are copied into the previous fields before being overwritten, so the
        // child holds the old album and type alongside the new ones when refreshMediaList runs.
        mSelectListFragment.previousMediaType = mSelectListFragment.mediaType
        mSelectListFragment.previousAlbum = mSelectListFragment.currentAlbum
        mSelectListFragment.currentAlbum = album
        mSelectListFragment.mediaType = type
        mSelectListFragment.containCameraBtn = supportCamera
        mSelectListFragment.refreshMediaList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(memoryUpdatedEvent: MemoryUpdatedEvent?) {
        val mediaViewModel = albumViewModel
        val type = mediaType
        mediaViewModel.viewModelScope.launch {
            mediaViewModel.loadMediaItems(type)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSampleItemSelected(sampleItemEvent: SampleItemEvent) {
        throw NullPointerException()
    }

    /**
     * Public access attribute for event processing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(mediaItemEntry: MediaItemEntry) {
        val list = selectedItems
        val selectState = mediaItemEntry.index
        val mediaItem = mediaItemEntry.mediaItem
        if (selectState == 0) {
            list.add(mediaItem)
            // In single-pick mode the pick is confirmed at once, without being inserted into the
            // strip adapter.
            if (maxSelectCount == 1) {
                confirmSelection()
            } else {
                val lastPosition = list.size - 1
                selectedAdapter.notifyItemInserted(lastPosition)
            }
        } else {
            val index: Int = list.indexOf(mediaItem)
            if (index >= 0 && index < list.size) {
                list.removeAt(index)
                selectedAdapter.notifyItemRemoved(index)
            }
        }
        // 滚动到最后一个位置
        selectedLayoutManager.scrollToPosition(selectedItems.size - 1)
        // 更新多选提示
        updateMultiSelectUi()

        val mediaViewModel = albumViewModel
        // Publishes a copy rather than selectedItems itself, so observers never hold the list this
        // fragment mutates.
        mediaViewModel.selectedMediaList.setValue(
            ArrayList<MediaItem>().apply {
                addAll(list)
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RestoreAlbumEvent) {
        // Restore previous album state to render "Recent" meta data.
        val albumItem = albumAdapter.getItem(0)

        if (albumItem != null) {
            selectedAlbum = albumItem
            applySelectListState()
            context?.let {
                popupText.setText(albumItem.getDisplayName(it))
            }
        }
    }

}
