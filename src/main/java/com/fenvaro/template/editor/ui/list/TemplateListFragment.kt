package com.fenvaro.template.editor.ui.list

import android.content.Context
import androidx.core.os.bundleOf
import com.fenvaro.collage.template.ui.detail.CollageTemplateDetailActivity
import ui.TemplateGridFragment

/**
 * "My templates": the collage templates that this device holds, all categories; a tap opens the
 * template's detail screen. type and fromHome are kept in the arguments as given.
 */
class TemplateListFragment : TemplateGridFragment() {
    override val kind = "collage"

    override fun openTemplate(context: Context, templateId: Long) = CollageTemplateDetailActivity.start(context, templateId)

    companion object {
        fun newInstance(type: Int, fromHome: Boolean) = TemplateListFragment().apply {
            arguments = bundleOf(ARG_CATEGORY_ID to -1L, "type" to type, "from_home" to fromHome)
        }
    }
}
