package permissionutil

import android.content.Context
import com.faceunity.fu_ui.permission.PermissionProxyActivity
import permissions.PermissionCallback
import permissions.PermissionManager

/**
 * Asks for permissions through PermissionProxyActivity, which answers the given callback once.
 */
object PermissionHelper {
    fun requestPermissions(context: Context, permissions: Array<out String>, callback: PermissionCallback) {
        PermissionProxyActivity.callback = callback
        PermissionManager.requestPermissions(context, permissions)
    }
}
