/*
 * Hosts the collage template browser. It draws edge to edge, inflates a layout that holds a
 * toolbar and a fragment container, and puts a TemplateHomeFragment into that container, built
 * from the category id in the launching intent. The companion start method writes that id and uses
 * -1 when the caller gives no category.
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
import com.fenvaro.collage.template.ui.home.TemplateHomeFragment
import databinding.CollageTemplatesBinding

class CollageTemplatesActivity : AppCompatActivity() {
    private lateinit var viewBinding: CollageTemplatesBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only the navigation bar style is overridden, with transparent scrims for both light and
        // dark modes; the status bar keeps its default style.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT, Color.TRANSPARENT
            )
        )
        super.onCreate(savedInstanceState)
        viewBinding = CollageTemplatesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // A missing intent or extra gives -1, the same default that start uses.
        val categoryId = intent?.getLongExtra("key_category_id", -1) ?: -1L
        // This runs on every onCreate, including recreation, so a fresh fragment replaces whatever
        // the fragment manager restored.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                TemplateHomeFragment.newInstance(categoryId)
            )
            .commit()
    }

    companion object {
        fun start(context: Context, categoryId: Long = -1) {
            val intent = Intent(context, CollageTemplatesActivity::class.java).apply {
                this.putExtra("key_category_id", categoryId)
            }
            context.startActivity(intent)
        }
    }
}
