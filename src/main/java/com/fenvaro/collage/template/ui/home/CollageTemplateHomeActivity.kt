/*
 * Hosts the template home screen edge to edge. onCreate applies the night mode passed in the
 * Intent, inflates the binding, and sends status-bar insets to the app bar as top padding and
 * navigation-bar insets to the root as bottom padding. It then sets up the toolbar with an up icon
 * and adds HomeFragment only on the first creation. The up button is routed through the back
 * dispatcher.
 */
package com.fenvaro.collage.template.ui.home

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import collage.Drawables
import collage.Ids
import com.google.android.play.core.splitcompat.SplitCompat
import databinding.CollageTemplateHomeBinding

/**
 * 模板首页 Activity。
 */
class CollageTemplateHomeActivity : AppCompatActivity() {

    private lateinit var binding: CollageTemplateHomeBinding

    companion object

    private fun applyTopInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            .top
        // This replaces all of the view's padding, so any left, right or bottom padding is reset
        // to zero.
        v.setPadding(0, topInset, 0, 0)
        // The insets are returned without being consumed, so they still reach child views.
        return insets
    }

    private fun applyBottomInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            .bottom
        v.setPadding(0, 0, 0, bottomInset)
        return insets
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setDefaultNightMode applies to the whole app, not just this activity.
        AppCompatDelegate.setDefaultNightMode(intent.getIntExtra("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        enableEdgeToEdge()

        binding = CollageTemplateHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { v, insets ->
            applyTopInsets(v, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyBottomInsets(v, insets)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setHomeAsUpIndicator(Drawables.actionBarIcon)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
        // After recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(Ids.fragmentContainer, HomeFragment.newInstance(), HomeFragment.tag())
                .commit()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back button, and super is still called.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
