package com.fenvaro.photos.gallery.data.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * One album of the gallery: a media-store bucket or one of the app's own albums, told apart by
 * hierarchyKey. isSelect is the list's selection state and is not kept in a parcel.
 */
class AlbumItem() : Parcelable {
    var id = ""
    var bucketId = 0L
    var name: String? = null
    var path: String? = null
    var count = 0
    var hierarchyKey = 0
    // The album's kind under the name the album page reads it by.
    val albumType: Int get() = hierarchyKey
    var isTop = false
    var canSelect = true
    var isSelect = false

    var mBucketId: Long get() = bucketId; set(value) { bucketId = value }

    // The keys the album sorts compare (MultiComparator kinds 9 to 17): name, then path, then count.
    val primarySortKey: String? get() = name
    val secondarySortKey: String? get() = path
    val tertiarySortKey: Int get() = count

    /** The album's name, or its folder's name when it has none. */
    fun getDisplayName(context: Context): String = name ?: path?.let { File(it).name } ?: ""

    // Albums are the same when their keys match, so selections survive a reload of the list.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AlbumItem && id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(bucketId)
        dest.writeString(name)
        dest.writeString(path)
        dest.writeInt(count)
        dest.writeInt(hierarchyKey)
        dest.writeInt(if (isTop) 1 else 0)
        dest.writeInt(if (canSelect) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumItem> = object : Parcelable.Creator<AlbumItem> {
            override fun createFromParcel(source: Parcel): AlbumItem = AlbumItem().apply {
                id = source.readString() ?: ""
                bucketId = source.readLong()
                name = source.readString()
                path = source.readString()
                count = source.readInt()
                hierarchyKey = source.readInt()
                isTop = source.readInt() != 0
                canSelect = source.readInt() != 0
            }

            override fun newArray(size: Int): Array<AlbumItem?> = arrayOfNulls(size)
        }
    }
}
