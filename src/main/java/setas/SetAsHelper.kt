package setas

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

/** "Set as" by file path (as Flyme's picker wants it): the chooser of apps that take the image. */
object SetAsHelper {
    @JvmStatic
    fun setAs(fragment: Fragment, path: String?) {
        if (path == null) return
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.setDataAndType(Uri.fromFile(File(path)), "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(2131951989)))
    }
}
