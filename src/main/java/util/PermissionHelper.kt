package util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat

/**
 * The storage and media permissions that the collage template editor and the AI image screens ask
 * for, and the sorting of a RequestMultiplePermissions result.
 */
object PermissionHelper {

    /**
     * What saving and picking need below Android R, where the editor asks before either.
     */
    @JvmStatic
    fun requiredPermissions(context: Context): Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * Reading the gallery's images: READ_MEDIA_IMAGES from Android 13, the storage read before.
     */
    @JvmStatic
    fun getMediaPermissions(context: Context): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * Splits the result into granted, denied (the system may still ask again) and permanently
     * denied (no rationale is shown any more, so only the settings screen can grant it).
     */
    @JvmStatic
    fun handleResult(
        activity: Activity,
        result: Map<String, Boolean>,
        callback: (granted: List<String>, denied: List<String>, permanentlyDenied: List<String>) -> Unit,
    ) {
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        val permanentlyDenied = ArrayList<String>()
        for ((permission, isGranted) in result) {
            when {
                isGranted -> granted.add(permission)
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                    denied.add(permission)
                else -> permanentlyDenied.add(permission)
            }
        }
        callback(granted, denied, permanentlyDenied)
    }
}
