package com.fenvaro.collage.template.editor.ui.edit

import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableTemplate
import layout.LayoutContainer

/** The template editor's screen state: loading, or the template's layers with the canvas they make. */
sealed class EditorState {
    data object Loading : EditorState()

    data class WithLayers(
        val template: CollageTemplateEditableTemplate,
        val layout: LayoutContainer,
        val selectedId: Int,
        val version: Int,
    ) : EditorState()
}
