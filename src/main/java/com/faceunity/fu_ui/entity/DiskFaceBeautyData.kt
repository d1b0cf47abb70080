package com.faceunity.fu_ui.entity

import android.os.Parcel
import android.os.Parcelable

/** What the camera keeps on disk under its beauty key: the levels, the slider map and the extras. */
class DiskFaceBeautyData(
    val faceBeauty: FaceBeautyData,
    val levels: CustomHashMapParcelable,
    val extras: CustomHashMapParcelable,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        faceBeauty.writeToParcel(dest, flags)
        levels.writeToParcel(dest, flags)
        extras.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "DiskFaceBeautyData(faceBeauty=$faceBeauty, levels=$levels, extras=$extras)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DiskFaceBeautyData> {
            override fun createFromParcel(source: Parcel) = DiskFaceBeautyData(
                FaceBeautyData.CREATOR.createFromParcel(source),
                CustomHashMapParcelable.CREATOR.createFromParcel(source),
                CustomHashMapParcelable.CREATOR.createFromParcel(source),
            )

            override fun newArray(size: Int) = arrayOfNulls<DiskFaceBeautyData>(size)
        }
    }
}
