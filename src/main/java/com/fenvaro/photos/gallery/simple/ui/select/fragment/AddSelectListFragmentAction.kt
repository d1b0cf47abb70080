/*
 * Fragment-transaction callback that puts the owner's select-list fragment into the
 * select_fragment container, replacing whatever fragment was there, with no tag.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.FragmentTransaction

import com.fenvaro.photos.gallery.simple.R

class AddSelectListFragmentAction(private val owner: SelectMediaFragment) :
    (FragmentTransaction) -> Unit {
    override fun invoke(fragment: FragmentTransaction) {
        fragment.replace(R.id.select_fragment, owner.mSelectListFragment, null)
    }
}
