package com.fenvaro.collage.template.editor.proxy

import androidx.fragment.app.s_2
import poster.GlPoster

interface CollageTemplateEditorCutoutCallback {
    /**
     * The parameter named posterPath receives a GlPoster object, not a path string.
     */
    fun showCutout(fragment: s_2, path: String, posterPath: GlPoster)
}
