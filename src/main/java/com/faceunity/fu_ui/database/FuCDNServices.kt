package com.faceunity.fu_ui.database

import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import license.LicenseManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The sticker config's CDN source, under the content base URL's camera/ folder (as the setting
 * names it when called).
 */
object FuCDNServices {
    val instance: FuRemoteDataService get() =
        Retrofit.Builder()
            .baseUrl(LicenseManager.getBaseUrl() + "camera/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FuRemoteDataService::class.java)
}
