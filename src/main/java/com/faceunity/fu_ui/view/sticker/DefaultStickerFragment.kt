/*
 * Supplies the sticker dialog with its two view models and hides its tabs. The sticker state is
 * looked up in the parent fragment's scope, and the category state in the host activity's scope.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DefaultStickerFragment : HiltStickerDialog() {

    /**
     * The parent fragment is the owner, so this dialog and its parent get one BeautyDataViewModel
     * instance. requireParentFragment throws if the dialog is not nested in a fragment.
     */
    val stickerViewModel: BeautyDataViewModel by viewModels({ requireParentFragment() })
    /**
     * Activity scope, so every fragment of the host activity shares this category state.
     */
    private val categoryViewModel: StickerMakeupViewModel by activityViewModels()

    override fun getStickerViewModel(): FaceUnityViewModel {
        return stickerViewModel
    }

    override fun getCategoryViewModel(): BaseMakeupViewModel {
        return categoryViewModel
    }

    override fun shouldShowTabs(): Boolean = false
}
