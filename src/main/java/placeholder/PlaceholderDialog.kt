/*
 * Confirms taking a photo out of a collage template slot. show stores the layer id (and a path) in
 * the arguments. onCreateDialog reads the id back, and on OK it sends the editor activity's view
 * model a ReplaceEvent for that id with an empty path. Cancel only closes the dialog.
 */
package placeholder

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.faceunity.camera7.R
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import com.fenvaro.collage.template.editor.ui.edit.EditorEvent

/** Asks before a template slot's photo is taken out; the slot stays, empty. */
class PlaceholderDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The id is read from the arguments, which the fragment manager restores, so a dialog
        // recreated after rotation still targets its slot. requireArguments throws if there are no
        // arguments, and a missing key reads as 0.
        val id = requireArguments().getInt(ARG_ID)
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.collage_editor_remove_photo)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? CollageTemplateEditorActivity)?.editViewModel?.onEvent(EditorEvent.ReplaceEvent(id, ""))
            }
            .create()
    }

    companion object {
        private const val ARG_ID = "layer_id"
        private const val ARG_PATH = "path"

        fun show(fragmentManager: FragmentManager, layerId: Int, path: String) {
            PlaceholderDialog().apply { arguments = Bundle().apply { putInt(ARG_ID, layerId); putString(ARG_PATH, path) } }
                .show(fragmentManager, "placeholder")
        }
    }
}
