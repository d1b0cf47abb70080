package com.fenvaro.camera.beauty.fu.data.base

import com.tencent.mmkv.MMKV
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.preference.PreferenceDataStore

object MmkvStore : PreferenceDataStore() {
    // Keys that the settings store writes under a name; their values are the keys it restores.
    const val KEY_CAMERA_SIZE_STATE = "key_camera_size"
    const val KEY_TIMER_TIME = "key_camera_timer"
    const val KEY_GUIDE_PAGE_SHOWN = "key_is_guide_showed"
    const val KEY_MAKEUP_ENABLED = "key_is_first_time_makeup"
    const val KEY_FACE_BEAUTY_ENABLED = "key_camera_grid"

    /**
     * This must be assigned before any read or write. Otherwise getMkv throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mmkv: MMKV
    val keyFlow = MutableStateFlow(PreferenceKey(""))
    val observableKey: StateFlow<PreferenceKey> = keyFlow

    fun getMkv(): MMKV {
        return mmkv
    }

    /**
     * The same store, under the name the capture callback (CallbackFunction kind 2) reads it by;
     * the property's getter already has the JVM name getMmkv.
     */
    @JvmName("mmkvStore")
    fun getMmkv(): MMKV = mmkv

    // The camera's readers (DelegatingCallback) call the store and its boolean read by these names.
    fun y() = this
    fun a(key: String, defaultValue: Boolean) = getBoolean(key, defaultValue)

    // Stores the value and then publishes the written key.
    fun encode(key: String, value: Serializable) {
        // Only these types are stored. Any other type throws before keyFlow is updated.
        when (value) {
            is String -> getMkv().encode(key, value)
            is Int -> getMkv().encode(key, value)
            is Boolean -> getMkv().encode(key, value)
            is Float -> getMkv().encode(key, value)
            is Double -> getMkv().encode(key, value)
            is Long -> getMkv().encode(key, value)
            is ByteArray -> getMkv().encode(key, value)
            else -> throw Exception("mmkvStore.encode() value BaseType not supported")
        }

        // A new PreferenceKey is never equal to the previous one, so rewriting the same key still
        // notifies collectors.
        keyFlow.value = PreferenceKey(key)
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean  {
        if (key != null) {
            return getMkv().decodeBool(key, defaultValue)
        }
        return defaultValue
    }

    override fun getInt(key: String?, defaultValue: Int): Int {
        if (key != null) {
            return getMkv().decodeInt(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * A null default skips the read and returns null.
     */
    override fun getString(key: String?, defaultValue: String?): String? {
        if (key != null && defaultValue != null) {
            return getMkv().decodeString(key, defaultValue) as String
        }
        return defaultValue
    }

    /**
     * Goes through encode so that observableKey also announces the key. A null key is ignored.
     */
    override fun putBoolean(key: String?, value: Boolean) {
        if (key != null) {
            encode(key, value)
        }
    }

    /** The settings' lists (language, interval, shot count) store strings, through encode. */
    override fun putString(key: String?, value: String?) {
        if (key != null && value != null) {
            encode(key, value)
        }
    }

    /**
     * Goes through encode like putBoolean. A null key is ignored.
     */
    override fun putInt(key: String?, value: Int) {
        if (key != null) {
            encode(key, value)
        }
    }
}
