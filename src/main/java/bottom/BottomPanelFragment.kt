/*
 * Lists the collage_editor_backgrounds strings as choices; while active, a tap maps its index to a
 * colour that the collage editor's view model sets as the canvas background.
 */
package bottom

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.faceunity.camera7.R
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import helper.choicePanel

/** The background panel: the canvas's colours. Collapsed (while doodling) it hides; inactive it takes no taps. */
class BottomPanelFragment : Fragment() {
    private var active = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        choicePanel(requireContext(), resources.getStringArray(R.array.collage_editor_backgrounds)) { index ->
            if (active) {
                // The index picks by position: 2 gives 0xFFFFC0CB, and an index above 3 throws.
                val color = intArrayOf(Color.WHITE, Color.BLACK, 0xFFFFC0CB.toInt(), 0xFF87CEEB.toInt())[index]
                CollageTemplateEditorActivity.getEditViewModelOf(requireActivity() as CollageTemplateEditorActivity).setBackground(color)
            }
        }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setExpanded(expanded: Boolean) {
        // Before onCreateView, or after the view is destroyed, view is null and this does nothing.
        view?.visibility = if (expanded) View.VISIBLE else View.GONE
    }
}
