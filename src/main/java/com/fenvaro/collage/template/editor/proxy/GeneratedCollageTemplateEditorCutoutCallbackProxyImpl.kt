package com.fenvaro.collage.template.editor.proxy

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import poster.GlPoster
import resources.R

/**
 * The app's cutout callback of the collage template editor, created by its name (ProxyUtils). The
 * cutout is made by the cutout editor's feature module (CollageCutoutEditorFeature), which this
 * build doesn't hold, so the editor says so, as the cutout templates do, and the layer stays.
 */
class GeneratedCollageTemplateEditorCutoutCallbackProxyImpl : GeneratedCollageTemplateEditorCutoutCallbackProxy() {
    override val collageTemplateEditorCutoutCallback: CollageTemplateEditorCutoutCallback = object : CollageTemplateEditorCutoutCallback {
        override fun showCutout(fragment: FragmentActivity, path: String, posterPath: GlPoster) =
            Toast.makeText(fragment, R.string.cutout_editor_unavailable, Toast.LENGTH_SHORT).show()
    }
}
