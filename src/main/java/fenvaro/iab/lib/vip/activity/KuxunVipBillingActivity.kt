/*
 * Hosts the offers screen. It draws edge to edge with transparent system bars and sets the bar
 * icon contrast, with status bar icons never light. On a fresh start it puts a VipOffersFragment
 * into the container and passes the launching intent's extras to it as arguments.
 */
package fenvaro.iab.lib.vip.activity

import fenvaro.iab.lib.vip.R
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

class KuxunVipBillingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = resources.getBoolean(R.bool.yj_isLightNavBar)

        setContentView(R.layout.kxvip_vip_activity2)
        // Adding only when there is no saved state avoids a second fragment on recreation, because
        // the fragment manager restores the earlier one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, VipOffersFragment().apply {
                arguments = intent.extras
            })
            .commitAllowingStateLoss()
    }
}
