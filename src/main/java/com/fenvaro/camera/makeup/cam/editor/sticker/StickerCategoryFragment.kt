/*
 * Shows the stickers of one StickerCategory in a grid whose column count comes from the
 * activity-scoped SliderViewModel rather than from a fixed value.
 */
package com.fenvaro.camera.makeup.cam.editor.sticker

import androidx.fragment.app.activityViewModels
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.BaseStickerFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StickerCategoryFragment : BaseStickerFragment {

    private val viewModelLazy by activityViewModels<SliderViewModel>()

    constructor() : super()
    constructor(category: StickerCategory) : super(category)

    /**
     * Reads the state's current value on every call, so the count follows whatever
     * navigationBarHeight holds at that moment.
     */
    override fun getSpanCount(): Int {
        return viewModelLazy.combinedState.value.navigationBarHeight
    }

}
