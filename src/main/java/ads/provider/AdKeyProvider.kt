/*
 * Supplies interstitial ad unit ids and loads interstitial ads for this RewardedAdLoader. The
 * variant picks one of three fixed type codes for each id kind (primary, secondary, default).
 * getAdsKey resolves a source and type pair through the application's get method. fetchAd starts
 * an asynchronous load whose AdLoadCallbackImpl stores the ad back in interstitialAd.
 */
package ads.provider

import android.app.Application
import android.content.Context
import app.editor.listener.CombinedListener
import app.editor.listener.ResultListener
import com.fenvaro.promotion.ads.rule.RewardedAdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import net.fenvaro.android.xmlparser.application.AbstractApplication

class AdKeyProvider(val variant:Int):RewardedAdLoader() {
    /**
     * Variant 0 and 1 have their own codes, and any other variant value falls to the third. The
     * caller's source is passed through unchanged.
     */
    override fun getPrimaryAdUnitId(context: Context, source: Int): String {
        return when(variant){
            0-> getAdsKey(context,source, 5319)
            1-> getAdsKey(context,source, 5322)
            else-> getAdsKey(context,source, 5325)
        }
    }

    /**
     * Unlike the primary and secondary ids, the default id ignores any caller source and always
     * uses source 4628.
     */
    override fun getDefaultAdUnitId(context: Context): String  {
        return when(variant){
            0-> getAdsKey(context, 4628, 5320)
            1-> getAdsKey(context, 4628, 5323)
            else-> getAdsKey(context, 4628, 5326)
        }
    }

    // Reads the ad unit id from the native key store of the application, or "" if unavailable
    fun getAdsKey(context: Context, source: Int, type: Int): String {
        var key = ""
        // The lookup is only tried when the application object also implements CombinedListener.
        // Otherwise key stays at its initial value.
        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            if (application is CombinedListener) {
                try {
                    key =
                        (context.applicationContext as AbstractApplication).get(source, type)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                }
            }
        }
        return key
    }

    override fun getSecondaryAdUnitId(context: Context, source: Int): String {
        return when(variant){
            0-> getAdsKey(context,source, 5318)
            1-> getAdsKey(context,source, 5321)
            else->  getAdsKey(context,source, 5324)
        }
    }

    /**
     * Stays null until AdLoadCallbackImpl sets it after a successful load.
     */
    var interstitialAd:InterstitialAd?=null
    override fun fetchAd(
        context: Context,
        adUnitId: String,
        listener: ResultListener?,
        callback: ((String) -> Unit)?
    ) {
            val builder=AdRequest.Builder()
        val adRequest= builder.build()
        // The call returns at once. Success or failure arrives later in AdLoadCallbackImpl, with
        // this provider as owner.
        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            AdLoadCallbackImpl(callback,this,listener)
        )
    }
}
