package callbacks

import ads.AdsCallback
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import consent.ConsentManager
import kotlin.jvm.internal.Ref

/**
 * Once the consent information is up to date, starts the ads when they may be requested and no
 * one started them yet (getAndSet makes that the first caller only), as the start-up does.
 */
class ConsentSuccessCallback(
    val consentRequired: Ref.BooleanRef,
    val adsHelper: AdsHelper,
    val activity: MainActivity,
    val adsCallback: AdsCallback,
    val kind: Int
) : ConsentManager.OnConsentUpdated {
    override fun onConsentUpdated() {
        if (adsHelper.canRequestAds() && !adsHelper.adsInitialized.getAndSet(true)) {
            adsHelper.initAds()
            adsCallback.onInitialized()
        }
    }
}
