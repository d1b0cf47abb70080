/*
 * Click handler for the home screen: mode 0 goes back, and any other mode triggers the activity's
 * SimpleViewModel action with true.
 */
package com.fenvaro.photos.gallery.home

import android.view.View
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel

class HomeClickListener(
    private val activity: LibCameraHomeActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.onBackPressed()
            }
            else -> {
                (activity.viewModelLazy.value as SimpleViewModel).triggerAction(true)
            }
        }
    }
}
