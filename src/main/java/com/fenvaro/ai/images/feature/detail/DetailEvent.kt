package com.fenvaro.ai.images.feature.detail

/** What the detail screen's view model reports once: each run's end, with its result or code. */
sealed class DetailEvent {
    /** An enhance run failed with the given code. */
    data class Failed(val code: Int) : DetailEvent()

    data class EnhanceCompleted(val paths: List<String>) : DetailEvent()

    data class SuperResolutionCompleted(val path: String) : DetailEvent()

    data class GenerateFailed(val taskId: Long, val code: Int) : DetailEvent()

    /** result: the generated images' addresses. */
    data class GenerateSucceeded(val result: List<String>) : DetailEvent()
}
