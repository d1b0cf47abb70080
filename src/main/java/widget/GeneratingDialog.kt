package widget

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import aiimages.R

/**
 * The "generating" progress dialog of the AI image screens. It can't be cancelled; the host
 * dismisses it when a result or an error arrives. With showHistory the task also runs on in the
 * background, so the dialog offers the history screen through the host's Callback.
 */
class GeneratingDialog : DialogFragment() {

    /** The host activity leaves the detail screen for the history one. */
    interface Callback {
        fun onOpenHistory()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val view = layoutInflater.inflate(R.layout.generating_dialog, null)
        val historyButton = view.findViewById<View>(R.id.generating_history_button)
        if (requireArguments().getBoolean(ARG_SHOW_HISTORY, true)) {
            historyButton.setOnClickListener {
                dismissAllowingStateLoss()
                (activity as? Callback)?.onOpenHistory()
            }
        } else {
            historyButton.visibility = View.GONE
        }
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }

    companion object {
        private const val TAG = "GeneratingDialog"
        private const val ARG_SHOW_HISTORY = "show_history"

        /** One dialog at a time: a second show while one is up does nothing. */
        @JvmStatic
        @JvmOverloads
        fun show(fragmentManager: FragmentManager, showHistory: Boolean = true) {
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            val dialog = GeneratingDialog()
            dialog.arguments = Bundle().apply { putBoolean(ARG_SHOW_HISTORY, showHistory) }
            dialog.show(fragmentManager, TAG)
        }

        @JvmStatic
        fun dismiss(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
