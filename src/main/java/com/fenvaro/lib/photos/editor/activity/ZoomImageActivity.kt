package com.fenvaro.lib.photos.editor.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.events2.DetailTransitionListener
import app.listeners.ClickDispatcher
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.fenvaro.lib.photos.editor.R
import theme.ThemeStyle

/**
 * The saved photo at full size, opened from the save result's preview ("savePath", and the editor's
 * style as "key_style_type") with the shared element "zoomImage". The plain image takes part in the
 * entering transition and the zoomable one replaces it when that ends (DetailTransitionListener
 * mode 0), at once when there is none; a tap goes back (ClickDispatcher kind 4).
 */
class ZoomImageActivity : AppCompatActivity() {
    lateinit var transitionImageView: ImageView
    lateinit var zoomImageView: SubsamplingScaleImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_activity_zoom_image)
        transitionImageView = findViewById(R.id.zoom_transition_image)
        zoomImageView = findViewById(R.id.zoom_image)
        if (intent.getStringExtra("key_style_type") == ThemeStyle.WHITE.toString()) {
            findViewById<View>(R.id.zoom_root).setBackgroundColor(resources.getColor(R.color.editor_bg_light))
        }
        val uri = Uri.parse(intent.getStringExtra("savePath"))
        transitionImageView.setImageURI(uri)
        zoomImageView.setImage(ImageSource.uri(uri))
        zoomImageView.setOnClickListener(ClickDispatcher(this, 4))
        val transition = window.sharedElementEnterTransition
        if (transition != null) {
            transition.addListener(DetailTransitionListener(this, 0))
        } else {
            transitionImageView.visibility = View.GONE
            zoomImageView.visibility = View.VISIBLE
        }
    }
}
