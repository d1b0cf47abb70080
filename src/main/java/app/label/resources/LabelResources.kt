/*
 * Twelve string resource ids, indexed by category position: index 0 is the first numbered
 * category, indices 0 to 9 the ten numbered ones, then black-and-white and the special category.
 */
package app.label.resources

import com.fenvaro.lib.photos.editor.R

/**
 * The filter categories' titles (FilterPanelFragment's), in FilterResources' order.
 */
object LabelResources {
    @JvmField
    val labelIds = intArrayOf(
        R.string.filter_category_1, R.string.filter_category_2, R.string.filter_category_3,
        R.string.filter_category_4, R.string.filter_category_5, R.string.filter_category_6,
        R.string.filter_category_7, R.string.filter_category_8, R.string.filter_category_9,
        R.string.filter_category_10, R.string.black_and_white, R.string.string_photoEditor_special
    )
}
