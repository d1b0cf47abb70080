/*
 * Shows the activity's shared album list with a toolbar, a select-mode top bar and a banner ad
 * slot. The base class drives loading and selection. This subclass supplies the layout, the
 * LiveData and a loadAlbums that adds the sortType read from the arguments in onCreate. Entering
 * or leaving select mode shows or hides the top bar, and each bottom-bar update pushes the
 * selected count and an all-selected flag into it. The banner is shown in onViewReady, cleared on
 * every pause and shown again on the next resume, with bannerRemoved linking pause to resume.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import com.bumptech.glide.m
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.AlbumViewModel
import sort.SortConfig

class AlbumFragment : BaseAlbumFragment() {

    /**
     * Handed to the select top bar in onViewReady as its select callback.
     */
    val selectCallback = androidx.work.impl.utils.MultiCallback(this, 8)
    /** The album list, shared with the activity's other album pages. */
    val albumViewModel by activityViewModels<AlbumViewModel>()
    /**
     * Aliases of the base's selection set and album count; updateBottomBar compares them.
     */
    val selectedSet get() = selectedAlbums
    val allAlbumSize get() = totalAlbumCount
    /**
     * Set in onViewReady, so setSelectMode and updateBottomBar must not run before the view is
     * ready, or the lateinit access throws.
     */
    lateinit var mSelectTopBar: SelectTopView
    val albumModeKey = "key-album-mode"
    /** The base writes its child fragment type under this key; it is read back as sortType. */
    val fragmentTypeKey get() = albumModeKey
    /**
     * Stays 5 when the fragment has no arguments; with arguments that lack the mode key,
     * Bundle.getInt gives 0 instead.
     */
    var sortType = 5
    lateinit var mBannerAdLayout: FrameLayout
    /**
     * When true, the root view does not fit system windows (see onViewReady's last step).
     */
    var fullScreen = false

    override fun setSelectMode(isSelectMode: Boolean) {
        super.setSelectMode(isSelectMode)
        mSelectTopBar.isVisible = isSelectMode
    }

    /**
     * Feeds the base class the album list held by the activity-scoped view model.
     */
    override fun getAlbumsLiveData() = albumViewModel.albums

    override fun getLayoutResId(): Int {
        return R.layout.fragment_album
    }

    override fun onViewReady(rootView: View) {
        // initView runs before the callback is set, on the same instance.
        mSelectTopBar = rootView.findViewById<SelectTopView>(R.id.select_top_bar).apply { initView() }
        mSelectTopBar.setSelectCallback(selectCallback)
        val mToolbar = rootView.findViewById<Toolbar>(R.id.simple_toolbar)
        mToolbar.apply {
            // Navigation closes the whole activity, not only this fragment.
            setNavigationOnClickListener { requireActivity().finish() }
            setTitle(R.string.album
            )
        }

        mBannerAdLayout = rootView.findViewById(R.id.banner_ad_layout)
        // Starts false because the banner is shown just below, so the first onResume does not show
        // it a second time.
        bannerRemoved = false
        // The banner is requested only when m returns false for the context and an Application is
        // found; otherwise the slot stays empty.
        if (!m(rootView.context)) {
            val application = com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(rootView.context)
            if (application != null) {
                com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(application).showBannerAd(rootView.context, mBannerAdLayout, null)
            }
        }
        rootView.fitsSystemWindows = !fullScreen
    }

    override fun loadAlbums(sortManager: SortConfig) {
        // The view model gets both the mode from the arguments and the base's sort settings.
        albumViewModel.loadAlbums(sortType, sortManager)
    }

    override fun updateBottomBar() {
        super.updateBottomBar()
        // For example, 3 selected of 5 albums sets count 3 and all-selected false; 5 of 5 sets it
        // true.
        val selectedSize = selectedSet.size
        mSelectTopBar.setSelectCount(selectedSize)
        // An empty selection is never all selected, not even of zero albums.
        mSelectTopBar.setAllSelected(selectedSize > 0 && selectedSize == allAlbumSize)
    }

    /** Leaving select mode by k0_2's kind 9 reads the base's select state under these names. */
    var isSelecting by ::selectMode
    val selectedItems get() = selectedAlbums
    val selectModeListener get() = this

    fun enableSelection(enabled: Boolean) {
        backPressedCallback.isEnabled = enabled
    }

    fun albumAdapter() = albumAdapter

    /**
     * Forwards to setSelectMode, so the top bar's visibility follows too.
     */
    fun onSelectModeChanged(selectMode: Boolean) = setSelectMode(selectMode)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments at all, sortType keeps 5 and fullScreen keeps false.
            sortType = it.getInt(albumModeKey)
            fullScreen = it.getBoolean("key-full-screen")
        }
    }

    /**
     * True from onPause until the next onResume has re-requested the banner.
     */
    private var bannerRemoved = false

    override fun onResume() {
        super.onResume()
        if (bannerRemoved) {
            // The flag is cleared before the context check, so a resume without a context skips
            // the banner until the next pause sets the flag again.
            bannerRemoved = false
            val ctx = context ?: return
            if (!m(ctx)) {
                val application = com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(ctx)
                if (application != null) {
                    com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(application).showBannerAd(ctx, mBannerAdLayout, null)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner is cleared on every pause and shown again on the next resume.
        mBannerAdLayout.removeAllViews()
        // Set even when no context or Application is found for destroying the banner below.
        bannerRemoved = true
        context?.let {
            val application = com.facebook.appevents.cloudbridge.StickerEntityMapper.applicationOf(it)
            if (application != null) {
                com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(application).destroyBannerAd(mBannerAdLayout)
            }
        }
    }
}
