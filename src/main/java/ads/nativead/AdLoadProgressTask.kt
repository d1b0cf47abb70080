/*
 * Counts load attempts against maxCount in a shared array. Each timeout check adds one to
 * counts[0]. Both callbacks pass on the attempts left, and onLoadProgress also stores that number
 * in counts[1].
 */
package ads.nativead

import adloading.AdError2
import adloading.AdLoadListener
import app.media.dispatch.AdLog
import android.os.RemoteException
import callbacks.CombinationCallback

class AdLoadProgressTask(val counts: Array<Int>, val adLoader: NativeAdProvider, val maxCount: Int, val callback: CombinationCallback?) : AdLoadListener() {
    override fun onLoadProgress(error: AdError2) {
        counts[1] = maxCount - counts[0]
        callback?.invoke(error.toString(), counts[1])
    }

    override fun checkLoadTimeout() {
        counts[0] += 1

        val loaded = try {
            adLoader.adLoader?.service?.isLoading() ?: false
        } catch (e: RemoteException) {
            AdLog.warn("Failed to check if ad is loading.", e)
            false
        }
        // Example: with maxCount 3, the second check leaves 3 - 2 = 1, so the callback fires. The
        // third check leaves 0 and reports nothing.
        if (!loaded && ((maxCount - counts[0]) > 0)) {
            callback?.invoke("", maxCount - counts[0])
        }
    }

}
