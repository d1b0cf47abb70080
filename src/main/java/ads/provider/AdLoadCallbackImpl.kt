package ads.provider

import app.editor.listener.ResultListener
import com.fenvaro.promotion.ads.admob.AdmobLoadListeners
import com.google.android.gms.internal.ads.Xk

/**
 * The constructor fixes type. 0 reports to an AdKeyProvider and ResultListener; 1 forwards to an
 * Xk with two strings. The untyped fields are read per type.
 */
class AdLoadCallbackImpl : R8.a_2 {
    val callback:Any?
    val type:Int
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
    override fun b(loadAdError: P8.j_2) {
        when(type){
            0-> {
                val message = loadAdError.toString()
                (callback as (String) -> Unit).invoke(message)
            }
            else->{
                target as Xk
                target.i4(Xk.h4(loadAdError),owner as String)
            }
        }
    }
    override fun d(newValue: Any?) {
        when(type){
            0-> {
                val data=newValue as a9.a_2
                owner as AdKeyProvider
                owner.interstitialAd=data
                // Notify everyone waiting for a loaded interstitial
                for (action in (AdmobLoadListeners.instance.listeners as ArrayList<(a9.a_2) -> Unit>)){
                    action.invoke(data)
                }
                owner.loading = false
                target as ResultListener?
                target?.onResult(Unit)
            }
            else->{
                target as Xk
                target.e4(newValue as a9.a_2?,callback as String,owner as String)
            }
        }
    }
}
