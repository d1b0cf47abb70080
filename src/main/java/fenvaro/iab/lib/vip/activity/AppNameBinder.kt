/*
 * Loads the host app's label on the IO dispatcher and shows it in the given text view.
 */
package fenvaro.iab.lib.vip.activity

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VipFragment.bindAppName(tvAppName: TextView) {
    tvAppName.text = withContext(Dispatchers.IO) {
        // The result is null when the fragment has no context, which leaves the text empty.
        context?.run { applicationInfo.loadLabel(packageManager) }
    }
}
