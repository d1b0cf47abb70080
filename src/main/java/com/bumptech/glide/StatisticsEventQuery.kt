package com.bumptech.glide

import android.content.Context
import com.fenvaro.promotion.statistics.po.QueryEvent
import com.fenvaro.promotion.statistics.po.QueryEventResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The usage statistics server's event totals for this app (the sticker uses among them, named
 * "x:y:STICKER_ID"). The server's base URL is the system property `app.statistics.url`.
 */
object StatisticsEventQuery {
    private interface EventQueryService {
        @FormUrlEncoded
        @POST("statistics/query")
        fun queryEvent(@Field("ii") appName: String): Call<QueryEventResult>
    }

    // A failed request, an empty answer or a head code other than 200 throws.
    @JvmStatic
    fun queryEvent(context: Context): List<QueryEvent> {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val response = Retrofit.Builder()
            .baseUrl(System.getProperty("app.statistics.url", "http://localhost:8080/"))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(EventQueryService::class.java)
            .queryEvent(context.packageName)
            .execute()
        val result = response.body()
        if (!response.isSuccessful || result == null || result.head.code != 200) {
            throw IOException("event query failed: ${response.code()}")
        }
        return result.events
    }
}
