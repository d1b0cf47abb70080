package app.filter

/**
 * The editor's image filters. id is what edit presets store under "filterId" and read back.
 */
enum class FilterType {
    ORIGINAL,
    SHARPEN,
    CONTRAST,
    VIVIDNESS,
    BRIGHTNESS,
    SATURATION,
    SHADOWS,
    EXPOSURE,
    HUE,
    BLACK_WHITE,
    TEMPERATURE,
    HIGH_LIGHT_AND_SHADOW,
    BLUR,
    GRAIN,
    LUT,
    SKETCH,
    FOGGED,
    LEN_BLUR,
    SKIN_SMOOTH,
    SKIN_ROSY,
    VIGNETTE,
    W_BALANCE,
    CURVES,
    MOSAIC,
    SKIN_WHITEN;

    val id: Long
        get() = ordinal.toLong()
}
