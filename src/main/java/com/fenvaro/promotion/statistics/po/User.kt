/*
 * Room entity for the single local user row, keyed by a random id. The repository creates it on
 * the first event, and the worker reads its id for uploads.
 */
package com.fenvaro.promotion.statistics.po

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用户信息
 */
@Entity(
    tableName = "user"
)
data class User(
    /**
     * 用户唯一标识符
     */
    @PrimaryKey
    val id:String,

    /**
     * 上次统计信息上传的时间
     */
    @ColumnInfo(name = "upload_time")
    var uploadTime:Long = Long.MIN_VALUE
){
    /**
     * app名称
     */
    @ColumnInfo(name = "app_name")
    var appName:String = ""

    /**
     * app版本
     */
    @ColumnInfo(name = "app_ver")
    var appVer:String = ""

    /**
     * Only id and uploadTime decide equality and the hash. appName and appVer are stored as
     * columns but are ignored here and in toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (id != other.id) return false
        if (uploadTime != other.uploadTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uploadTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(id=$id, uploadTime=$uploadTime)"
    }

}
