package com.fenvaro.promotion.ads.helper

import app.ui.model.BeautyItem
import base.BaseMediaTask
import beauty.faceunity.BeautyParams
import com.faceunity.fu_ui.view.beauty.BaseBeautyFragment
import com.faceunity.fu_ui.view.beauty.viewModel
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment.Companion.updateConfirmButton
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout
import makeup.MakeupBean
import makeup.MakeupClassBean

/**
 * A listener of one of several kinds over target. Kind 5, the beauty panel's slider
 * (BaseBeautyFragment): a drag sets the selected skin or shape item to the slider's percent of the
 * item's range (the inverse of updateSeekBar), puts it in the face beauty parameters and has the
 * renderer take them. Kind 6, the style panel's filter and option lists (BaseMakeupStyleFragment): the
 * chosen item becomes its host's selection; a makeup chosen in its category is applied as the
 * colour list applies it. Kind 15 holds a Vorbis comment header's comments.
 */
class ItemSelectListener(@JvmField val target: Any?, @JvmField val kind: Int) :
    DiscreteSeekBar.OnProgressChangeListener {

    override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
        if (kind != 5 || !fromUser) return
        val fragment = target as BaseBeautyFragment
        val adapter = when ((fragment.viewBinding.i as TabLayout).selectedTabPosition) {
            0 -> fragment.skinAdapter
            1 -> fragment.shapeAdapter
            else -> return
        }
        val item: BeautyItem = adapter.getPanelDefaultResource(adapter.selectedPosition) ?: return
        item.value = value / 100.0 * item.range.maxValue
        (fragment.viewModel.getRenderRepository().skewMatrix as BeautyParams).e(item.value, item.key)
        fragment.viewModel.updateRenderer()
        adapter.notifyItemChanged(adapter.selectedPosition)
        fragment.updateTabState()
    }

    fun onItemSelected(host: BaseMediaTask, option: Any?) {
        val fragment = target as BaseMakeupStyleFragment
        if (host is MakeupClassBean) {
            host.selected = option as MakeupBean
            fragment.objectDelegate.onItemSelected(host, option)
        } else {
            host.selectedOption = option
            fragment.updateConfirmButton()
        }
    }
}
