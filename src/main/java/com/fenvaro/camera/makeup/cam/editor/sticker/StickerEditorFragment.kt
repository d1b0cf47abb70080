/*
 * A Hilt-injected HiltStickerFragment that also obtains the SliderViewModel instance shared across
 * the host activity.
 */
package com.fenvaro.camera.makeup.cam.editor.sticker

import androidx.fragment.app.activityViewModels
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StickerEditorFragment : HiltStickerFragment() {
    private val sliderViewModel by activityViewModels<SliderViewModel>()
}
