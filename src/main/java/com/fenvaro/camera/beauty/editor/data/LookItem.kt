/*
 * Parcels a look as its id and then its path. createFromParcel must read them in that same order,
 * because a Parcel is read in sequence, and it asserts that the path it reads back is not null.
 */
package com.fenvaro.camera.beauty.editor.data

import android.os.Parcel
import android.os.Parcelable

/** A look that the editor applies: its id and its bundle's path. */
class LookItem(val id: Int, val path: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LookItem> {
            override fun createFromParcel(source: Parcel) = LookItem(source.readInt(), source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<LookItem>(size)
        }
    }
}
