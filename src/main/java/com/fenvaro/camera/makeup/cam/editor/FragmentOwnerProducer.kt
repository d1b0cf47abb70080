/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
