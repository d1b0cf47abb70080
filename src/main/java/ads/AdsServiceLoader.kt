package ads

import com.fenvaro.ads.proxy.AdsService
import java.util.ServiceLoader

/** Finds the app's AdsService among the registered services; null when none is registered (no ads). */
object AdsServiceLoader {
    fun load(): AdsService? = ServiceLoader.load(AdsService::class.java).firstOrNull()
}
