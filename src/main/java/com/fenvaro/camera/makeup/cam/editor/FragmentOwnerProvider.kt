package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment

/** Supplies the fragment itself as view-model owner. */
class FragmentOwnerProvider(
    private val thisViewModels: Fragment
) : () -> Fragment {

    /**
     * Returns the captured fragment without any attachment check.
     */
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
