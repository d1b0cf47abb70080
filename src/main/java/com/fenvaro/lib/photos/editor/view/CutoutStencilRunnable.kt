package com.fenvaro.lib.photos.editor.view

import app.download.CutoutStencil

/**
 * Persists the stencil through the owner's mosaicDao; kind does not change the call, and a null
 * dao makes it do nothing.
 */
class CutoutStencilRunnable(
    private val owner: CutoutBackgroundFragment,
    private val stencil: CutoutStencil,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val dao = owner.mosaicDao
                dao?.updateStencil(stencil)
            }
            else -> {
                val dao = owner.mosaicDao
                dao?.updateStencil(stencil)
            }
        }
    }
}
