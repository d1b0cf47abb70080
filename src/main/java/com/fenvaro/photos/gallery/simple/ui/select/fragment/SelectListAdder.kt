package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.FragmentTransaction

import com.fenvaro.photos.gallery.simple.R

/** Puts the multi-picker page's media list (its mSelectListFragment) into its list container. */
class SelectListAdder(private val owner: AlbumSelectPageFragment) :
    (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.replace(R.id.select_fragment, owner.mSelectListFragment, null)
    }
}
