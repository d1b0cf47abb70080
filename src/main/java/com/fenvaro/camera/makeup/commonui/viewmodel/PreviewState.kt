package com.fenvaro.camera.makeup.commonui.viewmodel

/** The saved video's preview state that VideoPreviewFragment shows: its spinner, image and play button. */
data class PreviewState(
    val showLoading: Boolean = false,
    val isLoading: Boolean = false,
    val hasValidImage: Boolean = false,
    val isVideoPlaying: Boolean = false,
)
