package com.fenvaro.ai.images.data.model

/**
 * The points a generation costs when the image names no price of its own.
 */
data class PointsRule(val defaultPoints: Int)
