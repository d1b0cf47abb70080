package com.fenvaro.camera.makeup.commonui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

class SliderViewModel : ViewModel() {

    /**
     * Both pairs start at (0, 0), matching the all-zero WindowInfo initial values below.
     */
    val firstPairState: MutableStateFlow<Pair<Int, Int>> = MutableStateFlow(0 to 0)
    val secondPairState: MutableStateFlow<Pair<Int, Int>> = MutableStateFlow(0 to 0)
    /** The system bars' top and bottom insets, the second pair of combinedState's WindowInfo. */
    val barInsets: MutableStateFlow<Pair<Int, Int>> get() = secondPairState

    val combinedState: StateFlow<WindowInfo> = merge(
        combine(
            firstPairState,
            secondPairState,
            CombineSlidersFunction()::invoke
        ),
        MutableStateFlow(WindowInfo(0, 0, 0, 0))
    ).stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        WindowInfo(0, 0, 0, 0)
    )
    val windowInfo: StateFlow<WindowInfo> get() = combinedState
    /** The video preview's state (combinedState holds the window sizes); it starts with nothing loading. */
    val previewState: MutableStateFlow<PreviewState> = MutableStateFlow(PreviewState())
    /** This view model, under the name the makeup lists read the window's width through. */
    val sliderViewModel: SliderViewModel get() = this

    class CombineSlidersFunction {
        // Argument order sets field order, e.g. (1, 2) and (3, 4) give WindowInfo(1, 2, 3, 4).
        suspend operator fun invoke(
            v1: Pair<Int, Int>,
            v2: Pair<Int, Int>
        ): WindowInfo = WindowInfo(
            v1.first,
            v1.second,
            v2.first,
            v2.second
        )
    }

    init {
        MutableStateFlow(false to false)
        MutableSharedFlow<Any>()
    }
}
