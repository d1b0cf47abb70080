/*
 * Replaces the adapter's header list with the given ads and redraws every item; an empty list
 * clears all headers.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import app.ads2.AdWrapper

class MediaListLambda(
    private val fragment: BaseMediaFragment
) : Function1<List<AdWrapper>, Unit> {
    override fun invoke(ads: List<AdWrapper>) {
        fragment.adapter.headerList.apply {
            clear()
            addAll(ads)
        }
        fragment.adapter.notifyAllItems()
    }

}
