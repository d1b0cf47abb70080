package com.fenvaro.photos.gallery.common.lib.listener

/**
 * The select bar's buttons, handed to the page that is selecting: share and delete on every page,
 * restore on the recycle bin's, more (copy or move to an album, move to the private area) on a grid's.
 */
interface SelectBottomCallback {
    fun onShareClick()
    fun onDeleteClick()
    fun onRestoreClick()
    fun onMoreClick(view: android.view.View) {}
}
