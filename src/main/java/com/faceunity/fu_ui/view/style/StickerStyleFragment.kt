/*
 * Wires the sticker style screen to three view models: the main data view model is owned by
 * whatever LazyStickerProvider(this, 2) yields, the makeup list is shared at activity scope so
 * other fragments of the activity see it, and the settings view model lives with this fragment.
 */
package com.faceunity.fu_ui.view.style

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel

internal class StickerStyleFragment : HiltStyleFragment() {

    override val mainViewModel: FaceUnityViewModel by viewModels<BeautyDataViewModel>(ownerProducer = LazyStickerProvider(this, 2))

    override val listViewModel: BaseMakeupViewModel by activityViewModels<StickerMakeupViewModel>()

    override val settingsViewModel: BeautyViewModel by viewModels<DataViewModel>()

}
