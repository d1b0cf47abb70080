package com.faceunity.fu_ui.utils

import android.media.SoundPool
import androidx.media3.transformer.MultiRunnable

/**
 * Holds a sound pool; mReleaseRunnable (MultiRunnable kind 22) releases it under its own lock and clears it,
 * so a second run does nothing.
 */
class SoundPoolManager {
    @JvmField var soundPool: SoundPool? = null
    @JvmField val mReleaseRunnable: Runnable = MultiRunnable(this, 22)
}
