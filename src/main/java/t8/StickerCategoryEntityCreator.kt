package t8

import android.os.Parcel
import android.os.Parcelable
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity

/**
 * The CREATOR of StickerCategoryEntity (kind 28): reads the fields back in the order its
 * writeToParcel wrote them, the new-or-updated mark as an int.
 */
@Suppress("UNCHECKED_CAST")
class StickerCategoryEntityCreator<T>(val kind: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = StickerCategoryEntity(
        parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0
    ) as T

    override fun newArray(size: Int): Array<T?> = arrayOfNulls<StickerCategoryEntity>(size) as Array<T?>
}
