package model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenvaro.editor.simple.data.IDataConfig
import com.fenvaro.editor.simple.data.livesticker.LiveStickerConfigureTypeAdapter
import com.google.gson.annotations.JsonAdapter

/**
 * A live sticker of the editor's catalogue (a row of AppDatabase, an entry of the catalogue's
 * JSON): its file and icon on the content server, and their download states (0 none, 1 running,
 * 2 done, 3 failed).
 */
@Entity(tableName = "live_sticker")
class LiveStickerTask(
    @PrimaryKey var id: Long = 0,
    @field:JsonAdapter(LiveStickerConfigureTypeAdapter::class) var type: LiveStickerType = LiveStickerType.PRESET,
    var fileName: String = "",
    var fileMd5: String? = null,
    var iconName: String? = null,
    var iconMd5: String? = null,
    var downloadState: Int = 0,
    var iconDownloadState: Int = 0
)

fun LiveStickerTask.isDownloadable(): Boolean = fileName.isNotEmpty() && (downloadState == 0 || downloadState == 3)

fun LiveStickerTask.getDownloadPath(config: IDataConfig, type: LiveStickerType): String =
    config.getRemoteLiveStickerDirUrl(true, type)

fun LiveStickerTask.getIconDownloadPath(config: IDataConfig): String? =
    iconName?.let { config.getRemoteLiveStickerDirUrl(true, type) }

fun LiveStickerTask.getSavePath(config: IDataConfig): String = config.localLiveStickerSaveDir
