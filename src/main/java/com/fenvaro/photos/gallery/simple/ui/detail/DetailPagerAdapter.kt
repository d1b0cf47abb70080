/*
 * Supplies a ViewPager2 with one DetailItemFragment per entry of detailList, keyed by item id.
 * itemIds mirrors those ids so containsItem can tell the adapter whether a kept fragment still has
 * an item. Code that changes detailList must call refreshIds before notifying the adapter.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.MultiScreenCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import listener.DismissListener

class DetailPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val detailList: ArrayList<MediaItem>,
    val pagerCallback: MultiScreenCallback,
    val onDismissListener: DismissListener
) : FragmentStateAdapter(
    fragmentManager,
    lifecycle
) {

    val itemIds = ArrayList<Long>()

    override fun getItemCount(): Int {
        return detailList.size
    }

    /**
     * Searches itemIds, so the answer reflects the last refreshIds and not detailList directly.
     */
    override fun containsItem(l: Long): Boolean {
        return itemIds.contains(l)
    }

    /**
     * Out-of-range positions return -1.
     */
    override fun getItemId(position: Int): Long {
        return if (position < 0 || position >= detailList.size) {
            -1L
        } else detailList[position].id.toLong()
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = DetailItemFragment()
        fragment.pagerCallback = pagerCallback
        val arguments = Bundle()
        arguments.putParcelable("mediaItem", detailList[position])
        fragment.setArguments(arguments)
        fragment.dismissListener = onDismissListener
        return fragment
    }

    init {
        refreshIds()
    }

    /**
     * map builds every id before addAll runs, so a NullPointerException leaves itemIds empty and
     * containsItem false for every id.
     */
    fun refreshIds() {
        itemIds.clear()
        try {
            itemIds.addAll(detailList.map { it.id.toLong() })
        } catch (npe: NullPointerException) {
            Log.e("DetailPagerAdapter", "refreshIds: $npe", )
        }
    }
}
