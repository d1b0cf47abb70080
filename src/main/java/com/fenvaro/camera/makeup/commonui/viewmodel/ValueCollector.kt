/*
 * Collector stage that takes the list of makeup classes, brings each class's selection in line
 * with the value map held by the effect SDK's face module, and forwards the same list. For each of
 * nine classes it reads a texture entry from that map and picks the class's first sub-option whose
 * current values hold the same texture. It then copies the configured intensity into that
 * sub-option and selects the color option whose color values match. Classes are looked up by key,
 * so a class missing from the list or a texture missing from the map is skipped. Beans are changed
 * in place before the single emit.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import makeup.beans.MakeupClassBean
import makeup.beans.MakeupSubOption

/**
 * Restores the selected textures, intensities and colors of each makeup class
 * from the current effect config before passing the list on.
 */
class ValueCollector constructor(
    downstream: FlowCollector<in List<MakeupClassBean?>?>?, viewModel: MakeupViewModel?
) : FlowCollector<List<MakeupClassBean?>?> {
    /**
     * Receives the list after the updates below; emit throws if this is null.
     */
    val downstream: FlowCollector<List<MakeupClassBean?>?>?
    val viewModel: MakeupViewModel?

    init {
        this.downstream = downstream
        this.viewModel = viewModel
    }


    /**
     * The blocks run in sequence against the same value map, and each block writes only to its own
     * class and that class's sub-options or options, so their order does not change the result.
     */
    override suspend fun emit(value: List<MakeupClassBean?>?) {
        // Entries are read by string key and compared with equals, so a number boxed as a
        // different type than the one held by an option never matches.
        val obj = viewModel!!.effectController.sdk.getFaceModule().values
        // Indexes classes by key for the lookups below; a null list, null element or null key
        // throws, and with duplicate keys the last class wins.
        val map: Map<String, MakeupClassBean?> = value!!.associateBy({ it?.key!! })
        // Lip block, the pattern most blocks follow: if the map holds tex_lip = T and the STICK
        // class has sub-options A (tex_lip = S) and B (tex_lip = T), then B becomes the class's
        // makeupBean.
        val texLip = obj["tex_lip"]
        if (texLip != null) {
            val lip = map["STICK"]
            if (lip != null) {
                val lipBean =
                    lip.subOptions.find { (it.currentValues["tex_lip"]) == texLip }
                if (lipBean != null) {
                    lip.makeupBean = lipBean
                    // The cast throws if the entry is present but not a Double; a missing entry
                    // leaves the stored intensity unchanged.
                    val lipValue = obj["makeup_intensity_lip"] as Double?
                    if (lipValue != null) {
                        // Written under the sub-option's own intensityKey; in the example, a
                        // configured 0.6 becomes B's intensity.
                        lipBean.values[lipBean.intensityKey] = lipValue
                    }
                    val lipColor = obj["makeup_lip_color"]
                    if (lipColor != null) {
                        // The first option with an equal color value wins; every option must be a
                        // MakeupSubOption or the cast throws, and no match keeps the previous
                        // selection.
                        val option = lip.options.find { (it as MakeupSubOption).colorValues["makeup_lip_color"] == lipColor }
                        if (option != null) {
                            lip.selectedOption = option
                        }
                    }
                }
            }
        }
        // Blush repeats the lip steps with the blusher keys and the BLUSHER class.
        val texBlush = obj["tex_blusher"]
        if (texBlush != null) {
            val blush = map["BLUSHER"]
            if (blush != null) {
                val blushBean = blush.subOptions.find { (it.currentValues["tex_blusher"]) == texBlush }
                if (blushBean != null) {
                    blush.makeupBean = blushBean
                    val blushValue = obj["makeup_intensity_blusher"] as Double?
                    if (blushValue != null) {
                        blushBean.values[blushBean.intensityKey] = blushValue
                    }
                    val blushColor = obj["makeup_blusher_color"]
                    if (blushColor != null) {
                        val option = blush.options.find {
                            (it as MakeupSubOption).colorValues["makeup_blusher_color"] == blushColor
                        }
                        if (option != null) {
                            blush.selectedOption = option
                        }
                    }
                }
            }
        }
        // Pupil uses the same texture and intensity steps under EYE_PUPIL.
        val texPupil = obj["tex_pupil"]
        if (texPupil != null) {
            val pupil = map["EYE_PUPIL"]
            if (pupil != null) {
                val pupilBean = pupil.subOptions.find { (it.currentValues["tex_pupil"]) == texPupil }
                if (pupilBean != null) {
                    pupil.makeupBean = pupilBean
                    val pupilValue = obj["makeup_intensity_pupil"] as Double?
                    if (pupilValue != null) {
                        pupilBean.values[pupilBean.intensityKey] = pupilValue
                    }
                    val pupilColor = obj["makeup_pupil_color"]
                    if (pupilColor != null) {
                        // Here the color option is searched in and assigned on the matched
                        // sub-option, not on the class as in the lip and blush blocks.
                        val option = pupilBean.options.find {
                            (it as MakeupSubOption).colorValues["makeup_pupil_color"] == pupilColor
                        }
                        if (option != null) {
                            pupilBean.selectedOption = option
                        }
                    }
                }
            }
        }
        // Brow block under EYE_BROW; its intensity and color keys use the eyeBrow spelling.
        val texEyeBrow = obj["tex_brow"]
        if (texEyeBrow != null) {
            val eyeBrow = map["EYE_BROW"]
            if (eyeBrow != null) {
                val eyeBrowBean = eyeBrow.subOptions.find { (it.currentValues["tex_brow"]) == texEyeBrow }
                if (eyeBrowBean != null) {
                    eyeBrow.makeupBean = eyeBrowBean
                    val eyeBrowValue = obj["makeup_intensity_eyeBrow"] as Double?
                    if (eyeBrowValue != null) {
                        eyeBrowBean.values[eyeBrowBean.intensityKey] = eyeBrowValue
                    }
                    val eyeBrowColor = obj["makeup_eyeBrow_color"]
                    if (eyeBrowColor != null) {
                        val option = eyeBrow.options.find {
                            (it as MakeupSubOption).colorValues["makeup_eyeBrow_color"] == eyeBrowColor
                        }
                        if (option != null) {
                            eyeBrow.selectedOption = option
                        }
                    }
                }
            }
        }
        // Lash block: the texture key is tex_eyeLash, while the intensity and color keys use the
        // lowercase eyelash spelling.
        val texLash = obj["tex_eyeLash"]
        if (texLash != null) {
            val lash = map["EYE_LASH"]
            if (lash != null) {
                val lashBean = lash.subOptions.find { (it.currentValues["tex_eyeLash"]) == texLash }
                if (lashBean != null) {
                    lash.makeupBean = lashBean
                    val lashValue = obj["makeup_intensity_eyelash"] as Double?
                    if (lashValue != null) {
                        lashBean.values[lashBean.intensityKey] = lashValue
                    }
                    val lashColor = obj["makeup_eyelash_color"]
                    if (lashColor != null) {
                        val option = lash.options.find {
                            (it as MakeupSubOption).colorValues["makeup_eyelash_color"] == lashColor
                        }
                        if (option != null) {
                            lash.selectedOption = option
                        }
                    }
                }
            }
        }
        // Liner block under EYE_LINER, same steps as lip.
        val texLiner = obj["tex_eyeLiner"]
        if (texLiner != null) {
            val liner = map["EYE_LINER"]
            if (liner != null) {
                val linerBean = liner.subOptions.find { (it.currentValues["tex_eyeLiner"]) == texLiner }
                if (linerBean != null) {
                    liner.makeupBean = linerBean
                    val linerValue = obj["makeup_intensity_eyeLiner"] as Double?
                    if (linerValue != null) {
                        linerBean.values[linerBean.intensityKey] = linerValue
                    }
                    val linerColor = obj["makeup_eyeLiner_color"]
                    if (linerColor != null) {
                        val option = liner.options.find {
                            (it as MakeupSubOption).colorValues["makeup_eyeLiner_color"] == linerColor
                        }
                        if (option != null) {
                            liner.selectedOption = option
                        }
                    }
                }
            }
        }
        // Eye shadow block under EYE_SHADOW; its color step differs below.
        val texEye = obj["tex_eye"]
        if (texEye != null) {
            val eye = map["EYE_SHADOW"]
            if (eye != null) {
                val eyeBean = eye.subOptions.find { (it.currentValues["tex_eye"]) == texEye }
                if (eyeBean != null) {
                    eye.makeupBean = eyeBean
                    val eyeValue = obj["makeup_intensity_eye"] as Double?
                    if (eyeValue != null) {
                        eyeBean.values[eyeBean.intensityKey] = eyeValue
                    }
                    // Eye shadow colors are matched on all three color slots
                    val eyeColor1 = obj["makeup_eye_color"] as Double? ?: 0.0
                    // Missing color entries fall back to 0.0, so the color search runs even when
                    // the map holds no eye colors.
                    val eyeColor2 = obj["makeup_eye_color2"] as Double? ?: 0.0
                    val eyeColor3 = obj["makeup_eye_color3"] as Double? ?: 0.0
                    // An option matches only if all three of its color values equal these; for
                    // example, a map with makeup_eye_color = 1.0 and no second or third color
                    // needs an option holding 1.0, 0.0 and 0.0. As with pupil, the search is on
                    // the matched sub-option.
                    val option = eyeBean.options.find {
                        (it as MakeupSubOption).colorValues["makeup_eye_color"] == eyeColor1 &&
                                (it as MakeupSubOption).colorValues["makeup_eye_color2"] == eyeColor2 &&
                                (it as MakeupSubOption).colorValues["makeup_eye_color3"] == eyeColor3
                    }
                    if (option != null) {
                        eyeBean.selectedOption = option
                    }
                }
            }
        }
        // Highlight block under HIGHLIGHT, same steps as lip.
        val texHighlight = obj["tex_highlight"]
        if (texHighlight != null) {
            val highlight = map["HIGHLIGHT"]
            if (highlight != null) {
                val highlightBean = highlight.subOptions.find {
                    it.currentValues["tex_highlight"] == texHighlight
                }
                if (highlightBean != null) {
                    highlight.makeupBean = highlightBean
                    val highlightValue = obj["makeup_intensity_highlight"] as Double?
                    if (highlightValue != null) {
                        highlightBean.values[highlightBean.intensityKey] = highlightValue
                    }
                    val highlightColor = obj["makeup_highlight_color"]
                    if (highlightColor != null) {
                        val option = highlight.options.find {
                            (it as MakeupSubOption).colorValues["makeup_highlight_color"] == highlightColor
                        }
                        if (option != null) {
                            highlight.selectedOption = option
                        }
                    }
                }
            }
        }
        // Shadow block under SHADOW, a class separate from EYE_SHADOW above.
        val texShadow = obj["tex_shadow"]
        if (texShadow != null) {
            val shadow = map["SHADOW"]
            if (shadow != null) {
                val shadowBean = shadow.subOptions.find {
                    it.currentValues["tex_shadow"] == texShadow
                }
                if (shadowBean != null) {
                    shadow.makeupBean = shadowBean
                    val shadowValue = obj["makeup_intensity_shadow"] as Double?
                    if (shadowValue != null) {
                        shadowBean.values[shadowBean.intensityKey] = shadowValue
                    }
                    val shadowColor = obj["makeup_shadow_color"]
                    if (shadowColor != null) {
                        val option = shadow.options.find {
                            (it as MakeupSubOption).colorValues["makeup_shadow_color"] == shadowColor
                        }
                        if (option != null) {
                            shadow.selectedOption = option
                        }
                    }
                }
            }
        }
        val texFoundation = obj["tex_foundation"]
        if (texFoundation != null) {
            val foundation = map["FOUNDATION"]
            if (foundation != null) {
                // Foundation beans are matched on texture and color together
                val colorValue = obj["makeup_foundation_color"]
                // Color must match as well as texture; when the map has no foundation color,
                // colorValue is null and only sub-options whose color entry is absent or null
                // qualify.
                val foundationBean = foundation.subOptions.find {
                    it.currentValues["tex_foundation"] == texFoundation &&
                            it.currentValues["makeup_foundation_color"] == colorValue
                }
                // Foundation has no color-option step, since the color is already part of the
                // chosen sub-option.
                if (foundationBean != null) {
                    foundation.makeupBean = foundationBean
                    val foundationValue = obj["makeup_intensity_foundation"] as Double?
                    if (foundationValue != null) {
                        foundationBean.values[foundationBean.intensityKey] = foundationValue
                    }
                }
            }
        }

        // Emits the same list instance it received, now holding the updated selections; a null
        // downstream throws here.
        downstream!!.emit(value)
    }
}
