package util.parcel

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.camera.makeup.cam.editor.widget.CircleNumberProgressBar

/**
 * The views of a downloading overlay: root, the overlay that an item inflates from its stub, and
 * content, the view in it that shows; or, made empty, those of the save-progress dialog: its
 * progress bar and the text that cancels the save.
 */
class DownloadingBinding(val root: View? = null, val content: View? = null) {
    lateinit var progressBar: CircleNumberProgressBar
    lateinit var textView: AppCompatTextView
}
