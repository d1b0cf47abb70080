package app.sticker

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.sticker.ui.StickerAdapter
import model.BaseStickerItem
import model.PosterStickerItem
import model.SplicingStickerItem
import model.StickerItem

/**
 * Hears the download of one shop item (DownLoadSingleFileWork) that a shop list's download button
 * started (ClickDispatcher kinds 13 to 15): kind 0 the background list, 1 the poster list, 2 the
 * splicing list; position is the item's row. While the work runs the row shows its progress; a
 * finished file marks the item downloaded (status 2), a failed one can be tapped again.
 */
class DownloadObserver(private val position: Int, private val kind: Int, private val fragment: Any) : Observer<WorkInfo?> {
    override fun onChanged(value: WorkInfo?) {
        val info = value ?: return
        val adapter: StickerAdapter = when (kind) {
            0 -> (fragment as BackgroundShopFragment).adapter
            1 -> (fragment as PosterShopFragment).adapter
            else -> (fragment as ShopListFragment).adapter
        } ?: return
        val item = adapter.items?.getOrNull(position) as BaseStickerItem? ?: return
        when (info.state) {
            WorkInfo.State.SUCCEEDED -> {
                item.progress = 100
                item.downloadState = 2
                item.status = 2
                item.downloaded = true
                Thread(com.faceunity.core.renderer.StickerRowUpdateTask(fragment, 19, item, true)).start()
            }
            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                item.downloadState = 0
                item.status = 0
            }
            else -> {
                item.downloadState = 1
                item.progress = info.progress.getInt("key-download-progress", item.progress)
            }
        }
        when (kind) {
            0 -> adapter.updateStickerItem(item as StickerItem, position)
            1 -> adapter.updateBackgroundItem(item as PosterStickerItem, position)
            else -> adapter.updateItem(item as SplicingStickerItem, position)
        }
    }
}
