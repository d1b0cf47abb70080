/*
 * Relays interstitial load results for two kinds of caller, chosen by which constructor ran: type
 * 0 serves AdKeyProvider and type 1 serves an Xk target. The fields are typed Any, so each handler
 * casts them back according to type. On a type 0 success, the ad is stored on the provider and
 * handed to every listener in AdmobLoadListeners. Then loading is cleared and the ResultListener
 * is told.
 */
package ads.provider

import app.editor.listener.ResultListener
import com.fenvaro.promotion.ads.admob.AdmobLoadListeners
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.internal.ads.Xk

class AdLoadCallbackImpl : InterstitialAdLoadCallback {
    /**
     * Holds the error lambda for type 0, or a String for type 1.
     */
    val callback:Any?
    val type:Int
    /**
     * Holds the AdKeyProvider for type 0, or a String for type 1.
     */
    val owner:Any
    val target:Any?
    constructor(callback:((String) -> Unit)?,owner:AdKeyProvider,target: ResultListener?):super(){
        type=0
        this.callback=callback
        this.owner=owner
        this.target=target
    }
    constructor(
        target: Xk,
        callback:String,
        owner:String
    ):super(){
        type=1
        this.callback=callback
        this.owner=owner
        this.target=target
    }
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when(type){
            0-> {
                // For type 0, the callback gets the LoadAdError text. A null callback means
                // nothing happens.
                val message = loadAdError.toString()
                (callback as ((String) -> Unit)?)?.invoke(message)
            }
            else->{
                target as Xk
                // For type 1, the error is passed through Xk.h4, and that result goes with the
                // owner string to target.i4.
                target.i4(Xk.h4(loadAdError),owner as String)
            }
        }
    }
    override fun onAdLoaded(newValue: InterstitialAd) {
        when(type){
            0-> {
                val data=newValue
                owner as AdKeyProvider
                owner.interstitialAd=data
                // Notify everyone waiting for a loaded interstitial
                for (action in (AdmobLoadListeners.instance.listeners as ArrayList<(InterstitialAd) -> Unit>)){
                    action.invoke(data)
                }
                // loading is cleared only after every registered listener has received the ad.
                owner.loading = false
                // target may be null, in which case no result is reported.
                target as ResultListener?
                target?.onResult(Unit)
            }
            else->{
                target as Xk
                target.e4(newValue,callback as String,owner as String)
            }
        }
    }
}
