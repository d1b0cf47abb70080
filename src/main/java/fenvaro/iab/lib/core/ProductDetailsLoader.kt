package fenvaro.iab.lib.core

import P9.m_2
import androidx.appcompat.app.H_2
import com.android.billingclient.api.k_2
import com.android.billingclient.api.o_2
import com.android.billingclient.api.r_2
import com.android.billingclient.api.u_2
import com.android.billingclient.api.w_2
import com.google.android.gms.internal.play_billing.s_2
import rd.A_2

class ProductDetailsLoader(
    private val billingManager: BillingManager,
    private val params: o_2
) {
    suspend fun load(): k_2? {
        // Without a client nothing is queried and callers get null rather than a failed result.
        val client = billingManager.getOrConnectClient() ?: return null
        val queryParams = params
        val deferred = A_2.a()
        // response listener; the query result is awaited through the deferred
        val listener = H_2(10, 0.toByte())
        listener.x = deferred
        // Every failure branch still hands the listener an empty list, so the awaited deferred
        // completes instead of suspending forever.
        if (!client.a()) {
            val disconnected = w_2.j
            client.g(u_2.a(2, 7, disconnected))
            listener.p0(disconnected, mutableListOf())
        } else if (!client.p) {
            s_2.e("BillingClient", "Querying product details is not supported.")
            val notSupported = w_2.o
            client.g(u_2.a(20, 7, notSupported))
            listener.p0(notSupported, mutableListOf())
        } else {
            // The query is submitted with a 30000 ms timeout; a null future means it never
            // started, so the listener is completed here.
            val future = client.f(r_2(client, 0, queryParams, listener), 30000, m_2(client, 20, listener, false), client.c())
            if (null == future) {
                val result = client.e()
                client.g(u_2.a(25, 7, result))
                listener.p0(result, mutableListOf())
            }
        }
        return deferred.p()
    }
}
