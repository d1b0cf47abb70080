/*
 * Parcelable user intent holding one shape position, -1 by default, written as a single int and
 * rebuilt through the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class ShapeIntent(val position: Int = -1) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShapeIntent> = CompareTouchListener(21)
    }
}
