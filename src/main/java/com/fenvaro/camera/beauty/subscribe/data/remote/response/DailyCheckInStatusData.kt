package com.fenvaro.camera.beauty.subscribe.data.remote.response

/** The payload of the daily check-in status: whether the user checked in today, and the day's reward. */
data class DailyCheckInStatusData(val checkedIn: Boolean, val points: Int)
