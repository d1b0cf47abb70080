/*
 * Gives the sticker sheet its two view models: categories come from a StickerViewModel owned by
 * this fragment, and sticker state goes to a DiskEditBeautyViewModel scoped to the host activity.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel

class CaptureStickerPanelFragment : HiltStickerSheet() {

    private val stickerViewModel by viewModels<StickerViewModel>()

    /**
     * Activity-scoped, so other fragments of the same activity share this instance.
     */
    private val activityViewModel by activityViewModels<DiskEditBeautyViewModel>()

    override fun getCategoryViewModel(): BaseMakeupViewModel {
        return stickerViewModel
    }

    override fun getStickerViewModel(): FaceUnityViewModel {
        return activityViewModel
    }

}
