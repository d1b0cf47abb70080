package com.fenvaro.promotion.ads.helper

import android.view.View
import com.faceunity.fu_ui.view.CameraFragment
import permissions.PermissionCallback

/**
 * Hears the answer to a permission request; kind 3 is the camera screen's request for the camera
 * (its permission layout), which goes away once the camera is granted.
 */
class PermissionResultCallback(val target: Any, val kind: Int) : PermissionCallback {
    override fun onPermissionsGranted(vararg permissions: String) {
        if (kind == 3) (target as CameraFragment).binding.permissionLayout.visibility = View.GONE
    }

    override fun onPermissionsShowRationale(vararg permissions: String) {}

    override fun onPermissionsDenied(vararg permissions: String) {}
}
