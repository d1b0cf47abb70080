package net.fenvaro.android.xmlparser.application

import android.app.Application
import rate.RateParams

/**
 * Base of the apps' Application classes: it keeps the running instance for getApplication, asks
 * the app for its rating parameters and reads ad keys from the app's native key store.
 */
abstract class AbstractApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    /**
     * The key of the given source and type from the native key store. Callers catch the
     * UnsatisfiedLinkError thrown while no key library is loaded and treat it as an empty key.
     */
    external fun get(source: Int, type: Int): String

    /**
     * The package name to rate (may be "") and the contact email (must not be empty).
     */
    abstract fun rateParams(): RateParams

    /** The app's module settings; none unless the app names them. */
    open fun getModuleConfigs(): List<module.ModuleConfig> = emptyList()

    /** Whether ad slots may load ads; a VIP check of the app's own stays in front of each slot. */
    open fun canShowAds(): Boolean = true

    /** canShowAds, by the name the multi-ad native provider asks it with. */
    fun a(): Boolean = canShowAds()

    open fun onPreInit() {}

    open fun onExtraInit() {}

    open fun onPostInit() {}

    companion object {
        private var application: AbstractApplication? = null

        /**
         * Throws NullPointerException until an AbstractApplication has run onCreate.
         */
        @JvmStatic
        fun getApplication(): Application = application!!
    }
}
