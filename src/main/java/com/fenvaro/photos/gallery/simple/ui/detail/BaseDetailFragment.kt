/*
 * Base fragment for a media detail screen: it pages through a list of media items in a ViewPager2,
 * shows a banner ad above them, switches between a full-screen black background and the theme
 * color, and starts video playback or delayed image display for the current page. Calls must
 * follow the fragment lifecycle. onAttach rates the device from memory and CPU frequency, caching
 * the result in DevicePerformance. onCreate reads arguments and saved state, and onCreateView
 * inflates the layout and finds the pager. onViewCreated builds the adapter and callbacks, then
 * calls initViews, then observeViewModels. The lateinit view fields therefore exist only after
 * onViewCreated, and onDestroyView clears pending handler posts and the banner.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.MultiScreenCallback
import androidx.fragment.app.Fragment
import androidx.media3.transformer.MultiRunnable
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.utils.MultiCallback
import banner.BannerAdTracker
import banner.LifecycleBound
import com.bumptech.glide.j
import com.bumptech.glide.m
import com.fenvaro.photos.gallery.common.lib.ui.album.LiveDataObserver
import com.fenvaro.photos.gallery.common.lib.ui.view.VideoDetailFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import com.fenvaro.promotion.ads.helper.AdsHelper
import device.DevicePerformance
import event.DetailEvents
import motion.DetailTransition
import app.lifecycle.PageCallbackDispatcher as PageChangedCallback
import sharedelement.SharedElementCallbackAdapter
import app.events2.DetailTransitionListener
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

/**
 * 详情页基类。
 *
 * 封装了所有详情页都需要的通用逻辑：
 *  - ViewPager2 初始化与页面切换监听
 *  - Banner 广告加载与移除
 *  - 详情背景色切换（[applyDetailBackground]）
 *  - 设备性能分级（[onAttach] 中计算）
 *  - LiveData 观察（[observeViewModels]）
 */
abstract class BaseDetailFragment : Fragment() {

    /**
     * Set in the constructor so the shared element transitions are already in place for the first
     * fragment transaction; both overlap flags let the enter and return transitions run without
     * waiting for the opposite transition to finish.
     */
    init {
        sharedElementEnterTransition = DetailTransition(0)
        sharedElementReturnTransition = DetailTransition(0)
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    // ──────────────────────── 字段 ────────────────────────

    /** 详情主根 View（即 onCreateView 返回的根布局）。 */
    lateinit var mMainView: View

    /** 详情内容 ViewPager2，持有当前展示的图片 / 视频 Fragment 页面。 */
    lateinit var mViewPager: ViewPager2

    /** PagerAdapter，管理 ViewPager2 的页面 Fragment 实例。 */
    lateinit var mPagerAdapter: DetailPagerAdapter

    /** Banner 广告容器。 */
    lateinit var mBannerAdLayout: FrameLayout

    /** 由 Fragment 参数传入的媒体条目。 */
    var mArgItem: MediaItem? = null

    /** 媒体列表，交给 [mPagerAdapter] 展示。 */
    val mMediaItems = ArrayList<MediaItem>()

    /** 当前展示媒体在 [mMediaItems] 中的位置。 */
    var mCurrentIndex = 0

    var mRestored = false

    /** 主线程 Handler，用于延迟调用。 */
    val mHandler = Handler(Looper.getMainLooper())

    /** 设备性能等级，在 [onAttach] 中计算（0=低端 / 1=中端 / 2=高端）。 */
    var mPerformanceLevel = 1

    /** 音频管理器。 */
    lateinit var mAudioManager: AudioManager

    /** 是否从 SavedInstanceState 恢复。 */
    var mHasSavedState: Boolean = false

    /**
     * Set by the rename paths before request 3 and restored from saved state. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mNewItemName: String
    lateinit var mNewItemPath: String

    /** SavedInstanceState 中保存的媒体条目。 */
    var mSavedItem: MediaItem? = null

    var mIsDragging = false

    // ──────────────────────── 抽象 / 待子类实现 ────────────────────────

    /**
     * 加载子类对应布局的 View（inflate 完成后调用）。
     * 完成子类特有的 View 引用绑定与监听器注册。
     */
    abstract fun initViews(view: View)

    abstract fun onMediaSelected(mediaItem: MediaItem?)

    open fun onBeforeExit() {
        return
    }
    // ──────────────────────── 可选覆盖属性 ────────────────────────

    /**
     * 详情内容容器，由子类返回。
     * 进入时据 [shouldUseSharedTransition] 设置其透明度。
     */
    abstract fun getDetailContainer(): ViewGroup

    /**
     * 详情页面内容布局 ID。
     * [onCreateView] 中据此 inflate 具体的页面根布局。
     */
    open fun getLayoutRes(): Int =
        2131558655

    /** 初始 alpha 值，默认 0（透明）。 */
    open fun getDefaultAlpha(): Float =
        0F

    /**
     * 是否需要执行共享元素过渡动画，[VideoDetailFragment] 以外默认为 `true`。
     */
    open fun shouldUseSharedTransition(): Boolean =
        this !is VideoDetailFragment

    // ──────────────────────── 状态查询 ────────────────────────

    /** 获取当前详情页面正在展示的媒体条目，位置越界时返回 `null`。 */
    val currentItem: MediaItem? get() = if (mCurrentIndex in mMediaItems.indices) mMediaItems[mCurrentIndex] else null
    /**
     * Returns null whenever mCurrentIndex is outside mMediaItems, for example index 0 while the
     * list is still empty.
     */
    fun getCurrentMedia() = currentItem
    /** The page that plays the current video; a touch of the frame strip pauses it for seeking. */
    fun detailHost() = currentFragment

    /**
     * 获取当前 ViewPager2 展示的页面 Fragment。
     *
     * 页面 Fragment 以 "f$itemId" 为 Tag 由 FragmentManager 管理。页面未就绪或已销毁时返回 `null`。
     */
    val currentFragment: DetailItemFragment?
        get() {
            // childFragmentManager cannot be used on a fragment that is not attached, so this
            // guard must run first; mPagerAdapter must also have been set by onViewCreated.
            if (!(isAdded && !isDetached)) return null
            // The lookup relies on page fragments being registered under the tag "f" followed by
            // the adapter's item ID for mCurrentIndex; a page that has not been added yet gives
            // null.
            val fragment = childFragmentManager.findFragmentByTag("f${mPagerAdapter.getItemId(mCurrentIndex)}")
            return if (fragment is DetailItemFragment && !fragment.isDetached && fragment.isAdded) fragment else null
        }

    // ──────────────────────── 扩展点（子类可选实现）────────────────────────

    /** 额外叠加的覆盖层，默认 `null`。 */
    open fun getExtraLayout(): ViewGroup? =
        null

    /** 是否启用额外覆盖层 [getExtraLayout]，默认 `false`。 */
    open fun isOverlayEnabled(): Boolean =
        false

    open fun onPageSettled() {}

    open fun onSlideOffset(offset: Float) {}

    abstract fun isSharedElementReady(): Boolean

    open fun onDetailEntered() {}

    /** Reads the subclass's own launch arguments (and saved state) in onCreate. */
    open fun readArguments(savedInstanceState: Bundle?) {}

    /**
     * Stays true during readArguments even on restore, because mHasSavedState is assigned only
     * after readArguments returns in onCreate.
     */
    open fun isFirstCreate() = !mHasSavedState

    open fun onAfterSharedTransition() {
    }

    /**
     * Empty defaults; subclasses override only the transition and visibility hooks they need.
     */
    open fun onEnterDetailEnd(){}
    open fun onExitDetailStart(){}
    open fun onDetailHidden(){}
    open fun onDetailShown(){}
    /** The result of a request the detail screen made (delete, rename), handed on by its activity. */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onPlaybackProgress(position: Long, duration: Long) {
    }
    /** 当前媒体图片尺寸确定时回调 */
    open fun onImageSizeChanged(width: Int, height: Int) {
    }
    /** A video page's player is prepared; its video's size counts as the page's media size. */
    open fun onVideoPrepared() {}
    /**
     * By default video sizes go through onImageSizeChanged, so one override of onImageSizeChanged
     * receives both image and video dimensions.
     */
    open fun onVideoSizeChanged(width: Int, height: Int) = onImageSizeChanged(width, height)
    /**
     * 当前的过渡动画是否在执行
     */
    open val isTransitionRunning: Boolean
        get() = false

    /**
     * 切换全屏模式：全屏时背景为黑色并隐藏广告、覆盖层与内容容器，
     * 否则使用主题背景色并恢复显示。
     */
    open fun applyDetailBackground(fullScreen: Boolean) {
        // Full screen always uses black; otherwise the color comes from a theme attribute resolved
        // against the pager's context.
        val backgroundColor = if (fullScreen) {
            Color.BLACK
        } else {
            // Color.MAGENTA is returned only when the attribute does not resolve to a color; the
            // TypedArray must be recycled because it is pooled by the framework.
            val typedArray = mViewPager.context.obtainStyledAttributes(intArrayOf(2130969056))
            val color = typedArray.getColor(0, Color.MAGENTA)
            typedArray.recycle()
            color
        }
        // view can be null after onDestroyView, but mViewPager and mBannerAdLayout are lateinit,
        // so calling this before onViewCreated throws.
        view?.setBackgroundColor(backgroundColor)
        mViewPager.setBackgroundColor(backgroundColor)
        mBannerAdLayout.setVisibility(if (!fullScreen) View.VISIBLE else View.GONE)
        getExtraLayout()?.setVisibility(if (!fullScreen) View.VISIBLE else View.GONE)
        // The banner and the overlay are visible whenever the detail container is visible; all
        // three are hidden in full screen.
        getDetailContainer().setVisibility(if (fullScreen) View.GONE else View.VISIBLE)
        // This check runs last, so whenever m returns true the banner stays hidden even outside
        // full screen, matching the initial visibility set in onViewCreated.
        if (m(mBannerAdLayout.context)) {
            mBannerAdLayout.setVisibility(View.GONE)
        }
    }

    /**
     * 开始展示当前页面：视频则开始播放，图片则延迟切换显示并回调尺寸。
     * 当前页面尚未就绪时 100ms 后重试。
     */
    fun playCurrentItem() {
        val fragment = currentFragment
        if (fragment == null) {
            // No page fragment yet, so a MultiRunnable is posted on mHandler after 100 ms;
            // onDestroyView removes every pending post on mHandler, so this is dropped once the
            // view is gone.
            mHandler.postDelayed(MultiRunnable(this, 14), 100L)
        } else {
            val item = fragment.mediaItem
            if (item is VideoItem) {
                // wasPlaying is cleared before the URI check, so it is reset even for a video that
                // cannot start.
                fragment.wasPlaying = false
                val uri = item.getUri()
                // With a null URI, nothing starts and no flags besides wasPlaying change.
                if (uri != null) {
                    // startOnPrepared is set and the still image shown before the video view is
                    // touched; if videoView is null these flags stay set and playback does not
                    // start.
                    fragment.startOnPrepared = true
                    fragment.mImageView.setVisibility(View.VISIBLE)
                    fragment.videoView?.let { videoView ->
                        val callback = fragment.pagerCallback
                        // Simple mode is true only when the page has a pagerCallback and its x is
                        // a SimpleDetailFragment; a null callback gives false.
                        val simpleMode = callback != null && callback.x is SimpleDetailFragment
                        videoView.videoUri = uri
                        videoView.isSimpleMode = simpleMode
                        videoView.startPlayback()
                    }
                }
            } else if (item is ImageItem) {
                // Posted on the image view rather than mHandler, so removeCallbacksAndMessages in
                // onDestroyView does not cancel it; after 500 ms it runs action 0 of
                // DetailActionRunnable.
                fragment.mImageView.postDelayed(DetailActionRunnable(fragment, 0), 500L)
                val drawable = fragment.mImageView.drawable
                // The size is reported immediately only if a drawable is already set; the cast
                // requires the callback's x to be a BaseDetailFragment.
                if (drawable != null) {
                    fragment.pagerCallback?.let {
                        (it.x as BaseDetailFragment).onImageSizeChanged(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                    }
                }
            }
        }
    }

    /**
     * LiveData 观察者集合：观察媒体列表与当前位置。
     */
    open fun observeViewModels() {
        // Both observers are bound to viewLifecycleOwner, so they are removed with the view and a
        // recreated view does not add duplicates; this needs onCreateView to have run, since
        // viewLifecycleOwner is unavailable before that.
        DetailEvents.mediaList.observe(viewLifecycleOwner, LiveDataObserver(MediaListObserver(this), 4))
        DetailEvents.position.observe(viewLifecycleOwner, LiveDataObserver(PositionObserver(this), 4))
    }
    // ──────────────────────── 系统回调 ────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Refreshed on every attach, unlike the performance level below, which is computed once
        // and then reused.
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 根据内存大小与 CPU 最高频率计算设备性能等级，只计算一次
        if (!DevicePerformance.initialized) {
            // Marks the level as not yet decided; every branch of the final combination below
            // overwrites it.
            DevicePerformance.level = -1
            val memoryInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            // Bytes to MiB, e.g. 3,758,096,384 bytes gives 3584, which falls in the 3001..4000
            // range and gives memoryLevel 2.
            val totalMemoryMb = memoryInfo.totalMem / 1048576L
            val memoryLevel = when {
                totalMemoryMb <= 2000L -> 0
                totalMemoryMb <= 3000L -> 1
                totalMemoryMb <= 4000L -> 2
                totalMemoryMb <= 6000L -> 3
                else -> 4
            }
            // 读取硬件名称，结果未被使用
            val hardware = try {
                // Only the last line of /proc/cpuinfo is kept; if it contains "Hardware", the text
                // after the first colon and following whitespace is taken, e.g. "Hardware\t: ABC"
                // gives "ABC".
                BufferedReader(FileReader("/proc/cpuinfo")).use { reader ->
                    var lastLine = ""
                    while (true) {
                        val line = reader.readLine() ?: break
                        lastLine = line
                    }
                    if (lastLine.contains("Hardware")) {
                        lastLine.split(Regex(":\\s+"), 2)[1]
                    } else {
                        Build.HARDWARE
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Build.HARDWARE
            } catch (e: IOException) {
                e.printStackTrace()
                Build.HARDWARE
            }

            // Tries the possible range, then the present range, then counts directory entries
            // matching cpuFilter; a null listing throws NullPointerException through !!, which,
            // like SecurityException, yields -1.
            fun coreCount(): Int = try {
                var count = DevicePerformance.readCoreCount("/sys/devices/system/cpu/possible")
                if (count == -1) {
                    count = DevicePerformance.readCoreCount("/sys/devices/system/cpu/present")
                }
                if (count == -1) {
                    count = File("/sys/devices/system/cpu/").listFiles(DevicePerformance.cpuFilter)!!.size
                }
                count
            } catch (e: SecurityException) {
                -1
            } catch (e: NullPointerException) {
                -1
            }

            // CPU 最高频率（kHz）
            var maxFreq = -1
            try {
                var cpuIndex = 0
                // coreCount() is re-evaluated on each iteration, re-reading sysfs; a result of -1
                // means no core is examined.
                while (cpuIndex < coreCount()) {
                    val file = File("/sys/devices/system/cpu/cpu$cpuIndex/cpufreq/cpuinfo_max_freq")
                    if (file.exists() && file.canRead()) {
                        // Reads up to 128 bytes and parses the leading digits, e.g. "2841600\n"
                        // gives 2841600 kHz; a file that does not start with a digit raises
                        // NumberFormatException, which is caught so that core is skipped.
                        val buffer = ByteArray(128)
                        val stream = FileInputStream(file)
                        try {
                            stream.read(buffer)
                            var length = 0
                            while (Character.isDigit(buffer[length].toInt()) && length < 128) {
                                length++
                            }
                            val freq = Integer.parseInt(String(buffer, 0, length))
                            if (freq > maxFreq) {
                                maxFreq = freq
                            }
                        } catch (e: NumberFormatException) {
                        } finally {
                            stream.close()
                        }
                    }
                    cpuIndex++
                }
                // The /proc/cpuinfo fallback runs only when no core produced a readable frequency.
                if (maxFreq == -1) {
                    // 回退到 /proc/cpuinfo 中的 "cpu MHz"
                    val stream = FileInputStream("/proc/cpuinfo")
                    var cpuMhz = -1
                    try {
                        val buffer = ByteArray(1024)
                        try {
                            val read = stream.read(buffer)
                            var i = 0
                            // Scans the first bytes read; at position 0 and just after each
                            // newline (byte 10) it compares the following bytes with "cpu MHz".
                            search@ while (i < read) {
                                val value = buffer[i]
                                if (value.toInt() == 10 || i == 0) {
                                    if (value.toInt() == 10) {
                                        i++
                                    }
                                    for (j in i until read) {
                                        val offset = j - i
                                        if (buffer[j].toInt() != "cpu MHz"[offset].code) {
                                            break
                                        }
                                        // Offset 6 is the last of the seven characters, so the
                                        // whole key matched and extractValue reads the number
                                        // starting from this position.
                                        if (offset == 6) {
                                            cpuMhz = DevicePerformance.extractValue(j, buffer)
                                            break@search
                                        }
                                    }
                                }
                                i++
                            }
                        } catch (e: IOException) {
                        } catch (e: NumberFormatException) {
                        }
                    } catch (e: Throwable) {
                        stream.close()
                        throw e
                    }
                    // MHz is scaled to kHz to compare with the sysfs values; when the key was not
                    // found, cpuMhz is -1, giving -1000, which leaves maxFreq at -1.
                    val freq = cpuMhz * 1000
                    if (freq > maxFreq) {
                        maxFreq = freq
                    }
                    stream.close()
                }
            } catch (e: IOException) {
                // Any IOException, including a missing /proc/cpuinfo, discards partial results and
                // counts as an unknown frequency.
                maxFreq = -1
            }
            // kHz to MHz, e.g. 2841600 gives 2841 and cpuLevel 3; an unknown -1 gives 0 and
            // cpuLevel 0.
            val freqMhz = maxFreq / 1000
            val cpuLevel = when {
                freqMhz <= 1600 -> 0
                freqMhz <= 2000 -> 1
                freqMhz <= 2500 -> 2
                else -> 3
            }
            // Memory level 0 or 1, or CPU level 0, gives level 0; memory level 2 gives 1; memory
            // level 3 or 4 gives 2 with CPU level 2 or 3, else 1. Example: 8000 MiB and 2841 MHz
            // give memory 4 and CPU 3, so level 2.
            if (memoryLevel != 0 && memoryLevel != 1 && cpuLevel != 0) {
                if (memoryLevel == 2 && cpuLevel >= 1) {
                    DevicePerformance.level = 1
                } else if (memoryLevel > 2) {
                    if (cpuLevel > 1) {
                        DevicePerformance.level = 2
                    } else {
                        DevicePerformance.level = 1
                    }
                }
            } else {
                DevicePerformance.level = 0
            }
        }
        // Set outside the check, so later attaches skip the measurement and copy the cached level.
        DevicePerformance.initialized = true
        mPerformanceLevel = DevicePerformance.level
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null when the arguments have no "args-items" entry.
            mArgItem = it.getParcelable("args-items")
        }
        // Runs before the saved index, item and rename fields are restored below, so overrides see
        // the bundle but not those restored fields.
        readArguments(savedInstanceState)
        activity?.let { it ->
            it.postponeEnterTransition()
            it.window.sharedElementEnterTransition?.addListener(
                DetailTransitionListener(
                    this,
                    1
                )
            )
        }
        mHasSavedState = savedInstanceState != null
        savedInstanceState?.let {
            // Keys are prefixed with the concrete class's simple name and must match the ones
            // written in onSaveInstanceState.
            val key = javaClass.simpleName
            mCurrentIndex = it.getInt("${key}key-detail-index")
            mSavedItem = it.getParcelable("${key}key-detail-item")
            // The rename fields are assigned only when present, so otherwise they remain
            // uninitialized.
            it.getString("${key}key-new-item-name")?.let { name -> mNewItemName = name }
            it.getString("${key}key-new-item-path")?.let { path -> mNewItemPath = path }
        }
    }

    /**
     * Final, so subclasses pick their layout through getLayoutRes; that layout must contain the
     * pager and banner views looked up here and in onViewCreated.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mMainView =
            inflater.inflate(getLayoutRes(), container, false)
        // mViewPager is only set here; applyDetailBackground and playCurrentItem need onCreateView
        // to have run.
        mViewPager = mMainView.findViewById(2131362331)

        return mMainView
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bannerLayout = view.findViewById<FrameLayout>(2131362318)
        mBannerAdLayout = bannerLayout
        /*加载banner view*/
        val application = StickerEntityMapper.applicationOf(view.context)
        if (application != null) {
            AdsHelper.getInstance(application).showBannerAd(view.context, bannerLayout, null)
            val marginTop = bannerLayout.resources.getDimensionPixelOffset(2131166280)
            val statusHeight =
                bannerLayout.resources.getDimensionPixelOffset(2131166281)
            // The listener gets the top margin and status height offsets and is also passed, with
            // the layout, to an observer added to this fragment's lifecycle.
            val layoutChangeListener = BannerAdTracker(marginTop, bannerLayout, statusHeight)
            bannerLayout.addOnLayoutChangeListener(layoutChangeListener)
            lifecycle.addObserver(LifecycleBound(bannerLayout, layoutChangeListener))
        }
        bannerLayout.setVisibility(if (m(view.context)) View.GONE else View.VISIBLE)
        // 初始化ViewPager2
        mPagerAdapter =
            DetailPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, mMediaItems, mOnBackCallback, mOnDetailCallback)
        // A new adapter is built for each view because it takes the view lifecycle;
        // mOnBackCallback and mOnDetailCallback are already set by their property initializers.
        mViewPager.adapter = mPagerAdapter
        // 预加载一页
        mViewPager.offscreenPageLimit = 1
        // The page change callback is registered only after the adapter is attached.
        mViewPager.registerOnPageChangeCallback(PageChangedCallback(this, 5))
        // 加载子类特有View
        initViews(view)
        // initViews runs first so subclass views are bound before the LiveData observers are
        // added.
        observeViewModels()

        // 是否使用过渡动画
        if (shouldUseSharedTransition()) {
            // 使用过渡动画时内容区初始为完全透明
            getDetailContainer().setAlpha(0F)
            // With the shared transition, the detail container and overlay start fully
            // transparent, and the activity's enter shared element callback is replaced by this
            // fragment's helper.
            getExtraLayout()?.setAlpha(0F)
            activity?.window?.setStatusBarColor(Color.TRANSPARENT)
            activity?.setEnterSharedElementCallback(SharedElementCallbackAdapter(SharedElementHelper(0, this)))
        } else {
            // 不使用过渡动画，直接显示
            getDetailContainer().setAlpha(1F)
            // Without the shared transition, which is the default for VideoDetailFragment, content
            // is fully visible at once.
            getExtraLayout()?.setAlpha(1F)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, including cancelled results.
        this.j(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val key = javaClass.simpleName
        outState.putInt("${key}key-detail-index", mCurrentIndex)
        // The current item is saved only when mCurrentIndex is within mMediaItems.
        currentItem?.let {
            outState.putParcelable("${key}key-detail-item", it)
        }
        // The isInitialized checks keep an unset rename field from throwing here.
        if (::mNewItemName.isInitialized) outState.putString("${key}key-new-item-name", mNewItemName)
        if (::mNewItemPath.isInitialized) outState.putString("${key}key-new-item-path", mNewItemPath)
    }

    open fun onWindowFocusChanged() {
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Drops every pending post on mHandler, including the 100 ms retry from playCurrentItem.
        mHandler.removeCallbacksAndMessages(null)
        context?.let { it ->
            val application = StickerEntityMapper.applicationOf(it)
            if (application != null) {
                // Relies on mBannerAdLayout having been set in onViewCreated.
                AdsHelper.getInstance(application).destroyBannerAd(mBannerAdLayout, 206)
            }
        }
    }

    /**
     * Both are created during construction and handed to each new DetailPagerAdapter in
     * onViewCreated.
     */
    val mOnBackCallback = MultiScreenCallback(this, 22)
    val mOnDetailCallback = MultiCallback(this, 14)
}
