/*
 * A Hilt-injected Subfragment5 that flags its root view as activated after the base setup, so
 * activated-state drawables and colors take effect.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments

import android.os.Bundle
import android.view.View
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivatedPageFragment : Subfragment5() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isActivated = true
    }
}
