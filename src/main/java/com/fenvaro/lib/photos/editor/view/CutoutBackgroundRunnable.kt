package com.fenvaro.lib.photos.editor.view

import app.download.CutoutBackground

/**
 * Persists the background through the owner's mosaicDao; kind does not change the call, and a
 * null dao makes it do nothing.
 */
class CutoutBackgroundRunnable(
    private val background: CutoutBackground,
    private val owner: CutoutBackgroundFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val dao = owner.mosaicDao
                dao?.updateBackground(background)
            }
            else -> {
                val dao = owner.mosaicDao
                dao?.updateBackground(background)
            }
        }
    }
}
