package app.filter.resources

import com.fenvaro.lib.photos.editor.R

/**
 * The filter panels' table, a row a category (the label of each is in LabelResources): its icon,
 * its colour (which is also its group id), the key prefix of its filters, and for each filter its
 * thumbnail, tag and colour lookup table. The special category's sketch and fog effects (tags
 * ART_1 to ART_3) take no table.
 */
object FilterResources {
    private val luts = intArrayOf(
        R.drawable.filter_lut_warm, R.drawable.filter_lut_cool,
        R.drawable.filter_lut_green, R.drawable.filter_lut_mono
    )
    private const val SPECIAL = 11

    @JvmField
    val categoryIcons = IntArray(12) { R.drawable.filter_category_icon }

    @JvmField
    val categoryColors = intArrayOf(
        R.color.filter_category_1, R.color.filter_category_2, R.color.filter_category_3,
        R.color.filter_category_4, R.color.filter_category_5, R.color.filter_category_6,
        R.color.filter_category_1, R.color.filter_category_2, R.color.filter_category_3,
        R.color.filter_category_4, R.color.filter_category_5, R.color.filter_category_6
    )

    @JvmField
    val prefixes = Array(12) { if (it == SPECIAL) "ART" else "F" + (it + 1) }

    /** The categories whose titles name a table (Warm, Cool, Black and white) and that table. */
    private val named = mapOf(7 to luts[0], 8 to luts[1], 10 to luts[3])

    @JvmField
    val lutIds = Array(12) {
        if (it == SPECIAL) IntArray(3)
        else named[it]?.let { lut -> intArrayOf(lut, lut) } ?: intArrayOf(luts[it % 4], luts[(it + 1) % 4])
    }

    @JvmField
    val itemIds = Array(12) { if (it == SPECIAL) IntArray(3) { R.drawable.filter_category_icon } else lutIds[it] }

    @JvmField
    val itemTags = Array(12) {
        if (it == SPECIAL) arrayOf("ART_1", "ART_2", "ART_3") else arrayOf("LUT", "LUT")
    }
}
