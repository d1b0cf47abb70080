/*
 * Supplies the effect panel with a DiskEditBeautyViewModel scoped to this fragment and a
 * StickerViewModel shared with the host activity.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel

class StickerSelectFragment : EffectPanel() {
    val selectTabViewModelLazy = viewModels<DiskEditBeautyViewModel>(
        { this })

    val selectViewModelLazy = activityViewModels<StickerViewModel>()


    /**
     * The activity-shared model is returned as the category model, and the fragment-scoped one as
     * the sticker model.
     */
    override fun getCategoryViewModel(): BaseMakeupViewModel = selectViewModelLazy.value

    override fun getStickerViewModel(): FaceUnityViewModel = selectTabViewModelLazy.value


}
