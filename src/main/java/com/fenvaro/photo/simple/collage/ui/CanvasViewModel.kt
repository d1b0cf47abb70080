/*
 * Holds the simple collage canvas state as flows the activity collects: the editor state, starting
 * white with no selection (-1), the spacing value, and the horizontal, vertical and corner values.
 * Slider changes update these and emit events on two buffered flows.
 */
package com.fenvaro.photo.simple.collage.ui

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import editstate.EditorState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.LayoutEvent

/**
 * The simple collage canvas: its state (background, selected photo), the spacing panel's values
 * (horizontal and vertical spacing, corner radius) and the sliders' events to the layout.
 */
class CanvasViewModel : ViewModel() {
    val editorState = MutableStateFlow(EditorState(Color.WHITE, -1))
    val layoutEvents = MutableSharedFlow<LayoutEvent>(extraBufferCapacity = 8)
    val otherLayoutEvents = MutableSharedFlow<LayoutEvent>(extraBufferCapacity = 8)
    val spacing = MutableStateFlow(16)
    /**
     * A new array on each change makes StateFlow emit, since arrays compare by identity.
     */
    val spacingValues = MutableStateFlow(intArrayOf(16, 16, 0))

    fun setSpacing(spacing: Int) {
        this.spacing.value = spacing
    }

    fun setSpacingValues(horizontal: Int, vertical: Int, cornerRadius: Int) {
        spacingValues.value = intArrayOf(horizontal, vertical, cornerRadius)
    }

    fun select(index: Int) {
        editorState.value = editorState.value.copy(selectedIndex = index)
    }

    fun onSpacingChanged(amount: Int) {
        setSpacing(amount)
        // Both gaps follow the slider and the corner stays: 16, 16, 8 with amount 24 becomes 24,
        // 24, 8.
        setSpacingValues(amount, amount, spacingValues.value[2])
        viewModelScope.launch { layoutEvents.emit(LayoutEvent.Changed(amount)) }
    }

    fun onCornerChanged(amount: Int) {
        setSpacingValues(spacingValues.value[0], spacingValues.value[1], amount)
        viewModelScope.launch { otherLayoutEvents.emit(LayoutEvent.Other(amount)) }
    }
}
