package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel

/**
 * Variant of [HiltStickerFragment] that shares the category view model with its activity and
 * keeps its own [BeautyDataViewModel] for applying stickers.
 */
class StickerBrowseFragment : HiltStickerFragment() {

    /**
     * Fragment-scoped instance, so stickers applied here do not share state with the activity.
     */
    private val panelViewModel: BeautyDataViewModel by viewModels()

    /**
     * Activity-scoped, so category data is shared with other fragments of the same activity.
     */
    private val listViewModel: StickerMakeupViewModel by activityViewModels()

    override fun getCategoryViewModel(): BaseMakeupViewModel = listViewModel

    override fun getStickerViewModel(): FaceUnityViewModel = panelViewModel

}
