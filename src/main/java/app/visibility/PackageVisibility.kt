/*
 * Defines package-level visibility as an ActionItem, with one shared non-public instance, PACKAGE.
 */
package app.visibility

import app.event.ActionItem
import kotlin.reflect.jvm.internal.impl.descriptors.s0_2
import kotlin.reflect.jvm.internal.impl.descriptors.t0_2
import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.descriptors.x0_2

class PackageVisibility(name: String, isPublicApi: Boolean) : ActionItem(name, isPublicApi) {
    override fun unwrap(): ActionItem {
        return u0_2.G
    }

    override fun priorityDistance(visibility: ActionItem): Int? {
        if (this === visibility) return 0
        val protScaping = x0_2.a
        // Returns 0 for itself, 1 when the other item is one of two specific instances, and -1 for
        // anything else, so null is never returned.
        return if (visibility === s0_2.G || visibility === t0_2.G) 1 else -1
    }

    override fun getLabel(): String = "public/*package*/"

    companion object {
        @JvmField
        val PACKAGE: PackageVisibility = PackageVisibility("package", false)
    }
}
