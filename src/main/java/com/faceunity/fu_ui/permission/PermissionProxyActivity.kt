/*
 * Runs a runtime permission request inside a short-lived activity and reports the result through a
 * static callback. A caller sets the companion callback, then starts this activity with the
 * permissions in the "param_permission" string array extra. onCreate makes the window full screen
 * and immersive, then asks the system for those permissions. onRequestPermissionsResult sorts the
 * answers into granted, rationale and denied groups, calls the matching callback methods in that
 * order, clears the callback and closes the activity without a transition animation.
 */
package com.faceunity.fu_ui.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.faceunity.fu_ui.R
import compat.LayoutParamsCompat
import permissions.PermissionCallback
import permissions.PermissionManager

/**
 * 权限辅助页
 */
class PermissionProxyActivity : Activity() {
    /**
     * Filled from the intent in onCreate; it stays null only when the extra is absent, and in that
     * case the activity finishes at once.
     */
    var permissions: Array<out String>? = null

    companion object {
        @JvmField
        var callback: PermissionCallback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_proxy_layout)
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.BLACK
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // LayoutParamsCompat changes the cutout mode on the current parameters, and
                // assigning them back to attributes makes the window apply the change.
                attributes = attributes.apply { LayoutParamsCompat.applyCutoutMode(this) }
            }
        }
        permissions = intent.getStringArrayExtra("param_permission")
        // With no permissions to ask for, the activity closes without calling the callback at all.
        permissions ?: run {
            finish()
            return
        }
        if (PermissionManager.hasPermissions(this, *permissions!!)) {
            callback?.run { onPermissionsGranted(*permissions!!) }
            callback = null
            finish()
        }
        ActivityCompat.requestPermissions(this, permissions!!, 1)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = arrayListOf<String>()
        val showRationale = arrayListOf<String>()
        val denied = arrayListOf<String>()
        for (it in permissions.indices) {
            when {
                grantResults[it] == PackageManager.PERMISSION_GRANTED -> granted += permissions[it]
                // A refused permission goes to showRationale when the system says an explanation
                // may be shown; otherwise it is collected in denied.
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permissions[it]
                ) -> showRationale += permissions[it]

                else -> denied += permissions[it]
            }
        }
        // Groups are reported in the order granted, rationale, denied, and empty groups are
        // skipped, so one result can trigger up to three callback calls.
        if (granted.size > 0) {
            callback?.run { onPermissionsGranted(*granted.toTypedArray()) }
        }
        if (showRationale.size > 0) {
            callback?.run { onPermissionsShowRationale(*showRationale.toTypedArray()) }
        }
        if (denied.size > 0) {
            callback?.run { onPermissionsDenied(*denied.toTypedArray()) }
        }
        callback = null
        finish()
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations makes the proxy close with no visible transition.
        overridePendingTransition(0, 0)
    }
}
