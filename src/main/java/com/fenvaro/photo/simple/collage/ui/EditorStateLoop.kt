/*
 * Suspends while collecting the canvas view model's editorState flow, handing each value to an
 * EditorStateCollector for this activity.
 */
package com.fenvaro.photo.simple.collage.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 「编辑状态变化」订阅。
 */
internal object EditorStateLoop {
    suspend fun run(
        scope: CoroutineScope,
        activity: SimpleCollageActivity,
    ) {
        activity.canvasViewModel.editorState.collect(EditorStateCollector(activity))
    }
}
