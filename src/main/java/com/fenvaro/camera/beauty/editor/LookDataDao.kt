package com.fenvaro.camera.beauty.editor

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * The looks the user saved, kept as MakeupCustomEntity rows; LookDataDao_Impl is Room's
 * implementation. delete and update find the row by id alone.
 */
@Dao
interface LookDataDao {
    @Query("INSERT INTO MakeupCustomEntity (name, customParamsJson) VALUES (:name, :json)")
    suspend fun insert(name: String, json: String)

    @Query("SELECT COUNT(*) FROM MakeupCustomEntity")
    suspend fun getLookCount(): Int?

    @Query("DELETE FROM MakeupCustomEntity WHERE id = :id")
    suspend fun delete(id: Int, json: String)

    @Query("SELECT id, name, customParamsJson AS json FROM MakeupCustomEntity")
    fun getLooksFlow(): Flow<List<LookData>>

    @Query("UPDATE MakeupCustomEntity SET customParamsJson = :json WHERE id = :id")
    suspend fun update(id: Int, json: String)
}
