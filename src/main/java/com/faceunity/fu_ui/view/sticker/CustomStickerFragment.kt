package com.faceunity.fu_ui.view.sticker

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.view.viewmodels.CustomStickerViewModel

/**
 * The sticker tabs' custom page as MultiTypeCallback kind 5 (its gallery pick's result) reads it:
 * the app's callback, and the view model that keeps its list and its selection.
 */
class CustomStickerFragment : Fragment() {
    lateinit var fuCallback: FuUiCallback
    val makeupViewModel: CustomStickerViewModel by viewModels()
    val selectionViewModel: CustomStickerViewModel get() = makeupViewModel
}
