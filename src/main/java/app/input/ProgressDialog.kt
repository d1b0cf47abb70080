package app.input

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.fenvaro.photos.gallery.common.lib.R

/**
 * The gallery's progress dialog for a batch of media (copy, move, delete, restore): its title, a
 * hint, the bar, and the count done of the total.
 */
class ProgressDialog(context: Context) : AppCompatDialog(context) {
    val progressBar: ProgressBar
    private val titleView: TextView
    private val hintView: TextView
    private val countView: TextView

    init {
        setContentView(R.layout.gallery_dialog_progress)
        setCancelable(false)
        progressBar = findViewById(R.id.gallery_progress_bar)!!
        titleView = findViewById(R.id.gallery_progress_title)!!
        hintView = findViewById(R.id.gallery_progress_hint)!!
        countView = findViewById(R.id.gallery_progress_count)!!
    }

    fun setTitleRes(resId: Int) = titleView.setText(resId)

    fun setHint(resId: Int) = hintView.setText(resId)

    fun updateProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun setProgressText(text: String) {
        countView.text = text
    }
}
