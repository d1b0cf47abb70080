/*
 * Room entity for one recorded tracking event, stored in the event table with an index on
 * event_name. The statistics worker reads these rows back, sends them and then deletes them.
 */
package com.fenvaro.promotion.statistics.po

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 记录发生的埋点事件
 */
@Entity(
    tableName = "event",
    indices = [Index("event_name")]
)
data class Event (
    /**
     * 事件ID
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "event_id")
    val eventId:Long = 0,

    /**
     * 事件名称
     */
    @ColumnInfo(name = "event_name")
    val eventName:String,

    /**
     * 用户唯一标识符
     */
    @ColumnInfo(name = "user_id")
    var userId:String = ""
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Event

        // Identity is the generated key alone, so name and user are ignored. Unsaved events all
        // carry eventId 0, which Room replaces with a new key on insert, so they compare equal.
        if (eventId != other.eventId) return false

        return true
    }

    override fun hashCode(): Int {
        return eventId.hashCode()
    }

    override fun toString(): String {
        return "Event(eventId=$eventId, eventName=$eventName, userId=$userId)"
    }
}
