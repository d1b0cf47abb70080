package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.View
import androidx.fragment.app.Fragment
import lock.PrivateLockFragment

class PrivateFragmentAttachCallback(
    private val fragment: PrivateDetailFragment
) : (Fragment) -> Unit {
    /**
     * Acts only when a PrivateLockFragment attaches. It shows the private container and gives the
     * lock fragment this detail fragment's listener.
     */
    override fun invoke(fragment2: Fragment) {
        if (fragment2 is PrivateLockFragment) {
            val view = fragment.privateContainer
            view.visibility = View.VISIBLE
            (fragment2 as? PrivateLockFragment)?.let {
                it.callback = fragment.privateFragmentListener
            }
        }
    }
}
