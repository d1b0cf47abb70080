/*
 * Runs one of three CaptureFragment actions by actionId: 0 stops and hides the bottom panel, 1
 * refreshes the view model, and any other id posts a ResetEvent.
 */
package com.faceunity.fu_ui.view

import android.view.View
import com.faceunity.fu_ui.view.viewmodels.ResetEvent

class ViewModelAction(
    private val owner: CaptureFragment, private val actionId: Int
) : () -> Any {
    override fun invoke(): Any {
        when (actionId) {
            0 -> {
                owner.binding.bottomPanel.clearAnimation()
                owner.binding.bottomPanel.visibility = View.GONE
            }

            1 -> owner.viewModel.refresh()
            else -> owner.viewModel.effectFlow.value = ResetEvent()
        }
        return Unit
    }
}
