package com.fenvaro.collage.template.ui.home

import W.K0_2
import W.i0_2
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import collage.Drawables
import collage.Ids
import databinding.CollageTemplateHomeBinding

/**
 * 模板首页 Activity。
 */
class CollageTemplateHomeActivity : AppCompatActivity() {

    private lateinit var binding: CollageTemplateHomeBinding

    companion object

    /**
     * setPadding replaces all four sides, so the app bar keeps only the top inset and any other
     * padding is zeroed.
     */
    private fun applyTopInsets(v: View, insets: K0_2): K0_2 {
        val topInset = insets.g(K0_2.s_2.f())
            .b
        v.setPadding(0, topInset, 0, 0)
        return insets
    }

    /**
     * Same as the top: the root keeps only the bottom inset, and its other padding becomes zero.
     */
    private fun applyBottomInsets(v: View, insets: K0_2): K0_2 {
        val bottomInset = insets.g(K0_2.s_2.e())
            .d
        v.setPadding(0, 0, 0, bottomInset)
        return insets
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        ti.a_2.b(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AppCompat's default night mode is app-wide. It is taken from the launching intent, falls
        // back to following the system, and is set before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(intent.getIntExtra("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        b.s_2.b(this)

        binding = CollageTemplateHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        i0_2.B0(binding.appBarLayout) { v, insets ->
            applyTopInsets(v, insets)
        }
        i0_2.B0(binding.root) { v, insets ->
            applyBottomInsets(v, insets)
        }

        N0(binding.toolbar)
        D0()?.let {
            it.v(Drawables.actionBarIcon)
            it.t(true)
            it.r(true)
        }
        // Runs only on first creation, so a recreated activity with saved state does not add
        // HomeFragment a second time.
        if (savedInstanceState == null) {
            q0().s()
                .r(Ids.fragmentContainer, HomeFragment.newInstance(), HomeFragment.tag())
                .h()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            R0().l()
        }
        return super.onOptionsItemSelected(item)
    }
}
