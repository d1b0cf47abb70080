package Wc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.fenvaro.collage.template.editor.proxy.CollageTemplateEditorImagePicker
import contract.SelectMediaContract
import fenvaro.gallery.selector.SelectorOption

/**
 * The app's image picker of the collage template editor: the gallery's picker for photos (GIFs
 * left out on request), and the picked photos' paths back; null when the pick was cancelled.
 */
class AppCollageImagePicker : CollageTemplateEditorImagePicker {
    override fun pickImageIntent(
        context: Context,
        minCount: Int,
        maxCount: Int,
        multiple: Boolean,
        filterGif: Boolean
    ): Intent {
        val option = SelectorOption.Builder(0, 0, 3).setMinCount(minCount).setMaxCount(if (multiple) maxCount else 1).build()
        return SelectMediaContract().createIntent(context, option).putExtra("args-filter-out-gif", filterGif)
    }

    override fun pickImageResult(result: ActivityResult): List<String>? =
        if (result.resultCode == Activity.RESULT_OK) result.data?.getStringArrayListExtra("key-select-paths") else null
}
