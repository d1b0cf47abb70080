/*
 * Ties a video to the media store's external video table by its id and adds its duration, which
 * the parcel carries after all of MediaItem's fields.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

/** A video of the gallery; duration is in milliseconds. */
open class VideoItem() : MediaItem() {
    var duration = 0L

    var mDuration: Long get() = duration; set(value) { duration = value }

    override fun getMediaStoreUri(): Uri =
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The base fields go first and duration follows as one trailing long; the creators of
        // VideoItem and CacheVideoItem read it back in that order.
        super.writeToParcel(dest, flags)
        dest.writeLong(duration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItem> = object : Parcelable.Creator<VideoItem> {
            override fun createFromParcel(source: Parcel): VideoItem =
                VideoItem().apply {
                    readFromParcel(source)
                    duration = source.readLong()
                }

            override fun newArray(size: Int): Array<VideoItem?> = arrayOfNulls(size)
        }
    }
}
