/*
 * Parcelable user intent holding one skin position, -1 unless set, written as a single int and
 * rebuilt through the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class SkinIntent(val position: Int = -1) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so this returns 0.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkinIntent> = CompareTouchListener(22)
    }
}
