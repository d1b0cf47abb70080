package loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The cutout background tool's wait indicator: init makes it, a spinner, for the tool's context. */
object LoadingDialog {
    var dialog: Dialog? = null

    @JvmStatic
    fun init(context: Context) {
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }
}
