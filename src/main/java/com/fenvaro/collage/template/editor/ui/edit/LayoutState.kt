package com.fenvaro.collage.template.editor.ui.edit

import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableTemplate

/** The template as the editor's layer list gets it: loading, ready, or failed to load. */
sealed class LayoutState {
    data object Loading : LayoutState()

    data class Ready(val layout: CollageTemplateEditableTemplate) : LayoutState()

    data object Failed : LayoutState()
}
