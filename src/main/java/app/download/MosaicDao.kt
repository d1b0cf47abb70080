package app.download

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import model.MosaicItem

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
}
