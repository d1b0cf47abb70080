package app.input

import android.view.View

/** Mode 0 cancels the dialog; any other mode confirms it first. */
class DialogClickListener(private val dialog: ActionDialog, private val mode: Int) : View.OnClickListener {

    /**
     * Confirming runs before cancel, so the handler sees the result before the dialog closes.
     */
    override fun onClick(v: View) {
        when(mode) {
            0 -> dialog.cancel()
            else -> {
                dialog.confirm()
                dialog.cancel()
            }
        }
    }
}
