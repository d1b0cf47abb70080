package com.fenvaro.ai.images.data.model

/**
 * The enhance modes of the AI detail screen; id is what its start intent carries as "action_id".
 */
enum class EnhanceType(val id: Int) { ENHANCE(0), SUPER_RESOLUTION(1), BEAUTY(2) }
