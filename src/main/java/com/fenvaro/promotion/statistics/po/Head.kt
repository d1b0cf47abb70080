package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

/**
 * 查询结果的头部数据: code 为 200 时服务器已接受请求
 */
data class Head(
    @Json(name = "code")
    val code: Int
)
