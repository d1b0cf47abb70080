package com.google.android.material.search

import android.content.Context
import android.util.Log
import android.util.Xml
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.xmlpull.v1.XmlPullParser

/**
 * The application's init manager: it keeps the application context and the name table
 * of the region's remote strings, which download.StringsDownloader fetches into
 * files/string/COUNTRY/strings.xml and the sticker lists read group names from. getInstance(context, flag)
 * returns the one instance; MyApplication's InitTask of kind 3 reads the table into it.
 */
class AppInitManager private constructor() {
    fun loadStrings(context: Context) {
        val file = File(context.filesDir, "string/${Locale.getDefault().country}/strings.xml")
        if (!file.exists()) return
        try {
            file.inputStream().use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, null)
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "string") {
                        val name = parser.getAttributeValue(null, "name") ?: continue
                        remoteStrings[name] = parser.nextText()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("AppInitManager", "reading $file failed", e)
        }
    }

    companion object {
        lateinit var appContext: Context

        @JvmField
        val remoteStrings: MutableMap<String, String> = ConcurrentHashMap()

        private var instance: AppInitManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, instantApp: Boolean): AppInitManager {
            instance?.let { return it }
            appContext = context.applicationContext ?: context
            return AppInitManager().also { instance = it }
        }
    }
}
