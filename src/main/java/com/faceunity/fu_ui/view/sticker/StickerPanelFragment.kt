package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel

/**
 * Variant of [StickerListFragment] that shares the category view model with its activity and
 * keeps its own sticker view model.
 */
class StickerPanelFragment : StickerListFragment() {

    /**
     * Fragment-scoped, so applied-sticker state lives and dies with this fragment alone.
     */
    private val panelViewModel: BeautyDataViewModel by viewModels()

    /**
     * Activity-scoped, so sibling fragments in the same activity share this category data.
     */
    private val listViewModel: StickerMakeupViewModel by activityViewModels()

    override fun getCategoryViewModel(): BaseMakeupViewModel = listViewModel

    override fun getStickerViewModel(): FaceUnityViewModel = panelViewModel

}
