/*
 * Opens the system details screen for this app's own package. It is started for result with
 * request code 20, which the activity's result callback receives.
 */
package com.fenvaro.photos.gallery.simple.base

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class OpenAppSettingsAction(
    private val activity: GalleryBaseActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivityForResult(intent, 20)
    }
}
