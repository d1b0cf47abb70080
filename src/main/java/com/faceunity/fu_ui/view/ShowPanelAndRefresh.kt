package com.faceunity.fu_ui.view

import android.view.View

private fun CaptureFragment.ShowPanelAndRefresh() {
    binding.panel.visibility = View.VISIBLE
    // The panel is shown even if overlayController is null and nothing cancels.
    overlayController?.cancelDownload()
}
