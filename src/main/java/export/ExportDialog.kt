/*
 * Shows the export's progress as a percentage in a dialog the user can't cancel, and closes it
 * when the export completes. show() adds at most one dialog under a fixed tag.
 */
package export

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import media.MediaType

/** The export's progress over the editor, from the screen's media view model; it closes when the export completes. */
class ExportDialog : DialogFragment() {
    /**
     * Scoped to the activity, so the dialog reads the same view model that the editor's export
     * updates.
     */
    private val mediaViewModel: MediaViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val dialog = AlertDialog.Builder(requireContext()).setMessage("0%").create()
        // Percent is progress times 100 over total, with total raised to at least 1 so a zero
        // total can't divide by zero; 3 of 12 shows 25%.
        mediaViewModel.progress.observe(this) { event ->
            if (event.isCompleted) dismissAllowingStateLoss()
            else dialog.setMessage("${event.progress * 100 / maxOf(event.total, 1)}%")
        }
        return dialog
    }

    companion object {
        private const val TAG = "export"

        fun show(fragmentManager: FragmentManager, type: MediaType) {
            // A dialog already under this tag means a repeated call does nothing, so dialogs never
            // stack.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                ExportDialog().apply { arguments = Bundle().apply { putString("type", type.name) } }
                    .show(fragmentManager, TAG)
            }
        }
    }
}
