/*
 * Parcels a filter as its one int id, so it can travel in a Bundle or Intent, and createFromParcel
 * rebuilds it from that same int.
 */
package com.fenvaro.camera.beauty.editor.data

import android.os.Parcel
import android.os.Parcelable

/** A filter that the editor applies, by its id. */
class FilterItem(val id: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterItem> {
            override fun createFromParcel(source: Parcel) = FilterItem(source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<FilterItem>(size)
        }
    }
}
