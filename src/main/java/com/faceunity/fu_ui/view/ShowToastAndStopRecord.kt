/*
 * Shows the tip_max_duration text in a long toast and then cancels recording through the bottom
 * controller, if one exists.
 */
package com.faceunity.fu_ui.view

import android.widget.Toast
import com.faceunity.fu_ui.R

fun CameraFragment.ShowToastAndStopRecord() {
    Toast.makeText(context, resources.getString(R.string.tip_max_duration), Toast.LENGTH_LONG)
        .show()
    bottomController?.cancelRecording()
}
