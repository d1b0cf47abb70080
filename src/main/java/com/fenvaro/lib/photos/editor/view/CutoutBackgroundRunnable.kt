package com.fenvaro.lib.photos.editor.view

import app.download.CutoutBackground

/**
 * Persists the background through the owner's stencilDao; kind does not change the call, and a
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
                val dao = owner.stencilDao
                dao?.updateBackground(background)
            }
            else -> {
                val dao = owner.stencilDao
                dao?.updateBackground(background)
            }
        }
    }
}
