package com.faceunity.fu_ui.utils

import android.content.Context
import android.media.MediaActionSound

/**
 * The camera's sounds, played with the platform's camera sounds: 0 focus, 1 the start of a
 * recording, 3 the shutter. The sounds load on a worker thread, which the camera screen starts
 * each time it comes to the front.
 */
class SoundPlayer(context: Context) {
    private val sound = MediaActionSound()

    val workerThread: Thread
        get() = Thread {
            sound.load(MediaActionSound.FOCUS_COMPLETE)
            sound.load(MediaActionSound.START_VIDEO_RECORDING)
            sound.load(MediaActionSound.SHUTTER_CLICK)
        }

    fun a(index: Int) = play(index)

    fun play(index: Int) {
        when (index) {
            0 -> sound.play(MediaActionSound.FOCUS_COMPLETE)
            1 -> sound.play(MediaActionSound.START_VIDEO_RECORDING)
            3 -> sound.play(MediaActionSound.SHUTTER_CLICK)
        }
    }
}
