package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 事件分类统计信息查询
 */
@JsonClass(generateAdapter = true)
data class QueryEventResult (

    /**
     * 头部数据
     */
    @Json(name = "head")
    val head:Head,

    /**
     * 数据
     */
    @Json(name = "data")
    val events:List<QueryEvent>
)
