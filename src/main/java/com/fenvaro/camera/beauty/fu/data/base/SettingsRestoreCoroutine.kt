/*
 * Loads saved camera settings from MmkvStore into the state holders of a BeautySettingsStore, one
 * key per holder, with the fallback shown for each key. Each update ignores the holder's previous
 * value, so running this again just reapplies what is stored.
 */
package com.fenvaro.camera.beauty.fu.data.base

import kotlin.Pair
import kotlinx.coroutines.flow.update

class SettingsRestoreCoroutine(private val store: BeautySettingsStore) {

    suspend operator fun invoke() {
        // The second element is always reset to false; only the size comes from storage, and it
        // defaults to 1.
        store.pairState.update {
            Pair(
                MmkvStore.getInt(
                    "key_camera_size", 1
                ),
                false
            )
        }

        store.beautyFlag.update {
            MmkvStore.getBoolean(
                "key_camera_grid",
                false
            )
        }

        store.timedBurstFlag.update {
            MmkvStore.getBoolean(
                "key_setting_timed_continuous_beat", false
            )
        }

        // The shot count is kept as a String. A null result yields 3, while text such as "abc"
        // makes toInt throw NumberFormatException and skips the remaining updates.
        store.intStateA.update {
            MmkvStore.getString(
                "key_setting_number_consecutive_shots",
                "3"
            )?.toInt() ?: 3
        }

        store.intStateB.update {
            MmkvStore.getString(
                "key_setting_beat_interval",
                "3"
            )?.toInt() ?: 3
        }

        store.hFlag.update {
            MmkvStore.getBoolean(
                "key_setting_hd_preview",
                false
            )
        }

        store.unusedFlag.update {
            MmkvStore.getBoolean(
                "key_more_auto_save",
                false
            )
        }

        store.countState.update {
            MmkvStore.getInt(
                "key_camera_timer", 0
            )
        }

        store.touchFlag.update {
            MmkvStore.getBoolean(
                "key_setting_touch_shooting",
                false
            )
        }

        store.shutterFlag.update {
            MmkvStore.getBoolean(
                "key_setting_shutter_sound",
                false
            )
        }

        store.selfFlashFlag.update {
            MmkvStore.getBoolean(
                "key_more_self_flash_light",
                false
            )
        }

        // Unlike the other flags, this one defaults to true, so a fresh install counts as
        // first-time makeup use.
        store.guideFlag.update {
            MmkvStore.getBoolean(
                "key_is_first_time_makeup",
                true
            )
        }

        // Empty or whitespace-only strings become null, so styleKey is null when no style was
        // saved.
        store.styleKey.update {
            MmkvStore.getString(
                "key_style_key",
                ""
            )?.takeIf { it.isNotBlank() && it.isNotEmpty() }
        }
    }
}
