/*
 * Wraps a fragment as a no-argument function that always returns that same fragment.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment

internal class FragmentOwnerFunction(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
