/*
 * Makes the fragment's play button visible; WidgetClickListener hides it again when playback or
 * encoding starts.
 */
package com.faceunity.fu_ui.view

import android.view.View
import kotlinx.coroutines.CoroutineScope

class ShowViewCoroutine(private val fragment: CaptureFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        fragment.binding.playButton.visibility = View.VISIBLE
    }
}
