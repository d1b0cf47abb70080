/*
 * Applies the stored night-mode flag and app language. Both values come from MMKV. When no
 * language tag is stored, one is derived from the system locale, mapped onto the supported set,
 * stored and then applied, so later calls reuse the stored tag instead of deriving it again.
 */
package com.faceunity.fu_ui

import android.content.ContextWrapper
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import dagger.hilt.EntryPoints
import java.util.Locale

class LanguageConfigurator {

    fun applyAppConfig(wrapper: ContextWrapper) {
        val fuCallback = EntryPoints.get(wrapper, FuEntryPoint::class.java).fuCallback()

        val nightMode =
            if (MmkvStore.getMkv().decodeBool("key_is_night_mode", false)) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
        AppCompatDelegate.setDefaultNightMode(nightMode)

        // !! throws if decodeString returns null. An empty string marks a language that has not
        // been stored yet.
        var languageTag = MmkvStore.getMkv().decodeString("key_language_tag", "")!!
        Log.e("AppConfiguration", "decodeBaseType languageTag = $languageTag")
        // No stored language yet: derive it from the system locale and store it
        if (languageTag.isEmpty()) {
            val baseId = Locale.getDefault().toLanguageTag()
            // Examples: "zh-Hans-CN" becomes "zh-CN", "zh-Hant-HK" and "zh-HK" become "zh-TW", and
            // "pt-BR" becomes "pt". A tag of two characters or fewer is kept whole.
            val baseTag: String = if (baseId.length > 2) {
                if (baseId.startsWith("zh-")) {
                    if (baseId.startsWith("zh-Hans")) {
                        "zh-CN"
                    } else if (baseId.startsWith("zh-Hant")) {
                        "zh-TW"
                    } else {
                        when (baseId) {
                            "zh-CN" -> "zh-CN"
                            else -> "zh-TW"
                        }
                    }
                } else {
                    baseId.substringBefore('-')
                }
            } else {
                baseId
            }
            // Unlisted languages fall back to "en"; for example "nl-NL" becomes "nl" and then
            // "en". Both "in" and "id" become "in", the same key LanguageStateListener uses.
            val base = when (baseTag) {
                "ar" -> "ar"
                "fr" -> "fr"
                "ko" -> "ko"
                "th" -> "th"
                "hi" -> "hi"
                "vi" -> "vi"
                "ja" -> "ja"
                "pt" -> "pt"
                "es" -> "es"
                "ru" -> "ru"
                "de" -> "de"
                "it" -> "it"
                "in", "id" -> "in"
                "bn" -> "bn"
                "ur" -> "ur"
                "fil" -> "fil"
                "tr" -> "tr"
                "ms" -> "ms"
                "zh-CN" -> "zh-CN"
                "zh-TW" -> "zh-TW"
                else -> "en"
            }
            Log.e("AppConfiguration", "encodeBaseType  languageTag = $base")
            MmkvStore.encode("key_language_tag", base)
            languageTag = base
        }

        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(languageTag)
        )
    }

    companion object {
        val instance by lazy { LanguageConfigurator() }
    }
}
