package productsinit

import android.content.Context
import com.facebook.appevents.r_2
import fenvaro.iab.lib.vip.VipBillingConfig

/** Sets up the VIP products' config and the VIP state's preferences once for the application. */
object ProductsRegistry {
    fun initialize(context: Context) {
        r_2.y = r_2(context.applicationContext.getSharedPreferences("vip", Context.MODE_PRIVATE))
        VipBillingConfig.instance = VipBillingConfig(context.applicationContext)
    }
}
