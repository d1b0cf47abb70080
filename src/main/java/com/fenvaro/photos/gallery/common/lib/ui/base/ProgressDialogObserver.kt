/*
 * Drives the fragment's progress dialog from ProgressState updates, but only while the fragment is
 * in select mode. A started state resets the bar to 0 of total and shows the dialog. A finished
 * state leaves select mode and dismisses the dialog if it is showing. Any other state only
 * advances the count.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import progress.ProgressState

class ProgressDialogObserver(
    private val fragment: BaseControlMediaFragment
) : (ProgressState) -> Unit {
    override fun invoke(state: ProgressState) {
        if (fragment.selectMode) {
            val isStartState = state.started
            val total = state.total
            if (isStartState) {
                fragment.progressDialog.progressBar.setMax(total)
                fragment.progressDialog.updateProgress(0)
                fragment.progressDialog.setProgressText("0 / $total")
                fragment.progressDialog.show()
                return
            }
            if (state.finished) {
                fragment.exitSelectMode()
                if (fragment.progressDialog.isShowing) {
                    fragment.progressDialog.dismiss()
                }
                return
            }
            // Intermediate updates are dropped unless the dialog is already showing; for example,
            // processed 3 with total 10 sets the bar to 3 and the text to "3 / 10".
            if (fragment.progressDialog.isShowing) {
                val processed = state.processed
                fragment.progressDialog.updateProgress(processed)
                fragment.progressDialog.setProgressText("$processed / $total")
            }
        }
    }
}
