/*
 * Declares the editor data layer's settings. Fixed constants live in the companion. An
 * implementation must supply the brand name, the local save folders, the remote config URLs and
 * the draft paths. Every remote URL method takes isCdn, and only getBaseUrl defaults it to true.
 */
package com.fenvaro.editor.simple.data

import model.LiveStickerType

/**
 * Data layer configuration constants and paths.
 */
interface IDataConfig {
    companion object {
        const val VERSION_CO_VIDEO_EFFECT = 0
        const val VERSION_CO_VIDEO_BACKGROUND = 0
        const val VERSION_CO_BASE_VIDEO_ENDING = 0
        const val DRAFT_VERSION = 0
        /**
         * Caps GIF selection at 60 seconds, given in milliseconds.
         */
        const val GIF_MAX_SELECTED_MS = 60_000L
        /**
         * This is an Int, unlike the Long GIF cap, so comparing it with Long durations needs a
         * conversion.
         */
        const val MIN_MEDIA_DURATION_MS = 1_000
        const val MIN_MEDIA_DURATION_FIT_TIME_MS = 500
        /**
         * AppDatabase.buildDatabase uses this as the Room file name.
         */
        const val DATABASE_NAME = "co-editor-db"
    }

    val getDataDir: String

    val appBrandName: String
    val isVideoEndingEnable: Boolean
    val localEffectSaveDir: String
    val localBackgroundSaveDir: String
    val localVideoEndingSaveDir: String
    val localDraftSaveDir: String
    val localAudioEffectSaveDir: String
    val localLiveStickerSaveDir: String
    val videoEndingTitle: String
    val remoteAudioEffectDir: String

    fun getBaseUrl(isCdn: Boolean = true): String
    fun getRemoteBackgroundConfigUrl(isCdn: Boolean): String
    fun getRemoteVideoEffectConfigUrl(isCdn: Boolean): String
    fun getRemoteVideoEndingConfigUrl(isCdn: Boolean): String
    fun getRemoteAudioEffectConfigUrl(isCdn: Boolean): String
    /**
     * Live sticker URLs also vary by sticker type.
     */
    fun getRemoteLiveStickerConfigUrl(isCdn: Boolean, type: LiveStickerType): String
    fun getRemoteLiveStickerConfigVersionUrl(isCdn: Boolean, type: LiveStickerType): String
    fun getRemoteLiveStickerDirUrl(isCdn: Boolean, type: LiveStickerType): String
    /**
     * The draft path is built from a dateTaken value.
     */
    fun buildDraftSavePath(dateTaken: Long): String
}
