package com.faceunity.fu_ui.view.viewmodels

import androidx.lifecycle.ViewModel
import app.music.MusicParams
import com.faceunity.core.faceunity.i_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BeautyStateViewModel : ViewModel() {

    /**
     * All four fields start at 0 until real window values are set.
     */
    val windowInfo = MutableStateFlow(WindowInfo(0, 0, 0, 0))
    val state = windowInfo.asStateFlow()

    val mutablePairState = MutableStateFlow(Pair(false, false))

    val pairState = mutablePairState.asStateFlow()

    /**
     * There is no replay or buffer, so emit suspends until every current subscriber receives the
     * value. With no subscribers, the value is dropped.
     */
    val events = MutableSharedFlow<Long>()

    val sharedEvents = events.asSharedFlow()

    /** A sticker was picked (its time); the sticker grids redraw. */
    val selectedSticker get() = sharedEvents

    /**
     * Replaces both flags at once.
     */
    fun updatePairState(first: Boolean, second: Boolean) =
        mutablePairState.update { Pair(first, second) }

    fun update(first: Boolean, second: Boolean) = updatePairState(first, second)

    /** The music effect on the render kit: the chosen effect's params, which the kit is handed. */
    class MusicFactory {
        var musicParams: MusicParams? = null
        val renderKit: i_2 get() = i_2.h_2.b()
    }

    val musicFactory = MusicFactory()

    /** Whether the camera's panel is open; the action button closes it (CameraClickListener 2). */
    class PanelState {
        val open = MutableStateFlow(false)
        fun setState(open: Boolean) = this.open.update { open }
    }

    val panelState = PanelState()
}
