/*
 * Shows the image addresses from the start intent in a vertical scrolling column and saves each to
 * the gallery. start copies the list into the intent; onCreate reads it back, and a missing extra
 * gives an empty screen.
 */
package com.fenvaro.ai.images.feature.generation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import kotlinx.coroutines.launch
import util.ImageLoader
import util.ResultPresenter

/**
 * The images a generation made, one below the other; each is saved to the gallery as the screen
 * opens.
 */
class AiImageGeneratedActivity2 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for (image in images) {
            val view = ImageView(this).apply { adjustViewBounds = true }
            column.addView(view)
            ImageLoader.load(this, view, image, false, true)
        }
        setContentView(ScrollView(this).apply { addView(column) })
        // Only on a fresh start, so a recreated activity does not save the images again; the saves
        // run one after another in lifecycleScope, which cancels them if the activity is destroyed
        // first.
        if (savedInstanceState == null) {
            lifecycleScope.launch { images.forEach { ResultPresenter.saveToGallery(applicationContext, it) } }
        }
    }

    companion object {
        private const val EXTRA_IMAGES = "images"

        fun start(context: Context, images: List<String>) {
            context.startActivity(
                Intent(context, AiImageGeneratedActivity2::class.java).putStringArrayListExtra(EXTRA_IMAGES, ArrayList(images))
            )
        }
    }
}
