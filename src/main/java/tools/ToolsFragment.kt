/*
 * Builds a choice panel from the collage_editor_layer_tools strings and turns each tap into edit
 * actions for the editor's view model. Each action targets the layer whose id the view model holds
 * in toolsLayerId. Whenever the fragment starts or is shown again, it makes the activity's tools
 * container visible.
 */
package tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.faceunity.camera7.R
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import com.fenvaro.collage.template.editor.ui.edit.EditAction
import helper.choicePanel
import item.BorderItem

/** The layer tools of the layer the view model opened them for: lock, border, and clearing the doodle. */
class ToolsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        choicePanel(requireContext(), resources.getStringArray(R.array.collage_editor_layer_tools)) { index ->
            val activity = requireActivity() as CollageTemplateEditorActivity
            val viewModel = CollageTemplateEditorActivity.getEditViewModelOf(activity)
            // Index 4 needs no layer: it clears the doodle, then sends an empty doodle list so the
            // stored doodle data matches the cleared view.
            if (index == 4) {
                viewModel.send(EditAction.ClearDoodle)
                viewModel.send(EditAction.DoodleDataChange(emptyList()))
                return@choicePanel
            }
            // Every other index acts only when the layout holds a BorderItem with that id;
            // otherwise the tap does nothing.
            val item = activity.binding.editor.layout?.items?.firstOrNull { it.id == viewModel.toolsLayerId } as? BorderItem
                ?: return@choicePanel
            // The lock toggles carry the current border over: modeValue when mode is 2, otherwise
            // Int.MIN_VALUE, the same value index 2 sends.
            val border = if (item.mode == 2) item.modeValue else Int.MIN_VALUE
            // Index 0 locks and 1 unlocks; 2 sends Int.MIN_VALUE as the border; 3 and any other
            // index send BORDER_WIDTH; each keeps the item's alpha.
            val attributes = when (index) {
                0 -> EditAction.ItemAttributes(item.id, true, border, item.alpha)
                1 -> EditAction.ItemAttributes(item.id, false, border, item.alpha)
                2 -> EditAction.ItemAttributes(item.id, item.isLocked, Int.MIN_VALUE, item.alpha)
                else -> EditAction.ItemAttributes(item.id, item.isLocked, BORDER_WIDTH, item.alpha)
            }
            viewModel.send(EditAction.ItemAttributesChange(attributes))
        }

    override fun onStart() {
        super.onStart()
        (requireActivity() as CollageTemplateEditorActivity).binding.toolsContainLayout.visibility = View.VISIBLE
    }

    /**
     * A fragment revealed with show() gets this call instead of onStart, so the container is made
     * visible on both paths.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) (requireActivity() as CollageTemplateEditorActivity).binding.toolsContainLayout.visibility = View.VISIBLE
    }

    private companion object {
        const val BORDER_WIDTH = 12
    }
}
