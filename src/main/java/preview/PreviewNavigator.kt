package preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.faceunity.fu_ui.view.CapturePreviewActivity
import com.faceunity.fu_ui.view.PreviewScaffold
import app.sticker.model.StickerBundle
import converters.StickerConverter
import sticker.model.StickerEntity

object PreviewNavigator {
    /**
     * Opens the capture preview on a shot (type 1) or a video (type 2), laid out like the camera
     * screen it came from; CapturePreviewActivity reads the same four keys.
     */
    @JvmStatic
    fun start(context: Context, type: Int, uri: Uri, path: String?, scaffold: PreviewScaffold) {
        context.startActivity(
            Intent(context, CapturePreviewActivity::class.java)
                .putExtra("key_preview_type", type)
                .putExtra("key_media_uri", uri)
                .putExtra("key_media_file_path", path)
                .putExtra("key_scaffold", scaffold)
        )
    }

    /** A sticker row as the makeup editor's lists hold it; its new-or-updated mark is the row's selected flag. */
    @JvmStatic
    fun mapBundle(bundle: StickerBundle): StickerEntity = StickerEntity(
        bundle.stickerId, bundle.getCategoryName(), bundle.getBundleType(), bundle.getBundleName(),
        bundle.getIconPath(), bundle.description, bundle.isPro, bundle.getInnerOrder(),
        bundle.userCount, bundle.downloadState, bundle.selected
    )

    /** The same mapping, under the name the makeup sticker source calls it by. */
    @JvmStatic
    fun toStickerEntity(bundle: StickerBundle): StickerEntity = mapBundle(bundle)

    /** A sticker's row, as the sticker download's request (ParcelWriter.enqueueStickerDownload) takes it. */
    @JvmStatic
    fun toRequest(entity: StickerEntity): StickerBundle = StickerConverter.toRecord(entity)
}
