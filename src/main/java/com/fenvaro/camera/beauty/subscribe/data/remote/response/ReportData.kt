package com.fenvaro.camera.beauty.subscribe.data.remote.response

/** The payload of a UserApi reply (ResponseData.data); the app reads none of its fields. */
class ReportData
