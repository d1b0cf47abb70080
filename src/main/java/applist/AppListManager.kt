package applist

import ads.AdCallback
import android.app.Activity
import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import com.facebook.appevents.j_2
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog

/**
 * Camera7MainActivity's promotion state, kept in j_2 as MainActivity keeps it: the launch count
 * that brings the rate dialog, the app list (none is loaded here, as no promotion server is
 * reached) and the splash ad (none is loaded).
 */
object AppListManager {
    /** Once a screen's life: counts the launch and names the app list to load. */
    fun loadAppList(context: Context, path: String) {
        if (j_2.L) return
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        j_2.R = preferences
        preferences.edit()
            .putLong("rate_dialog_showed_count", preferences.getLong("rate_dialog_showed_count", 0L) + 1L)
            .apply()
        j_2.G = "V3$path"
        j_2.T = preferences.getInt("exit_dialog_showed_count", 0)
        j_2.L = true
    }

    fun setListener(context: Context, listener: AppListListener) = j_2.U(context, listener)

    fun saveAppList(list: ArrayList<*>?) = j_2.a(list)

    fun notifyAppListLoaded(activity: Activity) = j_2.b(activity)

    fun showAd(activity: Activity, callback: AdCallback) = callback.onFailure("no splash ad loaded")

    /**
     * As MainActivity's onResume: on odd launch counts, until the user has rated, the rate dialog
     * shows once a screen's life.
     */
    fun handleResume(activity: FragmentActivity) {
        val preferences = j_2.R ?: PreferenceManager.getDefaultSharedPreferences(activity).also { j_2.R = it }
        if (preferences.getBoolean("APP_RATE", false) || j_2.V ||
            preferences.getLong("rate_dialog_showed_count", 0L) % 2L == 0L
        ) return
        val params = (activity.application as? AbstractApplication)?.rateParams() ?: ("" to "")
        j_2.V = true
        RateDialog.showDialog(activity.supportFragmentManager, params.second, params.first ?: "")
    }

    /** As MainActivity's onDestroy: stores the exit count and lets the next screen count again. */
    fun release(application: Application) {
        j_2.R?.edit()?.putInt("exit_dialog_showed_count", j_2.T + 1)?.apply()
        j_2.L = false
        j_2.V = false
        j_2.T = 0
    }
}
