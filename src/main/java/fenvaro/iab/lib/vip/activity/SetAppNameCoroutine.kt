package fenvaro.iab.lib.vip.activity

import android.widget.TextView
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun TextView.setAppName(fragment: VipOffersFragment) {
    // The label loads on Dispatchers.IO. A detached fragment sets the text to null.
    text = withContext(Dispatchers.IO) {
        fragment.context?.let {
            it.applicationInfo.loadLabel(it.packageManager)
        }
    }
}
