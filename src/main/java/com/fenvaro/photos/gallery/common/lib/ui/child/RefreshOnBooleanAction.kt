/*
 * Calls performMediaAction(true) on the private screen, whatever success value it receives.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

class RefreshOnBooleanAction(private val fragment: PrivateMediaFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        fragment.performMediaAction(true)
    }
}
