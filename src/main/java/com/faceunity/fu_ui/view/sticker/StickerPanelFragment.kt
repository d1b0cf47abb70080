package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel

/**
 * Variant of [StickerListFragment] that shares the category view model with its activity and
 * reads its screen's sticker view model.
 */
class StickerPanelFragment : StickerListFragment() {

    /**
     * Activity-scoped, so sibling fragments in the same activity share this category data.
     */
    private val listViewModel: StickerMakeupViewModel by activityViewModels()

    override fun getCategoryViewModel(): BaseMakeupViewModel = listViewModel

    /**
     * The screen's view model, as the sticker panel that holds this page has it (the camera's in the
     * camera, the capture screen's there), whose beauty model the renderer has.
     */
    override fun getStickerViewModel(): FaceUnityViewModel =
        (requireParentFragment() as StickerTabsFragment).getStickerViewModel()

}
