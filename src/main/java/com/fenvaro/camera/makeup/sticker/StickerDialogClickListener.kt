/*
 * Routes a dialog button click by index: 0 only dismisses, 1 runs singleCallback, and any other
 * value runs allCallback, with each callback run before the dialog is dismissed.
 */
package com.fenvaro.camera.makeup.sticker

import android.view.View

class StickerDialogClickListener(
    private val dialog: StickerDialogFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> dialog.dismiss()
            1 -> {
                // The callbacks are lateinit, so a click before they are assigned throws.
                dialog.singleCallback()
                dialog.dismiss()
            }
            else -> {
                dialog.allCallback()
                dialog.dismiss()
            }
        }
    }
}
