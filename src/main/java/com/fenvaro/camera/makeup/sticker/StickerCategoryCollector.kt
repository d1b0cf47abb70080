/*
 * Supplies the sticker grid of one category page: it picks a sticker flow by the category's name
 * and collects it into the adapter while the fragment is started. Three names reuse flows held by
 * the view model. Any other name reads rows of that category from the local DAO and maps them to
 * stickers off the main thread.
 */
package com.fenvaro.camera.makeup.sticker

import makeup.sticker.ui.StickerGridAdapter
import android.content.Context
import androidx.work.impl.model.w_2
import app.sticker.model.StickerBundle
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import com.fenvaro.camera.beauty.editor.AppConfigures
import model.Sticker
import preview.PreviewNavigator
import sticker.model.StickerEntity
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
    private val stickerAdapter: StickerGridAdapter
){
    suspend operator fun invoke(){
        val viewModel = fragment.viewModel
        val stickerFlow = when (category.name) {
            "hot" -> viewModel.proStickers
            "latest" -> viewModel.latestStickers
            "my" -> viewModel.downloadedStickers
            else -> {
                val stickerRepository = viewModel.stickerDataRepository
                // The repository's source is cast to MultiCallback and its x to
                // StickerLocalSource, and either cast throws ClassCastException if the runtime
                // type differs.
                val localSource = (stickerRepository.localDataSource as androidx.work.impl.utils.MultiCallback).x as StickerLocalSource
                // Each DAO emission is mapped twice, first from bundle rows to StickerEntity and
                // then to Sticker. Because of flowOn this runs on Dispatchers.Default, while
                // collection stays in the caller's context.
                localSource.stickerDao.getStickersByCategory(category.name)
                    .map { entities -> entities.map { it.toSticker() } }
                    .map { stickers -> stickerRepository.withDownloadState(stickers) }
                    .flowOn(Dispatchers.Default)
            }
        }
        // Each emitted list goes to StickerListCollector. Collection stops below STARTED and
        // collects the upstream flow again once the fragment is started.
        stickerFlow.flowWithLifecycle(
            fragment.lifecycle, Lifecycle.State.STARTED
        ).collect(StickerListCollector(stickerAdapter, fragment, category))
    }
}

/**
 * The sticker repository's parts under the names the category page reads: x its local source; each
 * row becomes a sticker with the configures (y) and context (G), as ContextualStickerMapper does.
 */
private val w_2.localDataSource: Any? get() = x

private fun w_2.withDownloadState(stickers: List<StickerEntity>): List<Sticker> =
    stickers.map { StickerEntityMapper.toSticker(it, y as AppConfigures, G as Context) }

private fun StickerBundle.toSticker(): StickerEntity = PreviewNavigator.mapBundle(this)
