/*
 * Holds the parsed sticker configuration: header entries, sticker categories and sticker bundles.
 * applyLanguage rewrites it in place. It treats each category title and each bundle description as
 * a character_uuid key into a string table, and replaces it with that entry's text for the given
 * language. Because the keys are overwritten by display text, the method is meant to run once on a
 * freshly parsed group. A second pass would find no matching keys and blank every field.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import app.sticker.model.StickerBundle
import com.google.gson.annotations.SerializedName

data class JsonGroup(
    @SerializedName("header")
    val header: List<JsonHead>,

    @SerializedName("sticker_categories")
    val stickerCategories: MutableList<StickerCategory>,

    @SerializedName("stickers")
    val stickers: MutableList<StickerBundle>,
) {

    /**
     * defaultLanguage is matched against hyphenated codes such as "zh-CN". Any code not listed,
     * including "en" and "zh-HK", takes the en text. Example: with "fr", a title equal to an
     * entry's character_uuid becomes that entry's fr string.
     */
    fun applyLanguage(defaultLanguage: String, stringList: List<JsonStringBean>) {
        for (stickerCategory in stickerCategories) {
            // find returns the first entry whose character_uuid equals the current title, so later
            // entries with a duplicate key are ignored.
            val jsonStringBean = stringList.find { it.character_uuid == stickerCategory.title }
            if (jsonStringBean != null) {
                val languageCode = defaultLanguage
                println("dbTest  languageCode=$languageCode  jsonStringBean = $jsonStringBean")
                stickerCategory.title = when (defaultLanguage) {
                    "ar" -> jsonStringBean.ar
                    "bn" -> jsonStringBean.bn
                    "de" -> jsonStringBean.de
                    "fil" -> jsonStringBean.fil
                    "fr" -> jsonStringBean.fr
                    "hi" -> jsonStringBean.hi
                    "in" -> jsonStringBean._in
                    "it" -> jsonStringBean.it
                    "ja" -> jsonStringBean.ja
                    "ko" -> jsonStringBean.ko
                    "ms" -> jsonStringBean.ms
                    "pt" -> jsonStringBean.pt
                    "ru" -> jsonStringBean.ru
                    "es" -> jsonStringBean.es
                    "th" -> jsonStringBean.th
                    "tr" -> jsonStringBean.tr
                    "ur" -> jsonStringBean.ur
                    "vi" -> jsonStringBean.vi
                    "zh-CN" -> jsonStringBean.zh_CN
                    "zh-TW" -> jsonStringBean.zh_TW
                    else -> jsonStringBean.en
                }
                println("dbTest  stickerCategory.title = ${stickerCategory.title}")
            } else {
                // A title with no matching entry is set to the empty string rather than kept as
                // its key.
                stickerCategory.title = ""
            }
        }

        // Descriptions go through the same lookup and language mapping as titles.
        for (stickerBean in stickers) {
            val jsonStringBean = stringList.find { it.character_uuid == stickerBean.description }
            if (jsonStringBean != null) {
                stickerBean.description = when (defaultLanguage) {
                    "ar" -> jsonStringBean.ar
                    "bn" -> jsonStringBean.bn
                    "de" -> jsonStringBean.de
                    "fil" -> jsonStringBean.fil
                    "fr" -> jsonStringBean.fr
                    "hi" -> jsonStringBean.hi
                    "in" -> jsonStringBean._in
                    "it" -> jsonStringBean.it
                    "ja" -> jsonStringBean.ja
                    "ko" -> jsonStringBean.ko
                    "ms" -> jsonStringBean.ms
                    "pt" -> jsonStringBean.pt
                    "ru" -> jsonStringBean.ru
                    "es" -> jsonStringBean.es
                    "th" -> jsonStringBean.th
                    "tr" -> jsonStringBean.tr
                    "ur" -> jsonStringBean.ur
                    "vi" -> jsonStringBean.vi
                    "zh-CN" -> jsonStringBean.zh_CN
                    "zh-TW" -> jsonStringBean.zh_TW
                    else -> jsonStringBean.en
                }
                println("dbTest  stickerBean.description = ${stickerBean.description}")
            } else {
                // An unmatched description is cleared as well.
                stickerBean.description = ""
            }
        }
    }

}
