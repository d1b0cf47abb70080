package fenvaro.iab.lib.vip.activity

import android.widget.TextView
import kotlinx.coroutines.withContext
import rd.J_2

internal suspend fun TextView.setAppName(fragment: VipOffersFragment) {
    // The label loads on J_2.a. A detached fragment sets the text to null.
    text = withContext(J_2.a) {
        fragment.context?.let {
            it.applicationInfo.loadLabel(it.packageManager)
        }
    }
}
