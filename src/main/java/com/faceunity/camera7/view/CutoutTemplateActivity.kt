/*
 * Hosts the cutout template browser, with the same edge-to-edge setup and toolbar back handling as
 * the collage screen. It then places a CutoutBrowseFragment in the fragment container. The
 * companion start method passes no extras.
 */
package com.faceunity.camera7.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import appres.R
import com.fenvaro.cutout.ui.browse.CutoutBrowseFragment
import databinding.CutoutTemplateBinding

class CutoutTemplateActivity : AppCompatActivity() {
    private lateinit var viewBinding: CutoutTemplateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // Overrides only the navigation bar style, with transparent scrims for light and dark; the
        // status bar keeps its default.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT, Color.TRANSPARENT
            )
        )
        super.onCreate(savedInstanceState)
        viewBinding = CutoutTemplateBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would throw away the restored
        // fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    CutoutBrowseFragment.newInstance()
                )
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CutoutTemplateActivity::class.java)
            context.startActivity(intent)
        }
    }
}
