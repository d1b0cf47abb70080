package util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import templateres.R

/**
 * Helpers of the collage template editor's screens and widgets.
 */
object PermissionDialogs {

    /**
     * One short buzz, as a tick under the finger; nothing happens on a device without a vibrator.
     */
    @JvmStatic
    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(20L)
        }
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Asks before leaving the editor; the edits are lost, so onConfirm gets the dialog to dismiss.
     */
    @JvmStatic
    fun showExitDialog(activity: Activity, onConfirm: (DialogInterface) -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.collage_exit_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.collage_exit_confirm) { dialog, _ -> onConfirm(dialog) }
            .show()
    }

    /**
     * For a permission that is permanently denied: offers the app's page of the system settings.
     */
    @JvmStatic
    fun showSettingsDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.collage_permission_settings_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.collage_permission_settings) { _, _ ->
                activity.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                )
            }
            .show()
    }
}
