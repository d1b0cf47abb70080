package config

import android.app.Application
import android.content.Context
import app.editor.listener.CombinedListener
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * Looks ad unit ids up in the application's native key store, as AdKeyProvider does.
 */
object AdUnitIdProvider {

    /**
     * "" unless the application is a CombinedListener whose key store holds the key; an
     * UnsatisfiedLinkError (no key library loaded) also gives "".
     */
    fun getAdUnitId(context: Context, source: Int, type: Int): String {
        var key = ""
        val application = context.applicationContext
        if (application is Application && application is CombinedListener) {
            try {
                key = (application as AbstractApplication).get(source, type)
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            }
        }
        return key
    }
}
