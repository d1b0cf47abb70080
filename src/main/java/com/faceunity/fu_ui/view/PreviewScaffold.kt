/*
 * A Parcelable snapshot of the preview layout: viewport size, bar heights and paddings, five
 * translucency flags and the nested menu sizing. It parcels as 19 ints in a fixed order: 8 sizes,
 * then 5 flags as 1 or 0, then the menu's 6 values.
 */
package com.faceunity.fu_ui.view

import android.os.Parcel
import android.os.Parcelable

data class PreviewScaffold(
    val previewWidth: Int,
    val previewHeight: Int,
    val topMargin: Int,
    val newToolbarHeight: Int,
    val previewViewportBottomBlank: Int,
    val newBottomCenterHeight: Int,
    val newBottomBottomHeight: Int,
    val bottomBottomPadding: Int,
    val isStatusBarTranslucent: Boolean,
    val isToolbarTranslucent: Boolean,
    val isBottomCenterTranslucent: Boolean,
    val isBottomBottomTranslucent: Boolean,
    val isNaviBarTranslucent: Boolean,
    @JvmField
    val menuScaffold: PreviewMenuScaffold
) : Parcelable {
    /** The pair state's two flags, as updateLayoutForScaffold passes them (TaskRunnable kind 24). */
    val primaryEnabled get() = isToolbarTranslucent
    /**
     * Mirrors isNaviBarTranslucent, just as primaryEnabled mirrors isToolbarTranslucent. Neither
     * one is parceled on its own.
     */
    val secondaryEnabled get() = isNaviBarTranslucent

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(previewWidth)
        dest.writeInt(previewHeight)
        dest.writeInt(topMargin)
        dest.writeInt(newToolbarHeight)
        dest.writeInt(previewViewportBottomBlank)
        dest.writeInt(newBottomCenterHeight)
        dest.writeInt(newBottomBottomHeight)
        dest.writeInt(bottomBottomPadding)
        dest.writeInt(if (isStatusBarTranslucent) 1 else 0)
        dest.writeInt(if (isToolbarTranslucent) 1 else 0)
        dest.writeInt(if (isBottomCenterTranslucent) 1 else 0)
        dest.writeInt(if (isBottomBottomTranslucent) 1 else 0)
        dest.writeInt(if (isNaviBarTranslucent) 1 else 0)
        // Written inline rather than through writeParcelable, so no class name comes before the
        // menu's six values. The reader must take them directly from this position.
        menuScaffold.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewScaffold> = com.facebook.PreviewScaffoldCreator(7)
    }
}
