package com.fenvaro.photos.gallery.common.lib.ui.view

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A media viewer whose control bar, its activity's action bar, hides after a pause (k0_2 kind 11)
 * unless the viewer is locked, being scaled or being swiped.
 */
class MediaViewerFragment : Fragment() {
    var isLocked = false
    var isScaling = false
    var isSwiping = false

    val controlBar: ActionBar
        get() = (requireActivity() as AppCompatActivity).supportActionBar!!
}
