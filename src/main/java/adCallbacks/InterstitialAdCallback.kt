package adCallbacks

/**
 * Handed to AdsService by the screens that show full-screen ads.
 */
interface InterstitialAdCallback
