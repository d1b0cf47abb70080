/*
 * A Parcelable holder for menu sizing and translucency. It flattens into six ints in declaration
 * order, with each boolean written as 1 or 0, and PreviewScaffold writes it inline after its own
 * fields.
 */
package com.faceunity.fu_ui.view

import android.os.Parcel
import android.os.Parcelable

data class PreviewMenuScaffold(
    val rawMenuHeight: Int,
    val newMenuHeight: Int,
    val newMenuHeightWithoutTab: Int,
    @JvmField
    val newMenuPaddingBottom: Int,
    @JvmField
    val isMenuTopTranslucent: Boolean,
    val isMenuContentTranslucent: Boolean
) : Parcelable {
    /**
     * A reader must take the six values back in exactly this order, so reordering the writes
     * breaks reading.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rawMenuHeight)
        dest.writeInt(newMenuHeight)
        dest.writeInt(newMenuHeightWithoutTab)
        dest.writeInt(newMenuPaddingBottom)
        dest.writeInt(if (isMenuTopTranslucent) 1 else 0)
        dest.writeInt(if (isMenuContentTranslucent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewMenuScaffold> = com.facebook.PreviewScaffoldCreator(6)
    }
}
