/*
 * Shows the media grid of one album, read from the "key-album-item" argument, and is extended by
 * the private and recycle-bin screens. onViewReady wires the views. The list arrives through
 * mediaItemsObserver, which initViews registers and releaseResources removes. refreshData launches
 * a loading coroutine in the view model's scope. Selection state is mirrored into the top select
 * bar. Opening an item publishes the full list and its position to DetailEvents, using separate
 * select-mode fields.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import com.bumptech.glide.m
import media.adapter.BaseMediaAdapter
import albumadapter.AlbumMediaAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadAlbumItemsCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.loadMediaByTypeCoroutine
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.facebook.appevents.j_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.events2.MultiListener
import app.input.ClickDispatcher
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import settings.SettingsHolder
import event.DetailEvents
import app.core2.TaggedHolder
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.ref.WeakReference
import java.util.Collections

open class AlbumFragment : BaseControlMediaFragment() {
    lateinit var mTitle: TextView

    lateinit var mSubTitle: TextView

    lateinit var toolbar: Toolbar
    val mToolbar get() = toolbar
    lateinit var mSelectTopView: SelectTopView
    lateinit var mGiftSwitchView: GiftSwitchView
    lateinit var mBannerAdLayout: FrameLayout

    var albumItem: AlbumItem? = null
    /**
     * trackPosition binary-searches this list with MediaItem.SORT_COMPARATOR, so the lookup is
     * only correct while the list stays in that order.
     */
    var allMediaItems: List<MediaItem> = emptyList()

    /**
     * Set by onSaveInstanceState and never reset; once true, onDestroyView keeps the view model's
     * media value instead of clearing it.
     */
    var created = false

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        mTitle = view.findViewById(R.id.tv_title)
        mSubTitle = view.findViewById(R.id.tv_subtitle)

        albumItem?.let {
            mTitle.text = it.getDisplayName(view.context)
        }

        toolbar = view.findViewById(R.id.tool_bar)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 20))

        mSelectTopView = view.findViewById(R.id.selectTopView)
        mSelectTopView.setup()
        mSelectTopView.setSelectCallback(selectCallback2)

        mGiftSwitchView = view.findViewById(R.id.giftSwitchView)

        // The gift switch is shown only when all three checks pass, and only then is it added as
        // an observer of the view lifecycle.
        if (com.bumptech.glide.e_2.abstractApplicationInitialized && !j_2.D() && !j_2.H(view.context)) {
            mGiftSwitchView.visibility = View.VISIBLE
            j_2.Q(activity, mGiftSwitchView)
            viewLifecycleOwner.lifecycle.addObserver(mGiftSwitchView)
        } else {
            mGiftSwitchView.visibility = View.GONE
        }

        // A view recreated while still selecting restores the bar's count and all-selected mark.
        if (selectMode) {
            mSelectTopView.visibility = View.VISIBLE
            mSelectTopView.setSelectCount(selectedItems.size)
            mSelectTopView.setAllSelected(isAllSelected())
        }

        mBannerAdLayout = view.findViewById(R.id.banner_ad_layout)
        // The banner is shown only for entry mode 0 when m(context) is false; onDestroy repeats
        // the same check before destroying it.
        if (entryMode == 0 && !m(view.context)) {
            com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(view.context)?.let { application ->
                AdsHelper.getInstance(application).showBannerAd(mBannerAdLayout.context, mBannerAdLayout, null)
            }
        }
    }

    override fun getViewType(): Int {
        return 0
    }

    final override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        created = true
    }

    /**
     * Publishes the whole list rather than just the tapped item, on the select or the normal
     * channel, then sets inDetail.
     */
    override fun recordSelection(item: MediaItem?) {
        if (selectMode) {
            DetailEvents.selectMediaList.value = allMediaItems
        } else {
            DetailEvents.mediaList.value = allMediaItems
        }
        inDetail = true
    }

    /**
     * Converts an adapter index to an index in allMediaItems by binary search when the row holds a
     * MediaItem; other rows keep the adapter index. A miss gives a negative value, which, like any
     * out-of-range index, becomes 0. For example, a row holding the third item gives 2.
     */
    override fun trackPosition(i: Int) {
        var position = i
        val itemAtPosition = adapter.getItem(i)
        if (itemAtPosition is MediaItem) {
            position = Collections.binarySearch(allMediaItems, itemAtPosition, MediaItem.SORT_COMPARATOR)
        }
        if (position < 0 || position >= allMediaItems.size) {
            position = 0
        }
        if (selectMode) {
            DetailEvents.selectPosition.value = position
        } else {
            DetailEvents.position.value = position
        }
    }

    override fun releaseResources() {
        mediaViewModel.mediaUpdates.removeObserver(mediaItemsObserver)
    }

    override fun refreshData() {
        albumItem?.let {
            // getViewType returns 0 here, so animate is false unless a subclass returns 1.
            val animate = getViewType() == 1
            val viewModel = mediaViewModel
            // Album type 3 is loaded by media type 1 rather than by the album's own contents.
            if (it.albumType == 3) {
                viewModel.viewModelScope.launch {
                    loadMediaByTypeCoroutine(viewModel, 1, animate, spanSpacing, columnCount)
                }
            } else {
                viewModel.viewModelScope.launch {
                    loadAlbumItemsCoroutine(viewModel, it, animate, spanSpacing, columnCount)
                }
            }
        }
    }

    final override fun createAdapter(): BaseMediaAdapter {
        return AlbumMediaAdapter(layoutInflater, itemClickListener, dataListener)
    }

    final override fun shouldReportSelection(): Boolean {
        return false
    }

    /**
     * Compares counts only, so an empty album with nothing selected reports true.
     */
    final override fun isAllSelected(): Boolean {
        return selectedItems.size == allMediaItems.size
    }

    final override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setAllSelected(isAllSelected())
    }

    /**
     * Only refreshes the all-selected mark; the subclasses call super and then toggle their own
     * hint.
     */
    open fun onSelectionChanged(selection: List<Long>) {
        if (selectMode) {
            mSelectTopView.setAllSelected(isAllSelected())
        }
    }

    /**
     * The album is read before super.onCreate, so albumItem is already set for any setup the base
     * class runs there.
     */
    final override fun onCreate(bundle: Bundle?) {
        albumItem = arguments?.getParcelable("key-album-item")
        super.onCreate(bundle)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var inflaterView = inflater
        val context = inflater.context
        // The shared holder is created once with the saved key_theme value (-1 when unset); later
        // calls only replace its weak context reference.
        val holder = TaggedHolder.instance
        if (holder == null) {
            val newHolder = TaggedHolder('\u0000', 22)
            newHolder.themeMode = SettingsHolder.getInstance(context).preferences.getInt("key_theme", -1)
            newHolder.contextRef = WeakReference(context)
            TaggedHolder.instance = newHolder
        } else {
            holder.contextRef = WeakReference(context)
        }
        val themeRes = if (TaggedHolder.instance!!.isNightMode()) 2132017441 else 2132017442
        // Inflating through the themed wrapper makes the layout pick the day or night theme chosen
        // by isNightMode.
        inflaterView = inflaterView.cloneInContext(ContextThemeWrapper(context, themeRes))

        return super.onCreateView(inflaterView, container, savedInstanceState)
    }

    final override fun onDestroyView() {
        // marks the lifecycle callback as handled
        super.onDestroyView()
        // The shared media value is cleared only if onSaveInstanceState never ran during this
        // fragment's life.
        if (!created) {
            mediaViewModel.mediaUpdates.value = null
        }
    }

    /**
     * Both are built at construction with this fragment. The observer must be this same instance
     * in observeForever and removeObserver, or removal has no effect.
     */
    val mediaItemsObserver = ChangeObserver(this, 9)
    val selectCallback2 = MultiListener(this, 22)

    /**
     * Run by the search and time/location screens on their first result: the grid starts at its
     * top with the back-to-top button hidden.
     */
    fun initResultView() {
        recyclerView?.scrollToPosition(0)
        mBackTopBtn.visibility = View.GONE
    }

    /**
     * Picks one of three strings: images only, videos only, or combined. Zero images with zero
     * videos also takes the combined branch, so (0, 0) formats both counts as 0.
     */
    fun updateSubtitle(imageCount: Int, videoCount: Int) {
        val text = when {
            imageCount != 0 && videoCount == 0 -> getString(2131951737, imageCount)

            imageCount == 0 && videoCount != 0 -> getString(2131951738, videoCount)

            else -> {
                getString(
                    2131951735,
                    imageCount,
                    videoCount
                )
            }
        }
        // 设置到TextView
        mSubTitle.text = text
    }

    final override fun onDestroy() {
        super.onDestroy()

        // The ad layout is emptied first. The banner is then destroyed only while a context is
        // attached and under the same condition that showed it.
        mBannerAdLayout.removeAllViews()
        context?.let { context ->
            if (entryMode == 0 && !m(context)) {
                com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(context)?.let { application ->
                    AdsHelper.getInstance(application).destroyBannerAd(mBannerAdLayout)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131558646
    }

    /**
     * observeForever is not bound to a lifecycle, so this registration stays active until
     * releaseResources removes it.
     */
    override fun initViews() {
        mediaViewModel.mediaUpdates.observeForever(mediaItemsObserver)
    }

    /**
     * While loading, the select bar is visible and the gift switch is disabled; both revert when
     * loading ends.
     */
    final override fun postLoadingState(loading: Boolean) {
        super.postLoadingState(loading)
        mSelectTopView.visibility = if (loading) View.VISIBLE else View.GONE
        mGiftSwitchView.isEnabled = !loading
    }
}
