package com.faceunity.fu_ui.view.filter

import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel

class FilterFragment : HiltFilterPanelBase() {
    private val beautyDataViewModel: BeautyDataViewModel by viewModels()

    /**
     * Gives the base panel a BeautyDataViewModel scoped to this fragment, so it lives only as long
     * as this fragment.
     */
    override val viewModel: FaceUnityViewModel get() = beautyDataViewModel
}
