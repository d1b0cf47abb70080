/*
 * Inserts the mosaic through the owner's DAO when the DAO is not null.
 */
package com.fenvaro.lib.photos.editor.view

import model.MosaicItem

class ApplyMosaicRunnable(val mosaic: MosaicItem, val owner: MosaicFragment, val kind: Int): Runnable {
    override fun run(){
        owner.mosaicDao?.insert(mosaic)
    }
}
