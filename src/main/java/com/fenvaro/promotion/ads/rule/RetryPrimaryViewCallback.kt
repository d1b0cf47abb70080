/*
 * Captures every argument of BannerAdLoader.loadPrimaryAd so it can serve as a (String) -> Unit
 * error handler. Invoking it ignores the message and replays the load from the primary unit with
 * the same ViewGroup, view, colour, icon, padding and callback.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.editor.listener.ExtendedResultListener

class RetryPrimaryViewCallback(
    private val loader: BannerAdLoader,
    private val context: Context,
    private val source: Int,
    private val viewGroup: ViewGroup,
    private val adView: View,
    private val backgroundColor: Int,
    private val closeIconResId: Int,
    private val padding: Int,
    private val callback: ExtendedResultListener?,
) : (String) -> Unit {
    override fun invoke(message: String) {
        loader.checkApplication(context)
        loader.loadPrimaryAd(
            context,
            source,
            viewGroup,
            adView,
            backgroundColor,
            closeIconResId,
            padding,
            callback,
        )
    }
}
