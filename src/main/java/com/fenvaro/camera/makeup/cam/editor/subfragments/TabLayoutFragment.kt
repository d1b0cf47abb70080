/*
 * A Subfragment2 that marks its root view activated and then recolors its tab titles from a color
 * state list resource.
 */
package com.fenvaro.camera.makeup.cam.editor.subfragments

import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TabLayoutFragment : Subfragment2() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast to TabLayout throws at runtime if the bound view is of any other type.
        view.isActivated = true
        // Tab text color state list resource
        (requireBinding().x as TabLayout).setTabTextColors(
            resources.getColorStateList(2131099721, null)
        )
    }

}
