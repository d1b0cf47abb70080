/*
 * Splits host image picking into two steps: pickImageIntent builds the Intent to launch with count
 * and GIF options, and pickImageResult turns the returned ActivityResult into a nullable list of
 * path strings.
 */
package com.fenvaro.collage.template.editor.proxy

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

interface CollageTemplateEditorImagePicker {

    fun pickImageIntent(
        context: Context,
        minCount: Int,
        maxCount: Int,
        multiple: Boolean,
        filterGif: Boolean
    ): Intent

    fun pickImageResult(result: ActivityResult):List<String>?
}
