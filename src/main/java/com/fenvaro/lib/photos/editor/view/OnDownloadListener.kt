package com.fenvaro.lib.photos.editor.view

import app.download.CutoutBackground

/**
 * Saves a cutout background whose file went missing (download state, progress and path reset) in
 * its download database row when run. Nothing happens if the owner's mosaicDao is null.
 */
class OnDownloadListener(val background: CutoutBackground, val owner: CutoutBackgroundFragment, val kind: Int): Runnable {
    override fun run(){
        owner.mosaicDao?.updateBackground(background)
    }
}
