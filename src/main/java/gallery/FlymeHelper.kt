package gallery

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

/** "Set as" on Flyme, whose chooser takes the image as a file. */
object FlymeHelper {
    @JvmStatic
    fun setAs(fragment: Fragment, path: String?) {
        val file = File(path ?: return)
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
            .setDataAndType(Uri.fromFile(file), "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, null))
    }
}
