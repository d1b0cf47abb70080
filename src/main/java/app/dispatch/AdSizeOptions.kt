package app.dispatch

/**
 * The options a native ad request is made with (NativeAdLoader.requestAd).
 */
interface AdSizeOptions
