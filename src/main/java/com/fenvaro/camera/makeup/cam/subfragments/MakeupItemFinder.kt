/*
 * Returns the first bean whose key equals the fragment's makeupClassKey, or null when that key is
 * null or no bean matches.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import makeup.beans.MakeupClassBean

class MakeupItemFinder(private val fragment: MakeupClassFragment) {
    suspend operator fun invoke(items: List<MakeupClassBean>): MakeupClassBean? {
        items.forEach { item ->
            fragment.makeupClassKey?.let { key ->
                if (key == item.key) return item
            }
        }
        return null
    }
}
