/*
 * A Subfragment4 that marks its root view activated and gives the base class a tab tint taken from
 * a color state list resource.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TabColorFragment : Subfragment4() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isActivated = true
    }

    /**
     * Loads the list from resources on each call, with no theme applied.
     */
    override fun getTabTintList(): ColorStateList {
        // Tab text color state list resource
        return resources.getColorStateList(2131099721, null)
    }

}
