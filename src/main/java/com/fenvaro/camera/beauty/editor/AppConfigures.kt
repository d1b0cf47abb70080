package com.fenvaro.camera.beauty.editor

import license.LicenseManager

/**
 * The app's settings that the sticker lists read when they turn sticker rows into stickers: the
 * content server the sticker icons come from (LicenseManager's base URL unless one is given).
 */
class AppConfigures(val contentUrl: String = LicenseManager.getBaseUrl()) {
    /** A sticker's icon on the content server, beside the sticker list it came from. */
    fun stickerIconUrl(iconPath: String): String = contentUrl + "camera/sticker/" + iconPath
}
