/*
 * Turns split-install session updates into per-language entries in
 * SplitLanguageManager.languageMap and pushes the whole map to every registered
 * DownloadProgressDialog after each change. In-flight states store an Offset holding progress in
 * megabytes. INSTALLED stores InstalledLanguage.INSTANCE and then starts the next tag from
 * languageDownQueue, so queued languages install one after another. Statuses not listed leave the
 * map unchanged.
 */
package com.faceunity.fu_ui

import android.util.Log
import com.faceunity.camera7.MyApplication
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

class LanguageStateListener(
    private val application: MyApplication
) : SplitInstallStateUpdatedListener {
    override fun onStateUpdate(state: SplitInstallSessionState) {
        // A session without a language gives no key for the map.
        if (state.languages().isEmpty()) {
            return
        }
        // Only the first language is tracked. "id" is stored as "in" to match the tag
        // LanguageConfigurator keeps.
        val languageTag = if (state.languages().first() == "id") {
            "in"
        } else {
            state.languages().first()
        }

        val listeners = SplitLanguageManager.stateListeners
        val languageMap = SplitLanguageManager.languageMap
        when (state.status()) {
            SplitInstallSessionStatus.PENDING,
            SplitInstallSessionStatus.DOWNLOADING,
            SplitInstallSessionStatus.INSTALLING -> {
                // Bytes are converted to megabytes: 3,145,728 bytes downloaded of 10,485,760 give
                // offsetX 3.0 and offsetY 10.0.
                val offsetX: Float = (state.bytesDownloaded() / 1024f / 1024f)
                val offsetY: Float = (state.totalBytesToDownload() / 1024f / 1024f)
                languageMap.put(languageTag, Offset().apply {
                    this.offsetX = offsetX
                    this.offsetY = offsetY
                })
                listeners.forEach { it.updateProgress(languageMap) }
            }
            SplitInstallSessionStatus.UNKNOWN,
            SplitInstallSessionStatus.FAILED,
            SplitInstallSessionStatus.CANCELED,
            SplitInstallSessionStatus.CANCELING -> {
                // A failed download leaves the language remote, replacing its Offset entry.
                languageMap.put(languageTag, RemoteLanguage.INSTANCE)
                listeners.forEach { it.updateProgress(languageMap) }
            }
            SplitInstallSessionStatus.INSTALLED -> {
                val languageTags = state.languages()
                val languageDownQueue = SplitLanguageManager.languageDownQueue
                Log.e(
                    "AppConfiguration",
                    "INSTALLED  language=" + languageTags + "  languageTag=" + languageTag + "  languageDownQueue: " + languageDownQueue
                )
                languageMap.put(languageTag, InstalledLanguage.INSTANCE)
                listeners.forEach { it.updateProgress(languageMap) }
                // Continue with the next queued language
                if (languageDownQueue.isNotEmpty()) {
                    val cacheLanguage = languageDownQueue.poll()
                    if (cacheLanguage != null) {
                        SplitLanguageManager.loadLanguageSplit(
                            application,
                            cacheLanguage
                        ) {
                        }
                    }
                }
            }
        }
    }
}
