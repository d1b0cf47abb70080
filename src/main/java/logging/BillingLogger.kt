package logging

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Logs the billing client's results, and counts the connections started and ended. */
object BillingLogger {
    var startCount = 0
    var endCount = 0

    fun logResult(method: String, result: BillingResult?) {
        Log.d("ExampleIabApi", "$method: code=${result?.responseCode}, message=${result?.debugMessage}")
    }

    fun endConnection(client: BillingClient) {
        client.endConnection()
        endCount++
        Log.d("ExampleIabApi", "endConnection:start=$startCount,end=$endCount")
    }
}
