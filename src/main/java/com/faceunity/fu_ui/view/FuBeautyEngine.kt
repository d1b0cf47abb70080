package com.faceunity.fu_ui.view

/**
 * Told when the large preview goes back to the screen that opened it; it counts those returns,
 * which nothing in the tree reads yet.
 */
object FuBeautyEngine {
    var backTransitions = 0

    fun onBackTransition() {
        backTransitions++
    }
}
