/*
 * Rebuilds the canvas layout whenever a new LayoutInput arrives. buildLayout combines the input
 * with the activity's image paths, current filter and selected items, and the editor view takes
 * the result. The operation adapter is then switched to match the layout's kind. A null build
 * result leaves both the current layout and the adapter untouched.
 */
package com.fenvaro.photo.simple.collage.ui

import editorsupport.buildLayout
import kotlinx.coroutines.flow.FlowCollector
import layout.CanvasLayoutBase
import layout.EditableLayout
import layout.NoLayout
import layout.SpacingLayout
import state.LayoutInput

/**
 * Canvas 布局重新计算的收集逻辑。
 */
internal class LayoutCollector(
    private val activity: SimpleCollageActivity,
) : FlowCollector<LayoutInput> {

    override suspend fun emit(value: LayoutInput) {
        val editorView = activity.binding.editorView
        val paths = activity.pathsArray
        val currentFilter = activity.editorViewModel.currentFilter

        val newLayout = buildLayout(
            input = value,
            activity = activity,
            editorView = editorView,
            paths = paths,
            currentFilter = currentFilter,
            selectedItem = activity.editorViewModel.selectedItems,
        ) ?: return

        activity.binding.editorView.setLayout(newLayout)

        // when takes the first matching branch, so a layout that matches several of these types
        // gets only the earliest branch's adapter setup.
        when (newLayout) {
            is EditableLayout -> {
                activity.operationAdapter.applyEditableLayout(activity.pathsArray.size)
            }
            is SpacingLayout -> {
                activity.operationAdapter.applySpacingLayout(false)
                activity.canvasViewModel.setSpacing(newLayout.spacing)
                activity.canvasViewModel.setSpacingValues(
                    newLayout.horizontalSpacing,
                    newLayout.verticalSpacing,
                    newLayout.cornerRadius,
                )
            }
            is CanvasLayoutBase -> {
                if (activity.binding.pager.currentItem == 2)
                    activity.binding.fab.isSelected = false
                // The canvas operation is posted to the editor view's queue, so it runs on the UI
                // thread after this emission returns rather than during it.
                activity.binding.editorView.post {
                    activity.operationAdapter.applyCanvasLayout(newLayout.operationIndex)
                }
            }
            is NoLayout -> {
                activity.operationAdapter.applyNoLayout()
            }
        }
    }
}
