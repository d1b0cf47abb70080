package app.event

/**
 * Kind of effect a sticker carries; MakeupEditorSdk.setFilterType picks the effect class by the
 * ordinal, so the declaration order is the one its branches follow.
 */
enum class EffectType {
    NORMAL,
    TOUCH,
    EXPRESSION,
    FACEWARP,
    GESTURE,
    ARMASK,
    PORTRAIT_SEGMENTATION,
    BACKGROUND,
    OUTLINE_BACKGROUND,
    CUSTOM_BACKGROUND
}
