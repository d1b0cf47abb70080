package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.View
import androidx.fragment.app.Fragment
import pin.SetPinFragment

class PrivateFragmentAttachCallback(
    private val fragment: PrivateDetailFragment
) : (Fragment) -> Unit {
    /**
     * Acts only when the PIN screen (SetPinFragment) attaches. It shows the private container and gives the
     * lock fragment this detail fragment's listener.
     */
    override fun invoke(fragment2: Fragment) {
        if (fragment2 is SetPinFragment) {
            val view = fragment.privateContainer
            view.visibility = View.VISIBLE
            (fragment2 as? SetPinFragment)?.let {
                it.pinCallback = fragment.privateFragmentListener
            }
        }
    }
}
