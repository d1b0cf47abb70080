/*
 * Asks the user to confirm a delete; only the positive button calls buttonClickListener, passing
 * true, and cancel just closes the dialog.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvaro.photos.gallery.simple.R

/** Asks before the selected items are deleted; confirming calls buttonClickListener with true. */
class DeleteDialogFragment : DialogFragment() {
    /**
     * This is held only in this instance, so a dialog the system recreates starts with it null,
     * and the ?. call then does nothing.
     */
    var buttonClickListener: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.gallery_delete_confirm)
            .setPositiveButton(R.string.gallery_delete) { _, _ -> buttonClickListener?.invoke(true) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
