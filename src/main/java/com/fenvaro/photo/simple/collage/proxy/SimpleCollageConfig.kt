package com.fenvaro.photo.simple.collage.proxy

import android.app.Activity

/** What the host app does around the simple collage: where home is, and what follows an export. */
interface SimpleCollageConfig {
    fun actionToHome(activity: Activity)
    fun onExportedSuccessful() {}
    fun onExportedFailed() {}
}
