/*
 * Dialog key listener that turns the back key into the cutout fragment's showCutoutDialog and
 * consumes it; other keys pass through.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyListener(val fragment: CutoutFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.showCutoutDialog()
            true
        } else false
    }
}
