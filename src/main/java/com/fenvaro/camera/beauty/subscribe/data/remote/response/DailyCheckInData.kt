package com.fenvaro.camera.beauty.subscribe.data.remote.response

/** The payload of a daily check-in: the points that it added. */
data class DailyCheckInData(val points: Int)
