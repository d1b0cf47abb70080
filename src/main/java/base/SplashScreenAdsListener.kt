package base

/**
 * Listens for the splash screen's ad; released when its screen is destroyed.
 */
interface SplashScreenAdsListener {
    fun destroy()
}
