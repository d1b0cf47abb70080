package com.fenvaro.ai.images.core.proxy

/**
 * One task of the user's remote history: requestId is the one RequestIds builds for the task,
 * taskId the server's id.
 */
data class TaskHistoryRecord(val requestId: String, val taskId: String)
