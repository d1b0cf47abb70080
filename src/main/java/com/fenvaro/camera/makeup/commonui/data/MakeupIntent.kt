/*
 * Parcelable user intent holding one optional makeup category key, written as a nullable string
 * and rebuilt through the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class MakeupIntent(
    val makeupCategoryKey: String? = null,
) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so an absent key needs no separate presence flag.
        dest.writeString(makeupCategoryKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MakeupIntent> = CompareTouchListener(19)
    }
}
