package com.fenvaro.lib.photos.editor.view

import app.download.CutoutStencil

/**
 * Saves a cutout stencil whose files went missing (download state, progress and paths reset) in
 * its download database row when run. Nothing happens if the owner's mosaicDao is null.
 */
class Download(val owner: CutoutBackgroundFragment, val stencil: CutoutStencil, val kind: Int): Runnable {
    override fun run(){
        owner.mosaicDao?.updateStencil(stencil)
    }
}
