/*
 * Hosts the shop screen. It draws edge to edge behind transparent system bars, passes the window
 * size and bar insets to ShopViewModel, and places a ShopFragment in the layout container.
 */
package com.faceunity.camera7.shop

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.commit
import databinding.ActivityEditorShopBinding
import shopmodel.ShopViewModel
import shopres.ShopIds
import store.BaseShopActivity
import com.faceunity.camera7.view.ShopFragment
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

class EditorShopActivity : BaseShopActivity() {

    private lateinit var viewBinding: ActivityEditorShopBinding
    private val viewModel: ShopViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set up before any content exists; both
        // scrims are transparent for light and dark themes.
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        WindowCompat.getInsetsController(window, window.decorView)
        // Runs on each inset dispatch, giving the view model the decor size and the top and bottom
        // bar heights; returning insets unconsumed lets child views still apply them.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            viewModel.updateInsets(v.width, v.height, systemBars.top, systemBars.bottom)
            insets
        }
        viewBinding = ActivityEditorShopBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // replace swaps out any fragment already in the container for a new ShopFragment, tagged
        // with its simple class name.
        supportFragmentManager.commit {
            replace(ShopIds.fragmentContainer, ShopFragment(), ShopFragment::class.java.simpleName)
        }
    }
}
