/*
 * Shows the camera albums from the activity-scoped AlbumViewModel and can place a banner ad in the
 * layout's banner_ad_layout container. The host must set showBannerAd before the view is created,
 * because onViewReady reads it once. onDestroy then empties the container and asks AdsHelper to
 * destroy the banner.
 */
package com.fenvaro.photos.gallery.album

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.viewmodel.AlbumViewModel
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import com.fenvaro.promotion.ads.helper.AdsHelper
import sort.SortConfig
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.simple.R

class CameraAlbumFragment : BaseAlbumFragment() {
    private val albumViewModel by activityViewModels<AlbumViewModel>()

    private lateinit var mBannerAdLayout: FrameLayout
    /**
     * Read only in onViewReady, so changing it afterwards has no effect on the current view.
     */
    var showBannerAd = false

    override fun getAlbumsLiveData(): LiveData<List<AlbumItem>> {
        return albumViewModel.albums
    }

    override fun getLayoutResId(): Int {
        return R.layout.drop_media_fragment_camera
    }

    override fun getChildFragmentType(): Int {
        return 9
    }

    override fun onViewReady(view: View) {
        mBannerAdLayout = view.findViewById(R.id.banner_ad_layout)
        if (showBannerAd) {
            // When StickerEntityMapper.applicationOf returns null, no banner is loaded and the layout stays empty.
            StickerEntityMapper.applicationOf(view.context)?.let {
                AdsHelper.getInstance(it).showBannerAd(view.context, mBannerAdLayout, null)
            }
        }

    }

    override fun loadAlbums(sortManager: SortConfig) {
        // Runs in the view model's scope, so loading continues if this fragment's view goes away
        // before it finishes.
        albumViewModel.viewModelScope.launch {
            albumViewModel.loadCameraAlbums()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // mBannerAdLayout is assigned in onViewReady, so this requires that the view was created;
        // the container is emptied even when no ad was shown.
        mBannerAdLayout.removeAllViews()
        context?.let { context ->
            StickerEntityMapper.applicationOf(context)?.let {
                AdsHelper.getInstance(it).destroyBannerAd(mBannerAdLayout)
            }
        }

    }
}
