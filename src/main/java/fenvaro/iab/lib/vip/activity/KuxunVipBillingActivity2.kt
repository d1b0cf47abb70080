/*
 * Uses the same shell as the other billing activity but picks the fragment by orientation:
 * VipOffersFragment unless the device is in landscape, VipFragment in landscape. Each gets the
 * intent extras, and the navigation bar contrast comes from a separate resource for landscape.
 */
package fenvaro.iab.lib.vip.activity

import fenvaro.iab.lib.vip.R
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/**
 * 非横屏时使用 VipOffersFragment，横屏时使用 VipFragment。
 */
class KuxunVipBillingActivity2 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )

        // Any orientation other than landscape, including an undefined one, counts as portrait
        // here.
        val isPort = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars =
            if (isPort) resources.getBoolean(R.bool.yj_isLightNavBar) else resources.getBoolean(R.bool.yj_isLightNavBar_forHorizontal)

        setContentView(R.layout.kxvip_vip_activity2)
        // Unlike the other activity, this replaces the fragment on every create. After rotation, a
        // restored fragment is swapped for the one matching the new orientation.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, if (isPort) VipOffersFragment().apply {
                arguments = intent.extras
            } else VipFragment().apply {
                arguments = intent.extras
            })
            .commitAllowingStateLoss()
    }
}
