package com.fenvaro.ai.images.data.model

/**
 * What a slot of an AI image takes, as `image_slot`.`type` stores it: a photo of a person, whose
 * face the detail screen checks, or any photo.
 */
enum class GenerateSlotType(val value: Int) {
    PERSON(0),
    OTHER(1);

    companion object {
        fun fromValue(value: Int): GenerateSlotType = entries.firstOrNull { it.value == value } ?: OTHER
    }
}
