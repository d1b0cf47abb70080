package com.fenvaro.cutout.proxy

import Wc.AppCollageImagePicker
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import resources.R

/**
 * The app's cutout callback, created by its name (ProxyUtils): images come from the gallery's
 * picker, as in the collage template editor (Wc.AppCollageImagePicker). The cutout editor is a feature module
 * (CollageCutoutEditorFeature) that this build doesn't hold, so the readiness check says so and
 * goes no further.
 */
class GeneratedCollageCutoutCallbackProxyImpl : GeneratedCollageCutoutCallbackProxy() {
    override val collageCutoutCallback: CollageCutoutCallback = object : CollageCutoutCallback {
        private val picker = AppCollageImagePicker()

        override fun intentToCutoutEditorActivity(activity: FragmentActivity, path: String, categoryId: Long) =
            unavailable(activity)

        override fun pickImageIntent(context: Context, minCount: Int, maxCount: Int, multiple: Boolean, filterGif: Boolean) =
            picker.pickImageIntent(context, minCount, maxCount, multiple, filterGif)

        override fun pickImageResult(result: ActivityResult) = picker.pickImageResult(result).orEmpty()

        override fun ensureCutoutFeatureReady(activity: FragmentActivity, onReady: () -> Unit) = unavailable(activity)
    }

    private fun unavailable(activity: FragmentActivity) =
        Toast.makeText(activity, R.string.cutout_editor_unavailable, Toast.LENGTH_SHORT).show()
}
