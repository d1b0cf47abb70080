package com.faceunity.fu_ui.database

import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import license.LicenseManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The sticker config's OSS (object storage) source, under the content base URL's camera/ folder.
 */
object FuOSSServices {
    val instance: FuRemoteDataService by lazy {
        Retrofit.Builder()
            .baseUrl(LicenseManager.getBaseUrl() + "camera/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FuRemoteDataService::class.java)
    }
}
