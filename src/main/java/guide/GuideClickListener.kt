package guide

import android.app.Dialog
import android.content.Context
import android.view.View
import settings.SettingsHolder

/** The private album guide's confirm (kind 0): the guide is not shown again ("key_privacy_tips"), and it closes. */
class GuideClickListener(val kind: Int, val context: Context, val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        SettingsHolder.getInstance(context).preferences.edit().putBoolean("key_privacy_tips", true).apply()
        dialog.dismiss()
    }
}
