package com.fenvaro.photos.gallery.data.bean

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.ObjectKey
import items.ListItem
import java.io.File

/**
 * One photo or video of the gallery, as the media store gives it. Recycled and private items keep
 * their file under recycledPath or privatePath; path stays the original location.
 */
abstract class MediaItem : Parcelable, ListItem {
    var id = 0L
    var path: String? = null
    var displayName: String? = null
    // A title the user gave; without one the detail screen shows the day taken.
    var title: String? = null
    var mimeType: String? = null
    // A negative size is unknown; callers then read the file length.
    var size = -1L
    var width = 0
    var height = 0
    var dateTaken = 0L
    var dateModified = 0L
    var orientation = 0
    var bucketId = 0L
    var bucketName: String? = null
    var isFavorite = false
    override var label: String? = null
    var isPrivate = false
    var privatePath: String? = null
    var isRecycled = false
    var recycledPath: String? = null
    var location: String? = null
    var address: String? = null
    var city: String? = null
    var thoroughfare: String? = null
    var subThoroughfare: String? = null
    var country: String? = null
    var resolutionLabel: String? = null
    // How often the item was opened from a grid.
    var clickTimes = 0

    // Timeline labels, filled on demand and not kept in a parcel.
    var dayLabel: String? = null
    var monthLabel: String? = null
    var monthTitle: String? = null
    var yearLabel: String? = null

    val timestamp: Long get() = dateTaken

    /** The key a timeline groups the item under for a timeline type: its day (0), month (1) or year. */
    fun getGroupKey(type: Int): String? = when (type) {
        0 -> dayLabel
        1 -> monthLabel
        else -> yearLabel
    }
    val fileName: String? get() = displayName
    val isGif: Boolean get() = mimeType == "image/gif"

    var mPath: String? get() = path; set(value) { path = value }
    var mDisplayName: String? get() = displayName; set(value) { displayName = value }
    var mMimeType: String? get() = mimeType; set(value) { mimeType = value }
    var mSize: Long get() = size; set(value) { size = value }
    var mWidth: Int get() = width; set(value) { width = value }
    var mHeight: Int get() = height; set(value) { height = value }
    var mDateTaken: Long get() = dateTaken; set(value) { dateTaken = value }
    var mBucketId: Long get() = bucketId; set(value) { bucketId = value }
    var mFavorite: Boolean get() = isFavorite; set(value) { isFavorite = value }
    var mLabel: String? get() = label; set(value) { label = value }
    var mPrivate: Boolean get() = isPrivate; set(value) { isPrivate = value }
    var mRecycled: Boolean get() = isRecycled; set(value) { isRecycled = value }
    val recycled: Boolean get() = isRecycled
    val privated: Boolean get() = isPrivate

    /** The name a list sorts by (MultiComparator kind 6). */
    val sortLabel: String? get() = displayName

    /** The gallery's order against another item (MultiComparator kind 7). */
    fun compareWith(other: MediaItem): Int = COMPARATOR.compare(this, other)

    /** The item's row in the media store (images or videos). */
    abstract fun getMediaStoreUri(): Uri

    /** A recycled or private item is read from its own file; the others from the media store. */
    fun getContentUri(): Uri? {
        if (isRecycled) return recycledPath?.let { Uri.fromFile(File(it)) }
        if (isPrivate) return privatePath?.let { Uri.fromFile(File(it)) }
        return getMediaStoreUri()
    }

    fun getMediaUri(): Uri? = getContentUri()

    fun getUri(): Uri? = getContentUri()

    fun getUri(context: Context): Uri? = getContentUri()

    /** Changes when the file is edited, so Glide does not show a stale cached image. */
    fun getGlideKey(): Key = ObjectKey("$id-$dateModified-$size-$orientation")

    // Items are the same media when their kind and id match, whatever was reloaded around them.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        return id == (other as MediaItem).id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int = 0

    companion object {
        /** The gallery's order, newest first: by date taken, then by id. Lists are kept in it. */
        @JvmField
        val COMPARATOR: Comparator<MediaItem> = Comparator { lhs, rhs ->
            val byDate = rhs.dateTaken.compareTo(lhs.dateTaken)
            if (byDate != 0) byDate else rhs.id.compareTo(lhs.id)
        }

        @JvmField
        val DEFAULT_COMPARATOR: Comparator<MediaItem> = COMPARATOR

        @JvmField
        val SORT_COMPARATOR: Comparator<MediaItem> = COMPARATOR
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(path)
        dest.writeString(displayName)
        dest.writeString(title)
        dest.writeString(mimeType)
        dest.writeLong(size)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(dateTaken)
        dest.writeLong(dateModified)
        dest.writeInt(orientation)
        dest.writeLong(bucketId)
        dest.writeString(bucketName)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeString(label)
        dest.writeInt(if (isPrivate) 1 else 0)
        dest.writeString(privatePath)
        dest.writeInt(if (isRecycled) 1 else 0)
        dest.writeString(recycledPath)
        dest.writeString(location)
        dest.writeString(address)
        dest.writeString(city)
        dest.writeString(thoroughfare)
        dest.writeString(subThoroughfare)
        dest.writeString(country)
        dest.writeString(resolutionLabel)
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    protected fun readFromParcel(source: Parcel) {
        id = source.readLong()
        path = source.readString()
        displayName = source.readString()
        title = source.readString()
        mimeType = source.readString()
        size = source.readLong()
        width = source.readInt()
        height = source.readInt()
        dateTaken = source.readLong()
        dateModified = source.readLong()
        orientation = source.readInt()
        bucketId = source.readLong()
        bucketName = source.readString()
        isFavorite = source.readInt() != 0
        label = source.readString()
        isPrivate = source.readInt() != 0
        privatePath = source.readString()
        isRecycled = source.readInt() != 0
        recycledPath = source.readString()
        location = source.readString()
        address = source.readString()
        city = source.readString()
        thoroughfare = source.readString()
        subThoroughfare = source.readString()
        country = source.readString()
        resolutionLabel = source.readString()
    }
}
