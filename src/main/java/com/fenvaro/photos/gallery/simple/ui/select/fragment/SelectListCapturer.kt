package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment

/** After recreation, takes the multi-picker page's media list back from its child fragments. */
class SelectListCapturer(private val owner: AlbumSelectPageFragment) :
    (Fragment) -> Unit {
    override fun invoke(fragment: Fragment) {
        if (fragment is SelectBaseFragment) {
            owner.mSelectListFragment = fragment
        }
    }
}
