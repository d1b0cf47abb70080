/*
 * Shows the bundled terms text in a WebView on a fullscreen, immersive screen with a black
 * navigation bar. The toolbar is pushed below the status bar by hand, and the back icon closes the
 * activity.
 */
package com.faceunity.fu_ui.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.faceunity.fu_ui.R
import display.WindowAttributesHelper
import app.notch.AppHelper

class TermsActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var backImg: AppCompatImageView
    lateinit var toolbar: Toolbar
    lateinit var webView: WebView

    override fun onClick(v: View?) {
        // Only the back icon is registered with this listener, and any other id does nothing.
        if (v?.id == R.id.back_icon) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_activity)

        // Setup status bar and nav bar
        val window = window
        // The layout flags let content draw under the status and navigation bars, and the hide and
        // immersive flags keep those bars hidden until the user swipes.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.BLACK

        // On Android P and above, the attributes are copied, changed and assigned back, because
        // the assignment is what applies them to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attrib = window.attributes
            WindowAttributesHelper.configure(attrib)
            window.attributes = attrib
        }

        // Setup toolbar
        toolbar = findViewById(R.id.toolbar)
        val layoutParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
        // The layout is fullscreen, so without this margin the toolbar would sit under the status
        // bar.
        layoutParams.topMargin = AppHelper.getStatusBarHeight(this)
        toolbar.layoutParams = layoutParams

        backImg = findViewById(R.id.back_icon)
        webView = findViewById(R.id.web_view)
        // Sets how the plain-text asset is decoded, so non-ASCII characters display correctly.
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.loadUrl("file:///android_asset/terms_conditions.txt")
        backImg.setOnClickListener(this)
    }
}
