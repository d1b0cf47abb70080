/*
 * Applies only LayoutEvent.Changed amounts, and only when the editor view's current layout is a
 * SpacingLayout; every other event or layout is ignored.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.flow.FlowCollector
import layout.SpacingLayout
import state.LayoutEvent

/**
 * 布局事件的收集逻辑。
 */
internal class LayoutEventCollector(
    private val activity: SimpleCollageActivity,
) : FlowCollector<LayoutEvent> {

    override suspend fun emit(value: LayoutEvent) {
        if (value is LayoutEvent.Changed) {
            (activity.binding.editorView.layout as? SpacingLayout)
                ?.applyChangedValue(value.amount)
        }
    }
}
