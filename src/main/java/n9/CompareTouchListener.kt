package n9

import android.os.Parcel
import android.os.Parcelable
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupStyleIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.VideoIntent

/**
 * The CREATOR of each UserIntent, selected by kind (17 to 24). Each branch reads the fields back in
 * the order that the intent's writeToParcel wrote them.
 */
@Suppress("UNCHECKED_CAST")
class CompareTouchListener<T>(val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        17 -> FilterIntent(parcel.readInt())
        18 -> LookIntent(parcel.readString(), parcel.readString())
        19 -> MakeupIntent(parcel.readString())
        20 -> MakeupStyleIntent(parcel.readString())
        21 -> ShapeIntent(parcel.readInt())
        22 -> SkinIntent(parcel.readInt())
        23 -> StickerIntent(parcel.readString())
        else -> {
            // VideoIntent is an object: the int it wrote is read only to consume it.
            parcel.readInt()
            VideoIntent
        }
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        17 -> arrayOfNulls<FilterIntent>(size)
        18 -> arrayOfNulls<LookIntent>(size)
        19 -> arrayOfNulls<MakeupIntent>(size)
        20 -> arrayOfNulls<MakeupStyleIntent>(size)
        21 -> arrayOfNulls<ShapeIntent>(size)
        22 -> arrayOfNulls<SkinIntent>(size)
        23 -> arrayOfNulls<StickerIntent>(size)
        else -> arrayOfNulls<VideoIntent>(size)
    } as Array<T?>
}
