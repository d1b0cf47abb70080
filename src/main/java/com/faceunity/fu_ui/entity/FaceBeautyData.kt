package com.faceunity.fu_ui.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The camera's beauty levels as they are saved: the filter with its strength and the beauty
 * model's intensities, in the order the view model copies them.
 */
class FaceBeautyData() : Parcelable {
    var filterName: String? = null
    var filterIntensity = 0.0
    var intensity1 = 0.0
    var intensity2 = 0.0
    var intensity3 = 0.0
    var intensity4 = 0.0
    var intensity5 = 0.0
    var intensity6 = 0.0
    var intensity7 = 0.0
    var intensity8 = 0.0
    var intensity9 = 0.0
    var intensity10 = 0.0
    var intensity11 = 0.0
    var intensity12 = 0.0
    var intensity13 = 0.0
    var intensity14 = 0.0
    var intensity15 = 0.0
    var intensity16 = 0.0
    var intensity17 = 0.0
    var intensity18 = 0.0
    var intensity19 = 0.0
    var intensity20 = 0.0
    var intensity21 = 0.0
    var intensity22 = 0.0
    var intensity23 = 0.0
    var intensity24 = 0.0
    var intensity25 = 0.0
    var intensity26 = 0.0
    var intensity27 = 0.0
    var intensity28 = 0.0
    var intensity29 = 0.0
    var intensity30 = 0.0
    var intensity31 = 0.0
    var intensity32 = 0.0
    var intensity33 = 0.0
    var intensity34 = 0.0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filterName)
        dest.writeDouble(filterIntensity)
        dest.writeDouble(intensity1)
        dest.writeDouble(intensity2)
        dest.writeDouble(intensity3)
        dest.writeDouble(intensity4)
        dest.writeDouble(intensity5)
        dest.writeDouble(intensity6)
        dest.writeDouble(intensity7)
        dest.writeDouble(intensity8)
        dest.writeDouble(intensity9)
        dest.writeDouble(intensity10)
        dest.writeDouble(intensity11)
        dest.writeDouble(intensity12)
        dest.writeDouble(intensity13)
        dest.writeDouble(intensity14)
        dest.writeDouble(intensity15)
        dest.writeDouble(intensity16)
        dest.writeDouble(intensity17)
        dest.writeDouble(intensity18)
        dest.writeDouble(intensity19)
        dest.writeDouble(intensity20)
        dest.writeDouble(intensity21)
        dest.writeDouble(intensity22)
        dest.writeDouble(intensity23)
        dest.writeDouble(intensity24)
        dest.writeDouble(intensity25)
        dest.writeDouble(intensity26)
        dest.writeDouble(intensity27)
        dest.writeDouble(intensity28)
        dest.writeDouble(intensity29)
        dest.writeDouble(intensity30)
        dest.writeDouble(intensity31)
        dest.writeDouble(intensity32)
        dest.writeDouble(intensity33)
        dest.writeDouble(intensity34)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "FaceBeautyData(filterName=$filterName, filterIntensity=$filterIntensity)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FaceBeautyData> {
            override fun createFromParcel(source: Parcel) = FaceBeautyData().apply {
                filterName = source.readString()
                filterIntensity = source.readDouble()
                intensity1 = source.readDouble()
                intensity2 = source.readDouble()
                intensity3 = source.readDouble()
                intensity4 = source.readDouble()
                intensity5 = source.readDouble()
                intensity6 = source.readDouble()
                intensity7 = source.readDouble()
                intensity8 = source.readDouble()
                intensity9 = source.readDouble()
                intensity10 = source.readDouble()
                intensity11 = source.readDouble()
                intensity12 = source.readDouble()
                intensity13 = source.readDouble()
                intensity14 = source.readDouble()
                intensity15 = source.readDouble()
                intensity16 = source.readDouble()
                intensity17 = source.readDouble()
                intensity18 = source.readDouble()
                intensity19 = source.readDouble()
                intensity20 = source.readDouble()
                intensity21 = source.readDouble()
                intensity22 = source.readDouble()
                intensity23 = source.readDouble()
                intensity24 = source.readDouble()
                intensity25 = source.readDouble()
                intensity26 = source.readDouble()
                intensity27 = source.readDouble()
                intensity28 = source.readDouble()
                intensity29 = source.readDouble()
                intensity30 = source.readDouble()
                intensity31 = source.readDouble()
                intensity32 = source.readDouble()
                intensity33 = source.readDouble()
                intensity34 = source.readDouble()
            }

            override fun newArray(size: Int) = arrayOfNulls<FaceBeautyData>(size)
        }
    }
}
