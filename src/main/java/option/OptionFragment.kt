/*
 * Builds a choice panel from a string array and turns each tapped index into an edit action for
 * the host editor. Indexes 0 to 5 send actions to its edit view model, 6 opens the shape
 * sub-panel, and any higher index closes this panel. The host activity must be a
 * CollageTemplateEditorActivity.
 */
package option

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.faceunity.camera7.R
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import com.fenvaro.collage.template.editor.ui.edit.EditAction
import helper.choicePanel
import shape.ShapeFragment

/** The doodle panel: the pen's colours, the eraser, undo and redo of a stroke, the shapes, and done. */
class OptionFragment : Fragment() {
    /**
     * Evaluated on each access. requireActivity throws when the fragment is detached, and the cast
     * fails under any other host.
     */
    private val editorActivity get() = requireActivity() as CollageTemplateEditorActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        choicePanel(requireContext(), resources.getStringArray(R.array.collage_editor_doodle_options)) { index ->
            val viewModel = CollageTemplateEditorActivity.getEditViewModelOf(editorActivity)
            when (index) {
                // The index picks from the array directly, so index 2 selects red.
                0, 1, 2 -> viewModel.send(EditAction.DoodlePaintColor(intArrayOf(Color.BLACK, Color.WHITE, Color.RED)[index]))
                3 -> viewModel.send(EditAction.EraserPreviewToggle(true))
                4 -> viewModel.send(EditAction.DoodleOperation(0))
                5 -> viewModel.send(EditAction.DoodleOperation(1))
                // Shows the sub-panel keyed "shape", creating a ShapeFragment through the factory.
                6 -> CollageTemplateEditorActivity.getBottomAnimatorOf(editorActivity).showSubPanel("shape") { ShapeFragment() }
                else -> CollageTemplateEditorActivity.getBottomAnimatorOf(editorActivity).hideSubPanel(this)
            }
        }

    /** Leaves doodle mode, as the panel closes. */
    fun finishDoodle() {
        CollageTemplateEditorActivity.getEditViewModelOf(editorActivity).exitDoodle()
    }
}
