/*
 * Stamps a watermark image onto the fragment's loaded bitmap and saves the result, or falls back
 * to the original URI. The watermark is decoded unscaled and drawn along the bottom edge of a
 * mutable copy. If decoding or copying fails, the callback gets the unchanged URI on the main
 * thread. Otherwise saving runs in an IO scope with the composite bitmap.
 */
package com.faceunity.fu_ui.view

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import com.faceunity.fu_ui.utils.SaveImageCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import watermark.Watermark

internal suspend fun PreviewFragment.saveWatermarkCoroutine(
    watermark: Watermark,
    watermarkHeight: Int,
    resolver: ContentResolver,
    imageUri: Uri,
    callback: (Uri) -> Unit
) {
    // This throws if no bitmap has been loaded yet.
    val bitmap = loadedBitmap!!
    val config = BitmapFactory.Options()
    // Turning off density scaling keeps the decoded watermark at its resource pixel size.
    config.inScaled = false
    val watermarkBmp = BitmapFactory.decodeResource(resources, watermark.imageRes, config)
    val composite = run {
        if (watermarkBmp != null) {
            try {
                val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(result)
                // The watermark is drawn at x 0 with its top watermarkHeight pixels above the
                // bottom. For example, a 1920-high image with a height of 200 puts it at y 1720.
                canvas.drawBitmap(watermarkBmp, 0f, (result.height - watermarkHeight).toFloat(), null)
                canvas.setBitmap(null)
                result
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }
    if (composite != null) {
        // The save runs in a new IO scope that is not tied to this coroutine, so this function
        // returns without waiting for it to finish.
        CoroutineScope(Dispatchers.IO).launch(
            block = SaveImageCoroutine(resolver, imageUri, callback, composite)
        )
    } else {
        withContext(Dispatchers.Main) {
            WatermarkSaveCoroutine(callback, imageUri)
        }
    }
}
