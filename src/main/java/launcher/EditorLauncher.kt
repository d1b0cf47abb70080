package launcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import com.fenvaro.camera.makeup.cam.editor.MediaType
import java.io.File

/** Opens the media editor on a file: type 1 is an image, anything else a video. */
object EditorLauncher {
    @JvmStatic
    fun open(context: Context, path: String, type: Int) {
        val mediaType = if (type == 1) MediaType.Image else MediaType.Video
        context.startActivity(Intent(context, MakeupEditorActivity::class.java).apply {
            putExtra("edit_media_type", mediaType.name)
            putExtra("edit_media_uri", Uri.fromFile(File(path)))
        })
    }
}
