/*
 * Retrofit declarations for fetching the sticker configuration and string tables, and for
 * downloading sticker and makeup bundle files. Each sticker call has a twin under the sticker_test
 * path, and all paths resolve against the Retrofit base URL.
 */
package com.fenvaro.camera.beauty.fu.data.base

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonGroup
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonStringBean
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface FuRemoteDataService {

    @GET("sticker/sticker_config.json")
    suspend fun loadStickerConfig(): JsonGroup

    @GET("sticker_test/sticker_config.json")
    suspend fun loadStickerConfigDebug(): JsonGroup

    @GET("sticker/sticker_string.json")
    suspend fun loadStickerString(): List<JsonStringBean>

    @GET("sticker_test/sticker_string.json")
    suspend fun loadStickerStringDebug(): List<JsonStringBean>

    @Streaming
    @GET("sticker/{path}")
    fun downloadSticker(@Path("path") path: String): Call<ResponseBody>

    @Streaming
    @GET("sticker_test/{path}")
    fun downloadStickerDebug(@Path("path") path: String): Call<ResponseBody>

    @Streaming
    @GET("makeup/comb/{filename}")
    fun downloadMakeupCombBundle(@Path("filename") filename: String): Call<ResponseBody>

}
