/*
 * Describes one sticker category: its name, which serves as id and as the identity for
 * isSameCategory, a display title, an order and a sticker count. It also carries a selected flag
 * that isSelected, isNewOrUpdate and showBadge all read or write. The flag survives the copy
 * constructor and counts in equals, but it is not parcelled, so a category passed through a Parcel
 * comes back unselected.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class StickerCategory(

    /*分类名称*/
    @SerializedName("name")
    val name: String,

    @SerializedName("category_order")
    var categoryOrder: Int,

    @SerializedName("sticker_count")
    var stickerCount: Int,

    @SerializedName("title")
    var title: String,

    ) : Parcelable {

    /**
     * JvmField exposes selected as a plain Java field. The delegated properties below are aliases
     * of this one backing value, so setting any of them changes all of them.
     */
    @JvmField
    var selected: Boolean = false
    val id: String get() = name

    /** The flag that the sticker tabs' page callback clears once the category's page is shown. */
    var isSelected by ::selected

    /** The new-or-updated mark that the makeup stickers' category save copies in (the badge). */
    var isNewOrUpdate by ::selected

    /** A selected category's tab carries a badge (MultiTypeCallback kind 19). */
    val showBadge: Boolean get() = selected

    /**
     * selected is assigned after the primary constructor runs because it is not a constructor
     * parameter.
     */
    constructor(other: StickerCategory) : this(
        name = other.name,
        categoryOrder = other.categoryOrder,
        stickerCount = other.stickerCount,
        title = other.title
    ) {
        selected = other.selected
    }

    /**
     * Compares only name, unlike equals, which also checks title, order, count and selected.
     */
    fun isSameCategory(other: StickerCategory): Boolean {
        return name == other.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerCategory) return false

        if (name != other.name) return false
        if (title != other.title) return false
        if (categoryOrder != other.categoryOrder) return false
        if (stickerCount != other.stickerCount) return false

        if (selected != other.selected) return false

        return true
    }

    /**
     * selected is left out of the hash. Objects that are equal under equals still hash alike,
     * since they share all four hashed fields.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + categoryOrder
        result = 31 * result + stickerCount
        return result
    }

    override fun toString(): String {
        return "name:$name title:$title order:$categoryOrder stickerCount:$stickerCount"
    }

    override fun describeContents(): Int {
        return 0
    }

    // The selection state is not written to the parcel
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(categoryOrder)
        dest.writeInt(stickerCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategory> = object : Parcelable.Creator<StickerCategory> {
            // Reads the fields in the exact order writeToParcel writes them, and a missing string
            // becomes "".
            override fun createFromParcel(parcel: Parcel): StickerCategory {
                val name = parcel.readString() ?: ""
                val title = parcel.readString() ?: ""
                val categoryOrder = parcel.readInt()
                val stickerCount = parcel.readInt()
                return StickerCategory(name, categoryOrder, stickerCount, title)
            }

            override fun newArray(size: Int): Array<StickerCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

}
