package app.event

import android.view.MenuInflater
import android.view.View
import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import menu.ActionMenu

/**
 * The library copy that the minifier merged into ActionItem: kotlin-reflect's Visibility.compareTo,
 * the kind that ActionItem's string constructor sets (KIND_KEY). Nothing constructs this kind but
 * app.visibility.PackageVisibility, itself a kotlin-reflect copy out of the build. It reads the
 * library's private order of visibilities (Visibilities' map, x0_2.a), so this file stays out of
 * the build.
 */
class ActionItemLibraryKinds {
    open fun ActionItem.priorityDistance(other: ActionItem): Int? {
        // The same item gives 0; otherwise both priorities must exist and differ, e.g. 5 and 2
        // give 3, else null.
        val map: Map<*, *> = x0_2.a

        return if (this === other) {
            0
        } else {
            val p1 = map[this] as Int?
            val p2 = map[other] as Int?

            if (p1 != null && p2 != null && p1 != p2) {
                p1 - p2
            } else {
                null
            }
        }
    }
}

/**
 * AppCompat's ActionMode API, which the minifier merged into ActionItem for its no-argument kind
 * (KIND_EDITOR). Nothing constructs that kind and no subclass in the tree implements these, so
 * they stand here, out of the build, and the key items (SingleKeyItem, DualKeyItem, LinkedParams)
 * extend ActionItem without them.
 */
abstract class ActionItemActionMode {
    abstract fun getTitle(): CharSequence?

    abstract fun getSubtitle(): CharSequence?

    abstract fun collapse()

    abstract fun getMenuInflater(): MenuInflater?

    abstract fun setExpanded(expanded: Boolean)

    abstract fun setCustomView(view: View?)

    abstract fun isExpanded(): Boolean

    abstract val view: View?

    abstract fun setTitleText(title: CharSequence?)

    abstract fun setTitleRes(res: Int)

    abstract fun setSubtitleText(subtitle: CharSequence?)

    abstract fun getSubMenu(): ActionMenu?

    abstract fun onAction()

    abstract fun setIconRes(resId: Int)
}
