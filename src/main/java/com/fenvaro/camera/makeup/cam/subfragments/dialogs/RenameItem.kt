/*
 * Wraps a LookBean as an EditType so the edit dialog renames it; equality, hashCode and toString
 * all go by that item alone.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import makeup.beans.LookBean

class RenameItem(@JvmField val item: LookBean) : EditType {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RenameItem) {
            return false
        }
        return item == other.item
    }

    override fun hashCode(): Int = item.hashCode()

    override fun toString(): String = "Rename(item=$item)"
}
