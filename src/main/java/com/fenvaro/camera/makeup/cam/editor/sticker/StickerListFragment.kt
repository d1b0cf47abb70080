/*
 * A sticker pager fragment that hands its base class an AdapterFactory built once for each
 * fragment instance.
 */
package com.fenvaro.camera.makeup.cam.editor.sticker

import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.sticker.BaseStickerPagerFragment
import misc.AdapterFactory

class StickerListFragment : BaseStickerPagerFragment {
    val stickerListState = AdapterFactory(19)

    constructor() : super()

    constructor(stickerIntent: StickerIntent) : super(stickerIntent)

    /**
     * Returns the same stored factory on every call instead of creating a new one.
     */
    override fun createAdapterFactory(): AdapterFactory {
        return stickerListState
    }
}
