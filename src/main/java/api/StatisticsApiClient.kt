/*
 * Builds and caches a Retrofit service that posts form-encoded statistics events, either one or a
 * list, and decodes the replies with Moshi. getService reuses the cached service until the caller
 * asks to renew or the base URL property changes, then builds a new one and stores it.
 */
package api

import android.content.Context
import com.fenvaro.promotion.statistics.po.QueryEventResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The usage statistics server's client. Its base URL is read from the system property
 * `app.statistics.url` (this machine by default).
 */
object StatisticsApiClient {
    interface StatisticsService {
        @FormUrlEncoded
        @POST("statistics/event")
        fun statisticsEvent(
            @HeaderMap headers: Map<String, String>,
            @FieldMap params: Map<String, @JvmSuppressWildcards String?>,
        ): Call<QueryEventResult>

        @FormUrlEncoded
        @POST("statistics/events")
        fun statisticsEventList(
            @HeaderMap headers: Map<String, String>,
            @FieldMap params: Map<String, @JvmSuppressWildcards String?>,
        ): Call<QueryEventResult>
    }

    /**
     * Volatile so a service stored on one thread is read by others without a stale value.
     */
    @Volatile
    private var service: StatisticsService? = null
    private var serviceUrl: String? = null

    /**
     * The shared service, or a new one when [renew] is true or the base URL changed.
     */
    fun getService(context: Context, renew: Boolean): StatisticsService {
        val current = service
        // Read on every call, so a changed property takes effect on the next call; Retrofit needs
        // this base URL to end in a slash.
        val url = System.getProperty("app.statistics.url", "http://localhost:8080/")
        if (current != null && !renew && url == serviceUrl) {
            return current
        }
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val created = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(StatisticsService::class.java)
        // The URL is kept with the service so the next call can tell whether the property changed.
        service = created
        serviceUrl = url
        return created
    }
}
