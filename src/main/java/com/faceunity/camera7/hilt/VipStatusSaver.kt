/*
 * Pushes a new VIP state into VipAdManager's flow, then stores it under "is_purchased" in default
 * shared preferences through an asynchronous apply.
 */
package com.faceunity.camera7.hilt

import android.preference.PreferenceManager

import com.facebook.appevents.j_2

class VipStatusSaver(private val manager: VipAdManager, private val isVip: Boolean) {

    suspend fun save() {
        // 更新 VIP 状态
        manager.vipFlow.emit(isVip)

        // 保存状态到 SharedPreferences
        val context = manager.context
        if (j_2.R == null) {
            j_2.R =
                PreferenceManager.getDefaultSharedPreferences(context)
        }
        j_2.R.edit().putBoolean("is_purchased", isVip).apply()
    }
}
