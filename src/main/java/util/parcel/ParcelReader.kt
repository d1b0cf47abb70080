package util.parcel

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import callbacks.ExitCallback
import com.faceunity.camera7.R

object ParcelReader {
    /**
     * Asks whether to leave. Leaving calls the callback; before the app is rated (kind 1) a
     * package to rate adds "Rate", which opens its store page and stores APP_RATE.
     */
    @JvmStatic
    fun showExitDialog(activity: FragmentActivity, appPackage: String, callback: ExitCallback) {
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.exit_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.exit_confirm) { _, _ -> callback.onExit() }
        if (callback.kind == 1 && !TextUtils.isEmpty(appPackage)) {
            builder.setNeutralButton(R.string.rate_submit) { _, _ ->
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("APP_RATE", true).apply()
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage")))
                } catch (e: Exception) {
                    // No store app on the device.
                    e.printStackTrace()
                }
            }
        }
        builder.show()
    }
}
