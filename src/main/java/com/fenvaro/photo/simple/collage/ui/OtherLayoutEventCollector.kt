/*
 * Applies only LayoutEvent.Other amounts through applyOtherValue, and only when the editor view
 * currently holds a SpacingLayout; other events and layouts are ignored.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.flow.FlowCollector
import layout.SpacingLayout
import state.LayoutEvent

/**
 * 其它布局事件的收集逻辑。
 */
internal class OtherLayoutEventCollector(
    private val activity: SimpleCollageActivity,
) : FlowCollector<LayoutEvent> {

    override suspend fun emit(value: LayoutEvent) {
        if (value is LayoutEvent.Other) {
            (activity.binding.editorView.layout as? SpacingLayout)
                ?.applyOtherValue(value.amount)
        }
    }
}
