package com.fenvaro.collage.template.core.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of `category`: identity is the server's id of the category, rank its place in the list.
 */
@Entity(
    tableName = "category",
    indices = [Index("identity"), Index("rank")]
)
internal data class CollageTemplateCategoryEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    @ColumnInfo(name = "identity")
    val identity: Long,
    @ColumnInfo(name = "title_key")
    val titleKey: String,
    @ColumnInfo(name = "title_default")
    val titleDefault: String,
    @ColumnInfo(name = "rank")
    val rank: Int,
)
