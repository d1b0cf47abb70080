/*
 * Previews one media file full screen. start puts the path and MIME type in the intent, and
 * onCreate reads them back. It picks the video fragment for MIME types that begin with "video/"
 * and the image fragment for any other type. The window is drawn edge to edge, and the decor view
 * is padded down by the top system-bar inset.
 */
package com.fenvaro.editor.export.ui.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import locale.LocaleHelper
import exportres.ResId
import exportbinding.PreviewBinding

class PreviewActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, path: String, mimeType: String) {
            context.startActivity(
                Intent(context, PreviewActivity::class.java).apply {
                    putExtra("preview_path", path)
                    putExtra("preview_mime_type", mimeType)
                }
            )
        }

        /**
         * Only top padding is set, while left, right and bottom are zeroed. The insets are
         * returned unconsumed.
         */
        private fun applyTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, bars.top, 0, 0)
            return insets
        }
    }

    private lateinit var binding: PreviewBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        LocaleHelper.attach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = PreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val path = intent.getStringExtra("preview_path")
        // A null or empty path closes the screen before any listener or fragment is set up.
        if (TextUtils.isEmpty(path)) {
            finish()
            return
        }

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets -> applyTopInset(view, insets) }

        val mimeType = intent.getStringExtra("preview_mime_type") ?: "image/*"
        val (fragment, tag) = if (mimeType.startsWith("video/")) {
            // The path!! here holds because the empty check above already returned on null.
            VideoPreviewFragment.newInstance(path!!) to VideoPreviewFragment.TAG
        } else {
            ImagePreviewFragment.newInstance(path!!, mimeType) to ImagePreviewFragment.TAG
        }

        // There is no savedInstanceState check, so on recreation the restored fragment is replaced
        // by a new instance with the same tag.
        supportFragmentManager.beginTransaction()
            .replace(ResId.preview_container, fragment, tag)
            .commit()
    }
}
