/*
 * When a sticker list arrives, it requeues status 2 stickers whose file is gone, rebuilds
 * owner.colorList on the IO dispatcher, then refills the background adapter on the main thread and
 * restores and scrolls to the selected position. A null list does nothing.
 */
package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import androidx.media3.exoplayer.TaskRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.StickerItem
import java.io.File

class StickerListCallback(val owner: FreeLayoutBackgroundFragment) : (MutableList<StickerItem>?) -> Unit {
	override fun invoke(freeStickers: MutableList<StickerItem>?) {
		freeStickers?.let { list ->
			owner.launch {
				withContext(Dispatchers.IO) {
					for (i in list.indices) {
						val sticker = list[i]
						// Only status 2 items with a non-empty path and no file are reset to
						// status 1 and started in a TaskRunnable thread with 10.
						if (sticker.status == 2 && !TextUtils.isEmpty(sticker.localPath)) {
							val path = sticker.localPath
							if (!File(path).exists()) {
								sticker.status = 1
								sticker.retryCount = 0
								sticker.progress = 0
								list[i] = sticker
								Thread(TaskRunnable(10, owner, sticker)).start()
							}
						}
					}
					owner.colorList.clear()
					// Status 1 items stay out of colorList, including those just reset; for
					// example, statuses 2 (file gone), 0 and 2 give two entries.
					for (sticker in list) {
						if (sticker.status == 0 || sticker.status == 2) {
							owner.colorList.add(sticker)
						}
					}
				}
				withContext(Dispatchers.Main) {
					val backgroundAdapter = owner.backgroundAdapter!!
					val colorList = owner.colorList
					if (colorList != null) {
						val items = backgroundAdapter.items
						items.clear()
						items.addAll(colorList)
						backgroundAdapter.notifyDataSetChanged()
					}
					// pendingPath is used once and then cleared, and only while colorPosition is 0
					// and showColor is off. Otherwise, unless customImage is set, the position is
					// 0 with showColor on, or freePath's index with it off.
					if (owner.colorPosition == 0 && !owner.showColor && !TextUtils.isEmpty(owner.pendingPath)) {
						owner.colorPosition = owner.findColorIndex(owner.pendingPath)
						owner.backgroundAdapter!!.selectPosition(owner.colorPosition)
						owner.pendingPath = null
					} else {
						if (!owner.customImage) {
							owner.colorPosition = if (!owner.showColor) owner.findColorIndex(
								owner.freePath
							) else 0
							owner.backgroundAdapter!!.selectPosition(owner.colorPosition)
							owner.setFreeColorLayoutVisible(owner.showColor)
						}
					}
					// A position below 0 or past the end of colorList skips the scroll.
					if (owner.colorPosition >= 0 && owner.colorPosition < owner.colorList.size) {
						owner.freeRecyclerView.smoothScrollToPosition(owner.colorPosition)
					}
				}
			}
		}
	}
}
