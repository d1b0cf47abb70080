package app.player

import android.content.DialogInterface

/** The gallery video's error dialog button (kind 0, the only one): closes the dialog. */
class SpacingDecoration(@JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
