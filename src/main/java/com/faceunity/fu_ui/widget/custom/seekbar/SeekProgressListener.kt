package com.faceunity.fu_ui.widget.custom.seekbar

/** Hears a seek bar's new progress, and whether the user moved it (DelegatingCallback kind 6 and the style panel's). */
interface SeekProgressListener {
    fun onProgressChanged(progress: Int, fromUser: Boolean)
}
