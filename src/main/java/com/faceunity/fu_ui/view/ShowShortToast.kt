/*
 * Shows the string_click_again_exit resource text as a short toast on the capture fragment's
 * context.
 */
package com.faceunity.fu_ui.view

import android.widget.Toast
import com.faceunity.fu_ui.R

private fun CaptureFragment.ShowShortToast() {
    Toast.makeText(context, resources.getString(R.string.string_click_again_exit), Toast.LENGTH_SHORT)
        .show()
}
