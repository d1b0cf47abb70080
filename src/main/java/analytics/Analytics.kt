package analytics

import android.content.Context
import android.os.Bundle
import android.util.Pair
import com.fenvaro.promotion.statistics.repository.StatisticsRepository
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's event log: each event goes to Firebase Analytics with its one parameter, and by name
 * to the usage statistics (StatisticsRepository), which queue it and send it.
 */
object Analytics {
    @JvmStatic
    fun logEvent(context: Context, event: String, param: Pair<String, String>) {
        val bundle = Bundle()
        bundle.putString(param.first, param.second)
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        StatisticsRepository.getInstance(context).logEvent(event)
    }
}
