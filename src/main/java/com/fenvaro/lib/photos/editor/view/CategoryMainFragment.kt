package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The editor's category list (MixedItemAdapter type 1): whether its tiles take the alternate
 * layout, the width given to each tile, and the editor activity it serves.
 */
open class CategoryMainFragment : Fragment() {
    @JvmField
    var useAlternateLayout = false

    @JvmField
    var itemWidth = 0

    val hostActivity: Activity?
        get() = activity
}
