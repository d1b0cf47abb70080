package com.fenvaro.lib.photos.editor.view

import app.image.holder.ColorPalette

/** The background tool's colour popup hands the picked custom colour back through this. */
interface EditorViewListener {
    fun applyCustomColor(color: Int, customColorItem: ColorPalette)
}
