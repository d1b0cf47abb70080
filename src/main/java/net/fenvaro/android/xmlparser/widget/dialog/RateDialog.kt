package net.fenvaro.android.xmlparser.widget.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.faceunity.camera7.R
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * Asks the user to rate the app with up to five stars. Four or five open the store page of the
 * package (none when it is empty), fewer write to the contact email. Either way APP_RATE is
 * stored, so the launch count no longer brings the dialog back; "Later" leaves it unset. The
 * package and email are the application's rateParams().
 */
class RateDialog : DialogView() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments (a dialog made with no showDialog) the application's own rate
        // parameters are used.
        val params = arguments?.let { it.getString(KEY_PACKAGE) to it.getString(KEY_EMAIL).orEmpty() }
            ?: (requireActivity().application as? AbstractApplication)?.rateParams() ?: ("" to "")
        val stars = RatingBar(requireContext()).apply {
            numStars = 5
            stepSize = 1f
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setView(stars)
            .setPositiveButton(R.string.rate_submit) { _, _ ->
                rated(stars.rating.toInt(), params.second, params.first)
            }
            .setNegativeButton(R.string.rate_later, null)
            .create()
    }

    private fun rated(stars: Int, email: String, packageName: String?) {
        // No star given is no answer: the dialog may come back on a later launch.
        if (stars == 0) return
        val context = requireContext()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("APP_RATE", true).apply()
        val intent = if (stars >= 4) {
            if (TextUtils.isEmpty(packageName)) return
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        } else {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rate_feedback_subject, stars))
        }
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // No store or mail app on the device.
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "RateDialog"
        private const val KEY_EMAIL = "email"
        private const val KEY_PACKAGE = "package"

        @JvmStatic
        fun showDialog(manager: FragmentManager, email: String, packageName: String) {
            RateDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_EMAIL, email)
                    putString(KEY_PACKAGE, packageName)
                }
            }.show(manager, TAG)
        }
    }
}
