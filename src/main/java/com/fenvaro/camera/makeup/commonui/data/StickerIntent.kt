/*
 * Parcelable user intent holding an optional sticker bundle name as a nullable string, rebuilt
 * through the static CREATOR.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import n9.CompareTouchListener

@Keep
data class StickerIntent(
    val bundleName: String? = null,
) : UserIntent() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null name is written as-is, since writeString accepts null.
        dest.writeString(bundleName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerIntent> = CompareTouchListener(23)
    }
}
