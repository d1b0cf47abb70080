/*
 * Holds the shared state for language downloads: per-language status entries, the dialogs to
 * notify and the tags waiting their turn. It also provides a helper that requests one language
 * through splitManager. splitManager must be assigned before loadLanguageSplit runs, or the
 * lateinit access throws.
 */
package com.faceunity.fu_ui

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallRequest
import app.ui.dialogs.DownloadProgressDialog
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import split.SplitManager

object SplitLanguageManager {

    lateinit var splitManager: SplitManager
    /** 缓存语言条目 */
    val languageMap: LinkedHashMap<String, OffsetBase> = LinkedHashMap()
    /**
     * languageMap keeps insertion order. Putting an existing tag replaces its value but keeps its
     * position.
     */
    @JvmField
    val stateListeners: ArrayList<DownloadProgressDialog> = ArrayList()
    /** 下载队列 */
    val languageDownQueue: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue<String>()

    fun loadLanguageSplit(
        context: Context,
        languageTag: String,
        callback: (() -> Any?)?
    ) {
        val request = SplitInstallRequest.newBuilder()
            .addLanguage(Locale.forLanguageTag(languageTag))
            .build()
        val task = splitManager.startInstall(request)
        task.addOnCompleteListener { callback?.invoke() }
    }
}
