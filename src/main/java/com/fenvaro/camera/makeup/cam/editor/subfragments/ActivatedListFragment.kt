/*
 * Marks the root view as activated once Subfragment6 has built it, so activated-state styling
 * applies.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments

import android.os.Bundle
import android.view.View

class ActivatedListFragment : Subfragment6() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isActivated = true
    }
}
