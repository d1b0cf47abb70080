package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.AlbumViewState

/** The home screens' delayed refresh: the store reads the media store again, then the albums show it. */
class RefreshMediaBlock(private val viewModel: GalleryViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { viewModel.repository.refresh() }
        viewModel.viewState.value = AlbumViewState(0)
    }
}
