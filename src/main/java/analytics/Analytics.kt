package analytics

import android.content.Context
import android.os.Bundle
import android.util.Pair
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's event log: each event goes to Firebase Analytics with its one parameter.
 */
object Analytics {
    @JvmStatic
    fun logEvent(context: Context, event: String, param: Pair<String, String>) {
        val bundle = Bundle()
        bundle.putString(param.first, param.second)
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }
}
