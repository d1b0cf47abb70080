/*
 * Parcelable user intent holding one filter position, written as a single int and rebuilt through
 * the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class FilterIntent(
    val filterPosition: Int = -1,
) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(filterPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterIntent> = CompareTouchListener(17)
    }
}
