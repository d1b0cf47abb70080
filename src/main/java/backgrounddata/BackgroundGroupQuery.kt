/*
 * Maps each row of a Room query's cursor to a BackgroundImage when kind is 0 and to a
 * BackgroundGroup for any other kind, reading _id, name and icon for both, and highRes, groupName,
 * type and localPath for images only.
 */
package backgrounddata

import androidx.room.RoomSQLiteQuery
import background.BackgroundDatabase
import groups.BackgroundGroup
import mediasource.BackgroundImage
import java.util.concurrent.Callable

/**
 * Runs a query of the editor database for a LiveData: kind 0 reads Background rows, kind 1
 * BackgroundGroup rows. The query is released when the LiveData is collected.
 */
class BackgroundGroupQuery(val dao: BackgroundDatabase, val query: RoomSQLiteQuery, val kind: Int) : Callable<List<Any>?> {
    override fun call(): List<Any>? {
        val cursor = dao.database.query(query, null)
        try {
            val rows = ArrayList<Any>()
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if the result lacks a column, so a kind 0 query
                // must select all seven columns.
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                val icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"))
                rows.add(
                    if (kind == 0) BackgroundImage(
                        id, name, icon, cursor.getString(cursor.getColumnIndexOrThrow("highRes")),
                        cursor.getString(cursor.getColumnIndexOrThrow("groupName")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("localPath"))
                    ) else BackgroundGroup(id, name, icon)
                )
            }
            return rows
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws.
            cursor.close()
        }
    }

    protected fun finalize() {
        query.release()
    }
}
