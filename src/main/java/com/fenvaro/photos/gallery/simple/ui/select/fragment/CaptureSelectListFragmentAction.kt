package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.H_2

class CaptureSelectListFragmentAction(private val owner: SelectMediaFragment) :
    (H_2) -> Unit {
    override fun invoke(fragment: H_2) {
        // Other fragment types are ignored, leaving mSelectListFragment unchanged.
        if (fragment is SelectBaseFragment) {
            owner.mSelectListFragment = fragment
        }
    }
}
