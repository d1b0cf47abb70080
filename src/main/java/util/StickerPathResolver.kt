package util

import android.content.Context
import app.sticker.model.StickerBundle
import java.io.File

/**
 * Where a downloaded sticker's FaceUnity bundle is kept: under the app's files, in "sticker",
 * by the bundle's name.
 */
object StickerPathResolver {
    fun getBundlePath(context: Context, sticker: StickerBundle): String =
        File(context.filesDir, "sticker" + File.separator + sticker.getBundleName()).absolutePath
}
