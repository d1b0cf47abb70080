package app.sticker

import android.text.TextUtils
import androidx.lifecycle.Observer
import model.StickerItem
import java.io.File

/**
 * The poster shop's list feed (kind 0): each PosterSticker list of the query refills the
 * fragment's items and its adapter; a downloaded poster (status 2) whose file is gone is set back
 * to be fetched again (status 1), and the selection pointing at it is cleared.
 */
class PosterStickerListener(private val owner: PosterShopFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        if (kind != 0) return
        val posters = o as List<StickerItem>? ?: return
        val items = owner.items
        items.clear()
        items.addAll(posters)
        for (i in items.indices) {
            val item = items[i]
            if (item.status == 2 && !TextUtils.isEmpty(item.localPath) && !File(item.localPath).exists()) {
                item.status = 1
                item.downloadState = 0
                item.progress = 0
                // selectPosition counts one higher than the list index.
                if (owner.selectPosition == i + 1) {
                    owner.selectPosition = -1
                }
            }
        }
        val adapter = owner.adapter ?: return
        // An empty list leaves the adapter's previous rows in place.
        if (items.size > 0) {
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }
        owner.recyclerView.scrollToPosition(owner.position)
    }
}
