package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.k0_2

import com.fenvaro.photos.gallery.simple.R

class AddSelectListFragmentAction(private val owner: SelectMediaFragment) :
    (k0_2) -> Unit {
    override fun invoke(fragment: k0_2) {
        // Uses owner.mSelectListFragment, so it must already be set.
        fragment.f(R.id.select_fragment, owner.mSelectListFragment, null)
    }
}
