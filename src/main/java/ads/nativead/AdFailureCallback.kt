/*
 * Passes a load failure to callback as the error's string form together with sourceId, and passes
 * completion to adListener.onReady; a null callback or listener is skipped.
 */
package ads.nativead

import admob.AdError2
import admob.AdLoadListener
import app.editor.listener.ReadyResultListener

class AdFailureCallback(
    val adListener: ReadyResultListener?,
    val callback: ((String, Int) -> Unit)?,
    val sourceId: Int
) : AdLoadListener() {
    override fun onLoadFailed(error: AdError2) {
        callback?.invoke(error.toString(), sourceId)
    }

    override fun onComplete() {
        adListener?.onReady()
    }
}
