/*
 * Shows the collage editor's shape names as a choice panel; a pick sends its index to the editor's
 * view model, then shows the undo tool.
 */
package shape

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.faceunity.camera7.R
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import com.fenvaro.collage.template.editor.ui.edit.EditAction
import helper.choicePanel
import model.EditorTool

/** The doodle's shapes; a choice goes back to the doodle panel. */
class ShapeFragment : Fragment() {
    /**
     * The host must be CollageTemplateEditorActivity, or the cast in the click handler throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        choicePanel(requireContext(), resources.getStringArray(R.array.collage_editor_shapes)) { index ->
            val activity = requireActivity() as CollageTemplateEditorActivity
            // The index is the entry's position in collage_editor_shapes.
            CollageTemplateEditorActivity.getEditViewModelOf(activity).send(EditAction.DoodleShape(index))
            CollageTemplateEditorActivity.getBottomAnimatorOf(activity).showTool(EditorTool.Undo)
        }
}
