/*
 * Declares the hooks the host app gives the cutout screens: opening the cutout editor, building
 * and reading an image-picker intent, and gating work on feature readiness.
 */
package com.fenvaro.cutout.proxy

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity

interface CollageCutoutCallback {
    /**
     * 进入抠图界面编辑
     */
    fun intentToCutoutEditorActivity(activity: FragmentActivity, path: String, categoryId: Long)

    /**
     * 生成启动选择图片的intent
     */
    fun pickImageIntent(
        context: Context,
        minCount: Int,
        maxCount: Int,
        multiple: Boolean,
        filterGif: Boolean
    ): Intent

    /**
     * 获取选择图片的result
     */
    fun pickImageResult(result: ActivityResult): List<String>

    /**
     * The detail screen passes its base readiness step as onReady.
     */
    fun ensureCutoutFeatureReady(activity: FragmentActivity, onReady: () -> Unit)
}
