/*
 * Looks up one sticker bundle row by bundle name through Room's cursor helpers and turns it into a
 * Sticker. It builds a StickerBundle from the first matching row, converts that to a StickerEntity
 * with PreviewNavigator, then to a Sticker with StickerEntityMapper using the held appConfigures
 * and context. When no row matches, every step passes null along instead of throwing.
 */
package com.fenvaro.camera.makeup.domain.sticker

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.content.Context
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.utils.MultiCallback
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.editor.AppConfigures
import com.fenvaro.camera.beauty.editor.StickerDataHolder
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import navigation.PreviewNavigator
import sticker.model.StickerEntity
import model.Sticker

class StickerBeanDataSource(
    val taskExecutor: MultiCallback,
    val appConfigures: AppConfigures,
    val context: Context
) {
    /**
     * Reads the first sticker bean with the given bundle name and maps it to a
     * [Sticker], or returns null when there is none.
     */
    suspend fun findStickerByBundleName(bundleName: String): Sticker? {
        // The DAO is reached by casting taskExecutor's x to StickerDataHolder, so this throws if x
        // holds any other type.
        val stickerDao = (taskExecutor.x as StickerDataHolder).stickerDao
        // The query object comes from Room's shared pool; the 1 is the number of bound parameters,
        // and the finally block must release it.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM stickerBean where bundle_name = ?", 1)
        query.bindString(1, bundleName)
        val database: RoomDatabase = stickerDao.database
        // Room checks this before blocking cursor work and throws if the caller is inside a
        // suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, query, false)
        val bean: StickerBundle? = try {
            // Every index is resolved before the cursor moves, so a missing column throws here
            // even when no row matches.
            val stickerIdIndex = getColumnIndexOrThrow(cursor, "sticker_id")
            val categoryNameIndex = getColumnIndexOrThrow(cursor, "category_name")
            val bundleTypeIndex = getColumnIndexOrThrow(cursor, "bundle_type")
            val bundleNameIndex = getColumnIndexOrThrow(cursor, "bundle_name")
            val iconPathIndex = getColumnIndexOrThrow(cursor, "icon_path")
            val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
            val isProIndex = getColumnIndexOrThrow(cursor, "is_pro")
            val innerOrderIndex = getColumnIndexOrThrow(cursor, "inner_order")
            val userCountIndex = getColumnIndexOrThrow(cursor, "user_count")
            val downloadStatusIndex = getColumnIndexOrThrow(cursor, "download_status")
            val isNewOrUpdateIndex = getColumnIndexOrThrow(cursor, "is_new_or_update")
            // Only the first row is read; other rows with the same bundle name are ignored.
            if (cursor.moveToFirst()) {
                StickerBundle(
                    cursor.getInt(stickerIdIndex),
                    cursor.getString(categoryNameIndex),
                    cursor.getString(bundleTypeIndex),
                    cursor.getString(bundleNameIndex),
                    cursor.getString(iconPathIndex),
                    cursor.getString(descriptionIndex),
                    cursor.getInt(isProIndex) != 0,
                    cursor.getInt(innerOrderIndex)
                ).apply {
                    userCount = cursor.getInt(userCountIndex)
                    downloadStatus = cursor.getInt(downloadStatusIndex)
                    // Stored as an integer, so any non-zero value counts as true, as with is_pro.
                    isNewOrUpdate = cursor.getInt(isNewOrUpdateIndex) != 0
                }
            } else {
                null
            }
        } finally {
            // Runs even when a column lookup throws, so the cursor and the pooled query are always
            // returned.
            cursor.close()
            query.release()
        }
        val entity: StickerEntity? = bean?.let { PreviewNavigator.toStickerEntity(it) }
        return entity?.let {
            StickerEntityMapper.toSticker(
                it,
                appConfigures,
                context
            )
        }
    }
}
