/*
 * Returns the fragment it was built with on every call, as a Function0.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment

internal class FragmentOwnerLambda(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
