package app.sticker

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import license.LicenseManager
import model.BaseStickerItem
import model.PosterStickerItem
import model.SplicingStickerItem
import model.StickerItem

/**
 * The item page's feeds: kind 1 the poster, 0 the splicing layout, 2 the free stickers (the one
 * named fileName, or at selectPosition) as the database gives them, each showing its cover and
 * whether it is downloaded; kind 3 the single-file download's WorkInfo, its progress and outcome.
 */
class StickerEmitContinuation(private val fragment: ShopDetailFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val item: BaseStickerItem = when (kind) {
            1 -> (o as PosterStickerItem?)?.also { fragment.posterSticker = it }
            0 -> (o as SplicingStickerItem?)?.also { fragment.splicingSticker = it }
            // A page opened outside the editor names its sticker by its place in the list.
            2 -> (o as List<StickerItem>?)?.let { list -> if (fragment.fileName == null) list.getOrNull(fragment.selectPosition) else list.firstOrNull { it.fileName == fragment.fileName } }
                ?.also { fragment.freeSticker = it }
            else -> {
                onWork(o as WorkInfo? ?: return)
                return
            }
        } ?: return
        if (!TextUtils.isEmpty(item.imagePath)) {
            ShopDetailFragment.loadCover(fragment, LicenseManager.getBaseUrl() + item.imagePath)
        }
        ShopDetailFragment.updateProgress(fragment, item.downloaded)
    }

    private fun onWork(info: WorkInfo) {
        when (info.state) {
            WorkInfo.State.RUNNING -> {
                fragment.progress = info.progress.getInt("key-download-progress", 0)
                fragment.progressView?.setProgress(fragment.progress)
                fragment.progressView?.setText("${fragment.progress}%")
            }
            WorkInfo.State.SUCCEEDED -> {
                fragment.downloading = false
                fragment.progress = 0
                // The page's item (its file set as the download was queued) is marked in its row.
                listOfNotNull(fragment.posterSticker, fragment.splicingSticker, fragment.freeSticker).forEach {
                    it.downloaded = true
                    it.status = 2
                    it.downloadState = 2
                    Thread(com.faceunity.core.renderer.StickerRowUpdateTask(fragment, 19, it, true)).start()
                }
                ShopDetailFragment.updateProgress(fragment, true)
            }
            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                fragment.downloading = false
                fragment.progress = 0
                ShopDetailFragment.updateProgress(fragment, false)
                Toast.makeText(fragment.activity, "Download failed", Toast.LENGTH_SHORT).show()
            }
            else -> Unit
        }
    }
}
