package app.input

import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import app.editor.listener.ExtendedResultListener
import app.editor.listener.ReadyResultListener
import app.ui.dialogs.DownloadProgressDialog
import app.ui.dialogs.LoadingDialog
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSubFragment2
import com.fenvaro.camera.makeup.sticker.BaseStickerFragment2
import databinding.MakeupSubFragment2Binding

// kind selects which click action runs on target
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {
    private var binding: MakeupSubFragment2Binding? = null

    // The reset button of a makeup sub panel: resets the edits and scrolls its list back to the start.
    constructor(fragment: MakeupSubFragment2, binding: MakeupSubFragment2Binding) : this(fragment, -1) {
        this.binding = binding
    }

    override fun onClick(view: View?) {
        when (kind) {
            -1 -> {
                (target as MakeupSubFragment2).filterViewModel.refresh()
                binding!!.recyclerView.scrollToPosition(0)
            }
            1 -> (target as DownloadProgressDialog).dismiss()
            2 -> (target as LoadingDialog).cancelDownload()
            // An ad's close icon: the listener, when there is one, hears that the ad is done.
            8 -> (target as ReadyResultListener?)?.onFinish()
            26 -> (target as ExtendedResultListener?)?.onReady()
            16 -> (target as BaseStickerFragment2).viewModel.clearSelectedSticker()
            // Toolbar navigation and close buttons go back as the back key does.
            9, 15, 20, 24, 27 -> (target as Fragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            18, 22, 28 -> (target as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
