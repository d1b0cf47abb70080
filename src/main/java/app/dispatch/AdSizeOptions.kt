package app.dispatch

import app.editor.listener.ReadyResultListener

/**
 * The options a native ad request is made with (NativeAdLoader.requestAd); the native rules take
 * them as the listener of the request (ads.nativead.NativeAdLoader.loadNativeAd).
 */
interface AdSizeOptions : ReadyResultListener
