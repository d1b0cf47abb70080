package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

/**
 * 事件分类统计信息查询bean
 */
data class QueryEvent(
    /**
     *  app唯一标识符
     */
    @Json(name = "app_id")
    val appId:String,

    /**
     *事件名称
     */
    @Json(name = "ev_total")
    val eventName:String,

    /**
     * 事件出现的次数
     */
    @Json(name = "val")
    val value:Int
)
