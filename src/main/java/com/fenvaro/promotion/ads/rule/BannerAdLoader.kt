/*
 * Loads a banner into a ViewGroup by trying two ad units in turn. Subclasses supply the unit IDs,
 * the close button and the actual request. loadPrimaryAd asks getAdUnitAndCloseButton for the
 * first unit and hands off to loadSecondaryAd when that ID is empty or when fetchAd reports an
 * error through its onError lambda. loadSecondaryAd is the last step: it ends the chain by
 * dropping the ViewGroup from attachedGroups and passing a message to the callback.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import app.ads2.AdWrapper
import app.editor.listener.CombinedListener
import app.editor.listener.ExtendedResultListener

abstract class BannerAdLoader {
    @JvmField
    val cache = LinkedHashMap<ViewGroup, AdWrapper>()
    @JvmField
    val attachedGroups = LinkedHashSet<ViewGroup>()

    fun loadPrimaryAd(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        backgroundColor: Int,
        closeIconResId: Int,
        padding: Int,
        callback: ExtendedResultListener?,
    ) {
        // The close button returned here, not the caller's adView, is the view that both fetchAd
        // and the secondary lookup receive.
        val (adUnitId, closeBtn) = getAdUnitAndCloseButton(source, context, adView)

        // An empty or null unit ID skips the request and goes straight to the secondary unit with
        // the same arguments.
        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            loadSecondaryAd(
                context,
                source,
                viewGroup,
                closeBtn,
                backgroundColor,
                closeIconResId,
                padding,
                callback,
            )
            return
        }

        // The trailing lambda is onError, so a failed primary request falls through to the
        // secondary unit exactly as an empty ID does.
        fetchAd(
            viewGroup,
            closeBtn,
            backgroundColor,
            closeIconResId,
            padding,
            callback,
        ) {
            checkApplication(context)

            loadSecondaryAd(
                context,
                source,
                viewGroup,
                closeBtn,
                backgroundColor,
                closeIconResId,
                padding,
                callback,
            )
        }
    }

    fun loadSecondaryAd(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        backgroundColor: Int,
        closeIconResId: Int,
        padding: Int,
        callback: ExtendedResultListener?,
    ) {
        // The lookup starts from the view passed in, which, when called from loadPrimaryAd, is the
        // close button that the primary lookup returned.
        val (adUnitId, closeBtn) = getSecondaryAdUnitAndCloseButton(source, context, adView)

        if (TextUtils.isEmpty(adUnitId)) {
            checkApplication(context)
            // Handle removal from attached groups
            if (attachedGroups.contains(viewGroup)) {
                attachedGroups.remove(viewGroup)
            }
            // With no unit left to try, the caller learns of it through onMessage with a fixed
            // text.
            callback?.onMessage("AdUnitId is empty")
            return
        }

        fetchAd(
            viewGroup,
            closeBtn,
            backgroundColor,
            closeIconResId,
            padding,
            callback,
        ) {
            checkApplication(context)
            if (attachedGroups.contains(viewGroup)) {
                attachedGroups.remove(viewGroup)
            }
            // The error text from fetchAd is forwarded unchanged, after the group has left
            // attachedGroups.
            callback?.onMessage(it)
        }
    }

    fun checkApplication(context: Context) {
        val application = context.applicationContext

        if (application is Application) {
            if (application is CombinedListener) {
            }
        }
    }

    abstract fun fetchAd(
        viewGroup: ViewGroup,
        closeBtn: View,
        backgroundColor: Int,
        closeIconResId: Int,
        padding: Int,
        callback: ExtendedResultListener?,
        onError: ((String) -> Unit)?,
    )

    abstract fun getAdUnitAndCloseButton(
        source: Int,
        context: Context,
        rootView: View,
    ): Pair<String, View>

    abstract fun getAdUnitForAdView(
        context: Context,
        adView: AdView,
    ): Pair<String, View>

    abstract fun getSecondaryAdUnitAndCloseButton(
        source: Int,
        context: Context,
        rootView: View,
    ): Pair<String, View>
}
