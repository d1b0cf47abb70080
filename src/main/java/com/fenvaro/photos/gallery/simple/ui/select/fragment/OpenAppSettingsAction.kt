/*
 * Action that opens the system app-details settings screen for the activity's package, started
 * from the owner fragment with request code 24 so the result comes back to that fragment's
 * onActivityResult.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

class OpenAppSettingsAction(
    private val owner: SelectBaseFragment,
    private val act: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", act.packageName, null)
        }
        owner.startActivityForResult(intent, 24, null)
    }
}
