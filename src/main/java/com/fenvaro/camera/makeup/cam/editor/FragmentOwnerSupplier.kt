package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment

/** Supplies the fragment itself as view-model owner. */
class FragmentOwnerSupplier(
    private val thisViewModels: Fragment
) : () -> Fragment {

    /**
     * Returns the same fragment instance on every call.
     */
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
