package com.fenvaro.camera.makeup.sticker

import makeup.sticker.ui.StickerAdapter2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.beauty.editor.StickerLocalSource
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class StickerCategoryCollector(
    private val fragment: BaseStickerFragment,
    private val category: StickerCategory,
    private val stickerAdapter: StickerAdapter2
){
    suspend operator fun invoke(){
        val viewModel = fragment.viewModel
        // The "hot", "latest" and "my" tabs come from view-model flows. Any other name is read
        // from the local DAO by category.
        val stickerFlow = when (category.name) {
            "hot" -> viewModel.proStickers
            "latest" -> viewModel.latestStickers
            "my" -> viewModel.downloadedStickers
            else -> {
                val stickerRepository = viewModel.stickerRepository
                val localSource = (stickerRepository.localDataSource as androidx.work.impl.utils.g_2).x as StickerLocalSource
                // flowOn moves the entity mapping and download-state lookup onto
                // Dispatchers.Default. Collection still runs on the caller's dispatcher.
                localSource.stickerDao.getStickersByCategory(category.name)
                    .map { entities -> entities.map { it.toSticker() } }
                    .map { stickers -> stickerRepository.withDownloadState(stickers) }
                    .flowOn(Dispatchers.Default)
            }
        }
        // Collection restarts each time the fragment returns to STARTED.
        stickerFlow.flowWithLifecycle(
            fragment.lifecycle, Lifecycle.State.STARTED
        ).collect(StickerListCollector(stickerAdapter, fragment, category))
    }
}
