package thumbnail

import app.sticker.model.StickerBundle
import com.faceunity.fu_ui.FuUiCallback
import license.LicenseManager

/** What Glide loads for a sticker's cell in the camera's grid. */
object Thumbnails {
    /**
     * The sticker's icon on the content server, beside the sticker list it came from
     * (camera/sticker/sticker_config.json names it by a path under that folder). The host app's
     * callback plays no part in the address.
     */
    fun modelFor(sticker: StickerBundle, callback: FuUiCallback): Any =
        LicenseManager.getBaseUrl() + "camera/sticker/" + sticker.getIconPath()
}
