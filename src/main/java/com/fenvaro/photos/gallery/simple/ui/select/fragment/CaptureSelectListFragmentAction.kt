/*
 * Fragment callback that stores the given fragment as the owner's select-list fragment only when
 * it is a SelectBaseFragment; other fragments are ignored.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment

class CaptureSelectListFragmentAction(private val owner: SelectMediaFragment) :
    (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        if (fragment is SelectBaseFragment) {
            owner.mSelectListFragment = fragment
        }
    }
}
