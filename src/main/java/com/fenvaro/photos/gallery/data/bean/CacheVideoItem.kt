package com.fenvaro.photos.gallery.data.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

/** A video of one of the app's cache folders, which the media store does not list: read from its file. */
class CacheVideoItem : VideoItem() {

    override fun getMediaStoreUri(): Uri = Uri.fromFile(File(path ?: ""))

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CacheVideoItem> = object : Parcelable.Creator<CacheVideoItem> {
            override fun createFromParcel(source: Parcel) = CacheVideoItem().apply {
                readFromParcel(source)
                duration = source.readLong()
            }

            override fun newArray(size: Int): Array<CacheVideoItem?> = arrayOfNulls(size)
        }
    }
}
