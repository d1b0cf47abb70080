/*
 * Applies flow emissions to the sticker tabs fragment. With kind 0, the value is the category list
 * for the tab adapter, after which the loading animation stops and its layout is hidden. Any other
 * kind enables the clear button only while the emitted effect is non-null.
 */
package com.faceunity.fu_ui.view.sticker

import android.view.View
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.google.android.material.datepicker.TargetActionRunnable
import effect.Effect
import kotlinx.coroutines.flow.FlowCollector

class StickerCategoriesCollector(private val fragment: StickerTabsFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            val categories = value as List<StickerCategory>
            val receiver = fragment
            val adapter = receiver.adapter
            // The second argument is the callback that AsyncListDiffer runs once the list is
            // committed. It wraps LazyStickerProvider kind 0, which moves the pager to the
            // selected page.
            adapter.differ.submitList(categories, TargetActionRunnable(LazyStickerProvider(receiver, 0), 7))
            val vb = receiver.viewBinding
            vb.loadingView.cancelAnimation()
            val vb2 = receiver.viewBinding
            vb2.loadingLayout.visibility = View.GONE
            return
        }
        val receiver = fragment
        val vb = receiver.viewBinding
        vb.clearButton.isEnabled = value as Effect? != null
    }
}
