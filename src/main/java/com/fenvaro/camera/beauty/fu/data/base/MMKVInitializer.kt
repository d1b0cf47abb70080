/*
 * Startup initializer that initializes MMKV and publishes its default instance through
 * MmkvStore.mmkv. It declares no dependencies.
 */
package com.fenvaro.camera.beauty.fu.data.base

import android.content.Context
import androidx.startup.Initializer
import com.tencent.mmkv.MMKV

class MMKVInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        MMKV.initialize(context).also {
            MmkvStore.mmkv = MMKV.defaultMMKV()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
