package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of the camera's edit screen (fu_ui.view.EditFragment): the toolbar kept under the status
 * bar and the save bar kept above the navigation bar (h kind 6), and the editing controls that
 * hide while the picture is compared (h kind 17).
 */
class EditPreviewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val editPreviewToolbar: View,
    @JvmField val topSaveOperate: View,
    @JvmField val editBottomLayout: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
