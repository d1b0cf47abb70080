package model

/**
 * Kind of a live sticker set. LiveStickerConfigureTypeAdapter stores it by ordinal, so new
 * entries go at the end.
 */
enum class LiveStickerType {
    PRESET
}
