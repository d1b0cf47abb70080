/*
 * Feeds BaseAlbumFragment the album list held by the activity-scoped AlbumViewModel and the camera
 * layout, and starts loading through that view model, so results arrive through the observed
 * LiveData rather than as a return value.
 */
package com.fenvaro.photos.gallery.album

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.viewmodel.AlbumViewModel
import sort.SortConfig
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.simple.R

class AlbumFragment : BaseAlbumFragment() {
    private val albumViewModel by activityViewModels<AlbumViewModel>()

    override fun getAlbumsLiveData(): LiveData<List<AlbumItem>> {
        return albumViewModel.albums
    }

    override fun getLayoutResId(): Int {
        return R.layout.drop_media_fragment_camera
    }

    override fun getChildFragmentType(): Int {
        return 7
    }

    override fun loadAlbums(sortManager: SortConfig) {
        // Launched in viewModelScope, so the load outlives this fragment's view and stops only
        // when the view model is cleared.
        albumViewModel.viewModelScope.launch {
            albumViewModel.loadAlbumItems()
        }
    }
}
