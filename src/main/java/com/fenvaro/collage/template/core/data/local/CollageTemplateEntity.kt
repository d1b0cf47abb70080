package com.fenvaro.collage.template.core.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of `template`: identity is the server's id of the template; preview and resource are its
 * files, hash the resource's checksum.
 */
@Entity(
    tableName = "template",
    indices = [Index("identity")]
)
data class CollageTemplateEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,
    @ColumnInfo(name = "identity")
    val identity: Long,
    @ColumnInfo(name = "width")
    val width: Int,
    @ColumnInfo(name = "height")
    val height: Int,
    @ColumnInfo(name = "preview")
    val preview: String,
    @ColumnInfo(name = "resource")
    val resource: String,
    @ColumnInfo(name = "hash")
    val hash: String,
) {
    /** The cutout detail screen reads the id by this name. */
    fun id() = id
}
