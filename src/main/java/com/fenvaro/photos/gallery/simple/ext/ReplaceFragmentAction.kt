package com.fenvaro.photos.gallery.simple.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/** Puts fragment in the container under tag, on the back stack when asked. */
class ReplaceFragmentAction(
    private val containerId: Int,
    private val fragment: Fragment,
    private val tag: String?,
    private val addToBackStack: Boolean
) : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
    }
}
