/*
 * One row of the localized string table: a character_uuid key plus the text for each supported
 * language, filled by Gson through the SerializedName keys.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "in" is read into _in because in is a Kotlin keyword. zh_HK is parsed but never
 * picked by JsonGroup.applyLanguage, which has no case for it.
 */
data class JsonStringBean(
    @SerializedName("character_uuid") val character_uuid: String,
    @SerializedName("zh_CN") val zh_CN: String,
    @SerializedName("zh_TW") val zh_TW: String,
    @SerializedName("zh_HK") val zh_HK: String,
    @SerializedName("ar") val ar: String,
    @SerializedName("bn") val bn: String,
    @SerializedName("de") val de: String,
    @SerializedName("es") val es: String,
    @SerializedName("fr") val fr: String,
    @SerializedName("hi") val hi: String,
    @SerializedName("in") val _in: String,
    @SerializedName("it") val it: String,
    @SerializedName("ja") val ja: String,
    @SerializedName("ko") val ko: String,
    @SerializedName("ms") val ms: String,
    @SerializedName("pt") val pt: String,
    @SerializedName("ru") val ru: String,
    @SerializedName("th") val th: String,
    @SerializedName("tr") val tr: String,
    @SerializedName("en") val en: String,
    @SerializedName("fil") val fil: String,
    @SerializedName("ur") val ur: String,
    @SerializedName("vi") val vi: String,
)
