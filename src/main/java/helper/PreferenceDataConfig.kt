/*
 * Supplies the editor's local folders and remote URLs. Each local folder is a named subfolder of
 * the app's internal files directory. Each remote URL is LicenseManager's base URL plus an
 * "editor/..." path, so the CDN flag changes nothing. Values are computed on every read, so a
 * changed preference or base URL shows up at the next call.
 */
package helper

import android.content.Context
import android.content.SharedPreferences
import com.fenvaro.editor.simple.data.IDataConfig
import license.LicenseManager
import model.LiveStickerType
import java.io.File

/**
 * The editor's data config: local folders under the app's files, remote catalogues on the content
 * server (LicenseManager's base URL, the CDN and the origin alike here); whether the video ending
 * is on is kept in the preferences.
 */
class PreferenceDataConfig(private val context: Context, private val preferences: SharedPreferences) : IDataConfig {
    override val getDataDir: String get() = context.filesDir.absolutePath
    /**
     * The app's label from the package manager, which also serves as the video ending's title.
     */
    override val appBrandName: String get() = context.applicationInfo.loadLabel(context.packageManager).toString()
    /**
     * The video ending counts as on until "video_ending_enable" is stored as false.
     */
    override val isVideoEndingEnable: Boolean get() = preferences.getBoolean("video_ending_enable", true)
    override val localEffectSaveDir: String get() = dir("effect")
    override val localBackgroundSaveDir: String get() = dir("background")
    override val localVideoEndingSaveDir: String get() = dir("ending")
    override val localDraftSaveDir: String get() = dir("draft")
    override val localAudioEffectSaveDir: String get() = dir("audio")
    override val localLiveStickerSaveDir: String get() = dir("livesticker")
    override val videoEndingTitle: String get() = appBrandName
    override val remoteAudioEffectDir: String get() = getBaseUrl() + "editor/audio/"

    /**
     * For example, "effect" gives files/effect under the app's data dir; this only names the
     * folder and does not create it.
     */
    private fun dir(name: String): String = File(getDataDir, name).absolutePath

    override fun getBaseUrl(isCdn: Boolean): String = LicenseManager.getBaseUrl()
    override fun getRemoteBackgroundConfigUrl(isCdn: Boolean): String = getBaseUrl(isCdn) + "editor/background/config.json"
    override fun getRemoteVideoEffectConfigUrl(isCdn: Boolean): String = getBaseUrl(isCdn) + "editor/effect/config.json"
    override fun getRemoteVideoEndingConfigUrl(isCdn: Boolean): String = getBaseUrl(isCdn) + "editor/ending/config.json"
    override fun getRemoteAudioEffectConfigUrl(isCdn: Boolean): String = getBaseUrl(isCdn) + "editor/audio/config.json"
    override fun getRemoteLiveStickerConfigUrl(isCdn: Boolean, type: LiveStickerType): String = getRemoteLiveStickerDirUrl(isCdn, type) + "config.json"
    override fun getRemoteLiveStickerConfigVersionUrl(isCdn: Boolean, type: LiveStickerType): String = getRemoteLiveStickerDirUrl(isCdn, type) + "version.json"
    /**
     * The type's enum name in lower case becomes one path segment, so each sticker type has its
     * own remote folder holding config.json and version.json.
     */
    override fun getRemoteLiveStickerDirUrl(isCdn: Boolean, type: LiveStickerType): String =
        getBaseUrl(isCdn) + "editor/livesticker/" + type.name.lowercase() + "/"
    /**
     * The draft folder is named by the dateTaken number, so two drafts with the same value get the
     * same path.
     */
    override fun buildDraftSavePath(dateTaken: Long): String = File(localDraftSaveDir, dateTaken.toString()).absolutePath
}
