package com.fenvaro.ai.images.data.model

/** A row of `image_slot`: one photo an image takes, of the given type, at its rank. */
data class ImageSlot(val id: Long, val imageId: Long, val type: GenerateSlotType, val rank: Int)
