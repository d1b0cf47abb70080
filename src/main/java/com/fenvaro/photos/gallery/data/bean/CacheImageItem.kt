package com.fenvaro.photos.gallery.data.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

/** A photo of one of the app's cache folders, which the media store does not list: read from its file. */
class CacheImageItem : ImageItem() {

    override fun getMediaStoreUri(): Uri = Uri.fromFile(File(path ?: ""))

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CacheImageItem> = object : Parcelable.Creator<CacheImageItem> {
            override fun createFromParcel(source: Parcel) = CacheImageItem().apply { readFromParcel(source) }

            override fun newArray(size: Int): Array<CacheImageItem?> = arrayOfNulls(size)
        }
    }
}
