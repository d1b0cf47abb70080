/*
 * Builds one Play install-referrer client from the given context and starts its connection,
 * reporting setup results to the caller's listener.
 */
package app.referrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/** The Play install-referrer connection that AnalyticsHelper.getInstallReferrer opens. */
class ReferrerClient(context: Context) {
    /**
     * Public Java field, so callers can query this same client once connect's listener reports it
     * ready.
     */
    @JvmField
    val client: InstallReferrerClient = InstallReferrerClient.newBuilder(context).build()

    fun connect(listener: InstallReferrerStateListener) {
        client.startConnection(listener)
    }
}
