package app.blend

/**
 * The tool a recorded edit step came from.
 */
enum class BlendType {
    TUNE,
    CROP,
    BLUR,
    BLUR_HAND,
    FILTERS,
    DOUBLE_EXPOSURE,
    VIGNETTE,
    SMOOTH,
    SMOOTH_HAND,
    WB,
    MOSAIC
}
