package com.faceunity.fu_ui.utils

import android.media.SoundPool
import androidx.media3.transformer.k0_2

/**
 * Holds a sound pool; mReleaseRunnable (k0_2 kind 22) releases it under its own lock and clears it,
 * so a second run does nothing.
 */
class SoundPoolManager {
    @JvmField var soundPool: SoundPool? = null
    @JvmField val mReleaseRunnable: Runnable = k0_2(this, 22)
}
