/*
 * Builds a Retrofit client whose calls each take a full URL: getLiveStickers GETs a JSON list that
 * Gson turns into LiveStickerTask rows, and download streams a file's body without buffering it
 * whole.
 */
package com.fenvaro.editor.simple.data.task

import com.fenvaro.editor.simple.data.IDataConfig
import model.LiveStickerTask
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The editor's content service: catalogues and files by their full URLs. */
interface CoService {
    @GET
    suspend fun getLiveStickers(@Url url: String): List<LiveStickerTask>

    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody

    companion object {
        /**
         * Each call to getService builds a new Retrofit instance.
         */
        fun getService(config: IDataConfig): CoService = Retrofit.Builder()
            .baseUrl(config.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CoService::class.java)
    }
}
