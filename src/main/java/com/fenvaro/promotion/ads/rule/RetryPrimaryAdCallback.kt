/*
 * Packs the arguments of RewardedAdLoader.loadPrimaryAd into a (String) -> Unit. An error handler
 * can then discard the message and restart the whole two-unit chain.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import app.editor.listener.ResultListener

class RetryPrimaryAdCallback(
    private val loader: RewardedAdLoader,
    private val context: Context,
    private val source: Int,
    private val callback: ResultListener?,
) : (String) -> Unit {
    override fun invoke(message: String) {
        loader.checkApplication(context)
        loader.loadPrimaryAd(context, source, callback)
    }
}
