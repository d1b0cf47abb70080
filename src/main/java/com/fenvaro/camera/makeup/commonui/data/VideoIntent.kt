/*
 * Field-less singleton user intent, parcelled as one fixed int and restored through a CREATOR
 * declared on the object itself.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data object VideoIntent : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<VideoIntent> = CompareTouchListener(24)
}
