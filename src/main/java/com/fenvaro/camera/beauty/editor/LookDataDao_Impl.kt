/*
 * Implements each DAO method as SQL on a connection taken from the RoomDatabase, with parameters
 * bound by their 1-based index in the order of the ? marks. Writes go through performSuspending as
 * writable transactions, and the count is a read-only query. The looks list comes from createFlow,
 * which runs the query again whenever MakeupCustomEntity changes.
 */
package com.fenvaro.camera.beauty.editor

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of LookDataDao on the database that holds MakeupCustomEntity.
 */
class LookDataDao_Impl(private val __db: RoomDatabase) : LookDataDao {
    override suspend fun insert(name: String, json: String) {
        val sql = "INSERT INTO MakeupCustomEntity (name, customParamsJson) VALUES (?, ?)"
        performSuspending(__db, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, name)
                statement.bindText(2, json)
                statement.step()
            }
        }
    }

    override suspend fun getLookCount(): Int? {
        val sql = "SELECT COUNT(*) FROM MakeupCustomEntity"
        return performSuspending(__db, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                if (statement.step() && !statement.isNull(0)) statement.getLong(0).toInt() else null
            }
        }
    }

    override suspend fun delete(id: Int, json: String) {
        val sql = "DELETE FROM MakeupCustomEntity WHERE id = ?"
        performSuspending(__db, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindLong(1, id.toLong())
                statement.step()
            }
        }
    }

    override fun getLooksFlow(): Flow<List<LookData>> {
        val sql = "SELECT id, name, customParamsJson AS json FROM MakeupCustomEntity"
        return createFlow(__db, false, arrayOf("MakeupCustomEntity")) { connection ->
            connection.prepare(sql).use { statement ->
                val rows = ArrayList<LookData>()
                while (statement.step()) {
                    // Columns are read by their position in the SELECT: 0 is id, 1 is name, 2 is
                    // customParamsJson under the alias json. The id is read as a long and narrowed
                    // to Int.
                    rows.add(LookData(statement.getLong(0).toInt(), statement.getText(1), statement.getText(2)))
                }
                rows
            }
        }
    }

    override suspend fun update(id: Int, json: String) {
        val sql = "UPDATE MakeupCustomEntity SET customParamsJson = ? WHERE id = ?"
        performSuspending(__db, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, json)
                // The id takes index 2 because the SET placeholder comes first in the statement.
                statement.bindLong(2, id.toLong())
                statement.step()
            }
        }
    }
}
