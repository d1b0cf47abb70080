package com.faceunity.fu_ui.database

import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService

/**
 * The sticker config's OSS (object storage) source: the same content server's camera/ folder as
 * the CDN source, so it shares that service.
 */
object FuOSSServices {
    val instance: FuRemoteDataService get() = FuCDNServices.instance
}
