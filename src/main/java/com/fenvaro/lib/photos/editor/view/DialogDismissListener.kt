package com.fenvaro.lib.photos.editor.view

/** Closes the cutout's dialogs (MultiTypeCallback's kind for CutoutFragment). */
interface DialogDismissListener {
    fun dismissDialog()
}
