/*
 * Function object that calls refresh() on the given activity.
 */
package com.fenvaro.photos.gallery.simple.base

class ActivityRefreshAction(private val activity: GalleryBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.refresh()
    }
}
