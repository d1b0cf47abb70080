/*
 * Rebuilds a StickerCategory from a Parcel whatever kind is, reading two strings, then three ints,
 * the last turned into a boolean by comparing it with zero, in that fixed order.
 */
package parcel.creators

import android.os.Parcel
import android.os.Parcelable
import com.fenvaro.camera.makeup.domain.data.StickerCategory

class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        else -> StickerCategory(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        else -> arrayOfNulls<StickerCategory>(size)
    } as Array<Any?>
}
