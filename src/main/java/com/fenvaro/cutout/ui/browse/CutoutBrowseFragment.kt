package com.fenvaro.cutout.ui.browse

import android.content.Context
import androidx.core.os.bundleOf
import com.fenvaro.cutout.ui.detail.CollageCutoutBackgroundDetailActivity
import ui.TemplateGridFragment

/** The cutout background templates of a category (all for -1); a tap opens the template's detail screen. */
class CutoutBrowseFragment : TemplateGridFragment() {
    override val kind = "cutout"

    override fun openTemplate(context: Context, templateId: Long) = CollageCutoutBackgroundDetailActivity.start(context, templateId)

    companion object {
        fun newInstance(categoryId: Long = -1L) = CutoutBrowseFragment().apply {
            arguments = bundleOf(ARG_CATEGORY_ID to categoryId)
        }
    }
}

/** CollageCutoutBackgroundBrowseActivity's names for its browse fragment. */
object BrowseFragments {
    fun newBrowseFragment(categoryId: Long) = CutoutBrowseFragment.newInstance(categoryId)

    fun browseFragmentTag(): String = "CutoutBrowseFragment"
}
