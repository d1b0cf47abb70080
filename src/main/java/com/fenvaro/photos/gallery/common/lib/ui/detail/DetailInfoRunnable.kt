/*
 * Copies fields of one MediaItem into the detail fragment's views: index 0 fills the title and
 * time subtitle, and any other index passes the recycled and privated flags to the bottom control
 * bar.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem
import org.apache.commons.lang3.time.DateFormatUtils
import util.MediaFormat

class DetailInfoRunnable(
    val detailFragment: BaseGalleryDetailFragment,
    private val item: MediaItem,
    val index: Int
) : Runnable {
    override fun run() {
        val y = item
        val x = detailFragment
        when (index) {
            0 -> {
                // A null title falls back to text built from dateTaken, which the subtitle shows
                // as hours and minutes.
                x.mTitle.text = y.title ?: MediaFormat.formatTitle(y.dateTaken)
                x.mSubTitle.text = DateFormatUtils.format(y.dateTaken, "HH:mm")
            }
            else -> {
                x.mBottomControlBar.setMRecycled(y.recycled)
                x.mBottomControlBar.setMPrivated(y.privated)
            }
        }
    }

}
