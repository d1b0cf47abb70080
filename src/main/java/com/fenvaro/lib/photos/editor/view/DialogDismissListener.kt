package com.fenvaro.lib.photos.editor.view

/** Told when an editor tool's confirm dialog closes its tool (MultiTypeCallback's kind for CutoutFragment). */
interface DialogDismissListener {
    fun dismissDialog()
}
