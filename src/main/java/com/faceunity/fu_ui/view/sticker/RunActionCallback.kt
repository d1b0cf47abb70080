package com.faceunity.fu_ui.view.sticker

import functions.ActionCallback

/**
 * The app's own callback class that the minifier placed here: kind 1 runs the held ActionCallback
 * (a pro sticker's selection, once UnlockHelper lets it through).
 */
class RunActionCallback(@JvmField val x: Any?, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        (x as ActionCallback)()
    }
}
