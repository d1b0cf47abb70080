package com.fenvaro.collage.template.ui.home

import android.content.Context
import androidx.core.os.bundleOf
import com.fenvaro.collage.template.ui.detail.CollageTemplateDetailActivity
import ui.TemplateGridFragment

/** The collage templates of a category (all for -1); a tap opens the template's detail screen. */
class TemplateHomeFragment : TemplateGridFragment() {
    override val kind = "collage"

    override fun openTemplate(context: Context, templateId: Long) = CollageTemplateDetailActivity.start(context, templateId)

    companion object {
        fun newInstance(categoryId: Long = -1L) = TemplateHomeFragment().apply {
            arguments = bundleOf(ARG_CATEGORY_ID to categoryId)
        }

        fun tag(): String = "TemplateHomeFragment"
    }
}

/** CollageTemplateHomeActivity's name for the template home. */
typealias HomeFragment = TemplateHomeFragment
