/*
 * Applies each EditorState the flow emits to the activity's editor view through applyEditorState,
 * which also receives the editor view model.
 */
package com.fenvaro.photo.simple.collage.ui

import editorsupport.applyEditorState
import editstate.EditorState
import kotlinx.coroutines.flow.FlowCollector

/**
 * UI 编辑状态变化的收集逻辑。
 */
internal class EditorStateCollector(
    private val activity: SimpleCollageActivity,
) : FlowCollector<EditorState> {

    override suspend fun emit(value: EditorState) {
        applyEditorState(
            activity.binding.editorView,
            activity.editorViewModel,
            value,
        )
    }
}
