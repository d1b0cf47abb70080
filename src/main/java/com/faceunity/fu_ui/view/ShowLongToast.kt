/*
 * Shows the string_click_again_exit resource text as a long toast on this fragment's context.
 */
package com.faceunity.fu_ui.view

import android.widget.Toast
import com.faceunity.fu_ui.R

fun CameraFragment.ShowLongToast() {
    Toast.makeText(context, resources.getString(R.string.string_click_again_exit), Toast.LENGTH_LONG)
        .show()
}
