package app.binding

import android.view.View

/**
 * The views of a makeup sub-option cell (editor_promotion_item, kind 28), as MixedItemAdapter
 * builds them: root, the check mark shown on the selected option and the colour circle.
 */
class ViewModelProviderHelper(
    @JvmField val root: View,
    @JvmField val kind: Int,
    @JvmField val check: View,
    @JvmField val circle: View,
)
