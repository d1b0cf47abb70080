/*
 * Translates effect messages into StickerParameters for the makeup SDK's setFilterType. A Sticker
 * is mapped by its short type code, while OutlineEvent and CustomBackgroundEvent are mapped by
 * their class. A null message passes null to the SDK. Any other message, including other
 * EffectEvent subtypes, sends nothing.
 */
package app.makeup.bridge

import app.event.EffectType
import app.event.HumanParams
import app.event.StickerParameters
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import effect.CustomBackgroundEvent
import effect.EffectEvent
import effect.EffectMessage
import effect.OutlineEvent
import effect.Sticker

class EffectRequestMapper(val sdkController: MakeupEditorSdk, @Suppress("UNUSED_PARAMETER") variant: Int) {

    fun dispatchEffect(effectMessage: EffectMessage?) {
        if (effectMessage != null) {
            when (effectMessage) {
                is Sticker -> {
                    // Unknown or null codes fall back to NORMAL; for example, "ps" selects
                    // PORTRAIT_SEGMENTATION.
                    val t = when (effectMessage.type) {
                        "touch" -> EffectType.TOUCH
                        "ps" -> EffectType.PORTRAIT_SEGMENTATION
                        "bs" -> EffectType.BACKGROUND
                        "er" -> EffectType.EXPRESSION
                        "gr" -> EffectType.GESTURE
                        "fw" -> EffectType.FACEWARP
                        "ar" -> EffectType.ARMASK
                        else -> EffectType.NORMAL
                    }
                    // The sticker path must be non-null; a null path throws NullPointerException
                    // here.
                    sdkController.setFilterType(StickerParameters(t, effectMessage.path!!, null))
                }
                is EffectEvent -> {
                    if (effectMessage is OutlineEvent) {
                        val humanParam = effectMessage.spec
                        // HumanParams receives the colour channels in blue, green, red order,
                        // followed by lineGap and lineSize.
                        sdkController.setFilterType(
                            StickerParameters(
                                EffectType.OUTLINE_BACKGROUND, effectMessage.path,
                                HumanParams(
                                    humanParam.colorB, humanParam.colorG,
                                    humanParam.colorR, humanParam.lineGap, humanParam.lineSize
                                )
                            )
                        )
                    } else if (effectMessage is CustomBackgroundEvent) {
                        // Custom backgrounds carry only a path, with no HumanParams.
                        sdkController.setFilterType(
                            StickerParameters(
                                EffectType.CUSTOM_BACKGROUND, effectMessage.path, null
                            )
                        )
                    }
                }
            }
        } else {
            sdkController.setFilterType(null)
        }
    }
}
