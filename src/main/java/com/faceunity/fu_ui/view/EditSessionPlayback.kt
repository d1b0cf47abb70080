package com.faceunity.fu_ui.view

import androidx.work.impl.model.w_2
import app.dispatch.DispatchRunnable

/** Plays the image or video at key behind the edit session (DispatchRunnable kind 20); null stops it. */
fun w_2.cancel(key: String?) {
    post(DispatchRunnable(20, this, key))
}

/** Stops what plays, with no new background. */
fun w_2.cancelSession() {
    cancel(null)
}

/** Plays key again when the screen comes back. */
fun w_2.E(key: String?) {
    cancel(key)
}
