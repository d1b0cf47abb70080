package preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.faceunity.fu_ui.view.CapturePreviewActivity
import com.faceunity.fu_ui.view.PreviewScaffold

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
}
