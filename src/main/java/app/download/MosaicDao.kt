package app.download

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import model.MosaicItem
import model.StickerItem

/**
 * The download database's DAO: the shops and editor panels build their queries on its database
 * and watch them through its invalidation tracker.
 */
class MosaicDao(@JvmField val database: RoomDatabase) {
    /** Saves a mosaic's file, download state and progress in its Mosaic row, adding the row if new. */
    fun insert(mosaic: MosaicItem) {
        val values = ContentValues()
        values.put("id", mosaic.id)
        values.put("fileName", mosaic.fileName)
        values.put("localPath", mosaic.localPath)
        values.put("status", mosaic.status)
        values.put("downloadState", mosaic.downloadState)
        values.put("progress", mosaic.progress)
        database.runInTransaction(Runnable {
            val db = database.openHelper.writableDatabase
            val id = arrayOf<Any?>(mosaic.id.toString())
            if (db.update("Mosaic", SQLiteDatabase.CONFLICT_ABORT, values, "id = ?", id) == 0) {
                db.insert("Mosaic", SQLiteDatabase.CONFLICT_ABORT, values)
            }
        })
    }

    /** Saves a cutout stencil's files and download state in its CutoutStencil row. */
    fun updateStencil(stencil: CutoutStencil) {
        val values = ContentValues()
        values.put("downloaded", stencil.downloaded)
        values.put("localPath", stencil.localPath)
        values.put("cutoutCoverLocalPath", stencil.cutoutCoverLocalPath)
        values.put("cutoutBackgroundLocalPath", stencil.cutoutBackgroundLocalPath)
        values.put("cutoutThumbLocalPath", stencil.cutoutThumbLocalPath)
        values.put("progress", stencil.progress)
        values.put("downloadState", stencil.downloadState)
        update("CutoutStencil", values, stencil.id.toLong())
    }

    /** Saves a cutout background's file and download state in its CutoutBackground row. */
    fun updateBackground(background: CutoutBackground) {
        val values = ContentValues()
        values.put("downloaded", background.downloaded)
        values.put("localPath", background.localPath)
        values.put("progress", background.progress)
        values.put("downloadState", background.downloadState)
        values.put("status", background.status)
        update("CutoutBackground", values, background.id)
    }

    /**
     * Saves a free background's sticker, as FreeLayoutBackgroundFragment hands it on (TaskRunnable kind
     * 10, this DAO as shop.ShopManager): its file and download state in its FreeSticker row.
     */
    fun onStickerSelected(sticker: StickerItem) {
        val values = ContentValues()
        values.put("downloaded", sticker.downloaded)
        values.put("localPath", sticker.localPath)
        values.put("progress", sticker.progress)
        values.put("downloadState", sticker.downloadState)
        update("FreeSticker", values, sticker.id)
    }

    private fun update(table: String, values: ContentValues, id: Long) {
        database.runInTransaction(Runnable {
            val db = database.openHelper.writableDatabase
            db.update(table, SQLiteDatabase.CONFLICT_ABORT, values, "id = ?", arrayOf<Any?>(id.toString()))
        })
    }
}
