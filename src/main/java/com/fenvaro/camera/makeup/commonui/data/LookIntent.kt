/*
 * Parcelable user intent holding optional look category and item keys as two nullable strings,
 * rebuilt through the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class LookIntent(
    val lookCategoryKey: String? = null,
    val lookItemKey: String? = null,
) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Category is written before item, so reading must follow the same order.
        dest.writeString(lookCategoryKey)
        dest.writeString(lookItemKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LookIntent> = CompareTouchListener(18)
    }
}
