package app.input

import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.editor.listener.ExtendedResultListener
import app.editor.listener.ReadyResultListener
import app.ui.dialogs.DownloadProgressDialog
import app.ui.dialogs.LoadingDialog
import com.faceunity.camera7.view.EffectTabFragment
import com.faceunity.fu_ui.view.CameraFragment
import com.fenvaro.camera.makeup.cam.subfragments.LookSubFragment
import com.fenvaro.camera.makeup.sticker.BaseStickerPagerFragment
import databinding.MakeupSubFragment2Binding

// kind selects which click action runs on target
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {
    private var binding: MakeupSubFragment2Binding? = null

    // The reset button of a makeup sub panel: resets the edits and scrolls its list back to the start.
    constructor(fragment: LookSubFragment, binding: MakeupSubFragment2Binding) : this(fragment, -1) {
        this.binding = binding
    }

    override fun onClick(view: View?) {
        when (kind) {
            -1 -> {
                (target as LookSubFragment).filterViewModel.refresh()
                binding!!.recyclerView.scrollToPosition(0)
            }
            1 -> (target as DownloadProgressDialog).dismiss()
            2 -> (target as LoadingDialog).cancelDownload()
            // An ad's close icon: the listener, when there is one, hears that the ad is done.
            8 -> (target as ReadyResultListener?)?.onFinish()
            26 -> (target as ExtendedResultListener?)?.onReady()
            16 -> (target as BaseStickerPagerFragment).viewModel.clearSelectedSticker()
            // The first-run guide's next/start button: the next page; on the last, the camera
            // takes the guide's place (Camera7MainActivity finds it by its class name).
            27 -> (target as EffectTabFragment).let { guide ->
                val pager = guide.viewBinding.effectTabPager as ViewPager2
                if (pager.currentItem < EffectTabFragment.TAB_ITEMS.size - 1) pager.currentItem += 1
                else guide.parentFragmentManager.beginTransaction()
                    .replace(guide.id, CameraFragment(), CameraFragment::class.java.name).commit()
            }
            // Toolbar navigation and close buttons go back as the back key does.
            9, 15, 20, 24 -> (target as Fragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            18, 22, 28 -> (target as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
