/*
 * Immutable holder pairing an EffectType, a path and optional HumanParams.
 */
package app.event

data class StickerParameters(val type: EffectType,
                             val path: String,
                             val opaque: HumanParams?)
