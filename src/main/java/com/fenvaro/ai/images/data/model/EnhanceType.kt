package com.fenvaro.ai.images.data.model

/**
 * The enhance modes of the AI detail screen.
 */
enum class EnhanceType { ENHANCE, SUPER_RESOLUTION, BEAUTY }
