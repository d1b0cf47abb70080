/*
 * Observer that applies each non-null media list update to its fragment; null updates are ignored.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import update.MediaListUpdate

class AlbumStateObserver(private val owner: SelectBaseFragment) :
    (MediaListUpdate?) -> Unit {
    override fun invoke(update: MediaListUpdate?) {
        update ?: return
        owner.setNoPhotosVisible(update.listItems.isEmpty())
        owner.mediaItems = update.mediaItems
        // If the media type or album id changed, submitting null first drops the old list instead
        // of diffing it against the new one; the current pair is then saved for the next check.
        if (owner.previousMediaType != owner.mediaType || owner.currentAlbum?.id != owner.previousAlbum?.id) {
            owner.adapter.submitList(null)
            owner.previousMediaType = owner.mediaType
            owner.previousAlbum = owner.currentAlbum
        }
        owner.adapter.submitList(update.listItems)
    }
}
