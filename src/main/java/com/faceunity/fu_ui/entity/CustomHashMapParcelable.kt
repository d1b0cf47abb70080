package com.faceunity.fu_ui.entity

import android.os.Parcel
import android.os.Parcelable

/** A map of slider or filter keys to their levels, saved as one parcel. */
class CustomHashMapParcelable(val map: Map<Any?, Any?>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeMap(map)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "CustomHashMapParcelable(map=$map)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomHashMapParcelable> {
            override fun createFromParcel(source: Parcel): CustomHashMapParcelable {
                val map = HashMap<Any?, Any?>()
                source.readMap(map, CustomHashMapParcelable::class.java.classLoader)
                return CustomHashMapParcelable(map)
            }

            override fun newArray(size: Int) = arrayOfNulls<CustomHashMapParcelable>(size)
        }
    }
}
