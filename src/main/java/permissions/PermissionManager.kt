package permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.faceunity.fu_ui.permission.PermissionProxyActivity

/**
 * The permission groups the camera and gallery need, and the checks and requests for them.
 */
object PermissionManager {
    /** Reading the device's media: split image and video permissions from API 33. */
    val permissionList: List<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> listOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /** Taking photos. */
    val cameraPermissions: List<String> = listOf(Manifest.permission.CAMERA)

    /** Recording video with sound. */
    val recordPermissions: List<String> =
        listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** True only when every permission is granted; an empty list counts as granted. */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Asks for the permissions through PermissionProxyActivity, which answers
     * PermissionProxyActivity.callback.
     */
    fun requestPermissions(context: Context, permissions: Array<out String>) {
        val intent = Intent(context, PermissionProxyActivity::class.java)
            .putExtra("param_permission", permissions)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
