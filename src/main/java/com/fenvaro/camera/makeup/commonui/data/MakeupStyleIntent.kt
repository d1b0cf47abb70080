/*
 * Parcelable user intent holding one optional style item key, written as a nullable string and
 * rebuilt through the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class MakeupStyleIntent(
    val styleItemKey: String? = null,
) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(styleItemKey)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MakeupStyleIntent> = CompareTouchListener(20)
    }
}
