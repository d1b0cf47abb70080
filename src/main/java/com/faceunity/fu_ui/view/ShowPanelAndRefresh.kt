package com.faceunity.fu_ui.view

import android.view.View

private fun CaptureFragment.ShowPanelAndRefresh() {
    binding.playButton.visibility = View.VISIBLE
    // The play button is shown even if loadingDialog is null and nothing cancels.
    loadingDialog?.cancelDownload()
}
