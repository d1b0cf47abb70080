/*
 * Single host hook that receives a FragmentActivity, an image path and a GlPoster for cutout.
 */
package com.fenvaro.collage.template.editor.proxy

import androidx.fragment.app.FragmentActivity
import poster.GlPoster

interface CollageTemplateEditorCutoutCallback {
    fun showCutout(fragment: FragmentActivity, path: String, posterPath: GlPoster)
}
