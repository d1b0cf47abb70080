package com.faceunity.core.renderer

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.download.DownloadDatabaseHolder
import model.BaseStickerItem
import model.PosterStickerItem
import model.SplicingStickerItem

/**
 * A shop item's row written back to the download database on its own thread: its downloaded
 * status, file, running work and progress, after a list found its file gone (kinds 15, 17, 18), a tap
 * started its download (kind 16) or its download finished (kind 19). Posters and splicing layouts have their own tables; the
 * background shop's items (kinds 15 and 16) are FreeSticker rows.
 */
class StickerRowUpdateTask(val target: Any?, val kind: Int, val item: BaseStickerItem, val flag: Boolean) : Runnable {
    override fun run() {
        val table = when (item) {
            is PosterStickerItem -> "PosterSticker"
            is SplicingStickerItem -> "SplicingSticker"
            else -> "FreeSticker"
        }
        val values = ContentValues()
        values.put("status", item.status)
        values.put("downloadState", item.downloadState)
        values.put("progress", item.progress)
        values.put("downloaded", item.downloaded)
        values.put("localPath", item.localPath)
        val database = DownloadDatabaseHolder.getInstance(DownloadDatabaseHolder.appContext).getDao().database
        database.runInTransaction(Runnable {
            database.openHelper.writableDatabase.update(table, SQLiteDatabase.CONFLICT_ABORT, values, "id = ?", arrayOf<Any?>(item.id.toString()))
        })
    }
}
