package ads

import app.misc.AnalyticsHelper
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.promotion.ads.helper.AdsHelper

/** Told by the main screen's ads start-up that the ads are initialised: loads the screen's ads. */
class AdsCallback(val activity: MainActivity, val analyticsHelper: AnalyticsHelper) {
    fun onInitialized() {
        AdsHelper.getInstance(activity.application).loadAds(activity)
    }
}
