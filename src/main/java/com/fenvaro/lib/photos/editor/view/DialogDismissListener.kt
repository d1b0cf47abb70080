package com.fenvaro.lib.photos.editor.view

/** Told when an editor tool's confirm dialog closes its tool. */
interface DialogDismissListener {
    fun dismissDialog()
}
