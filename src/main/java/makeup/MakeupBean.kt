/*
 * Represents one makeup look, built either from XML layout attributes or as a copy of a
 * MakeupCombination. The attribute constructor reads texture names, intensities, colours, blend
 * types and flags into initialParameters under fixed effect keys, chooses intensityKey, and then
 * copies everything into the working parameters map. The intensity property reads and writes the
 * working map only, so initialParameters stays the baseline that MakeupClassBean compares against.
 * Several alias properties expose the same values under other names for list and panel code.
 * Equality and hashing depend on the key and the current working parameters.
 */
package makeup

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import app.ui.util.ViewHelper
import base.BaseMediaTask
import com.fenvaro.camera.beauty.fu.data.base.R
import com.google.android.gms.internal.play_billing.CommonHelpers

open class MakeupBean : BaseMediaTask {
    /**
     * Comes from the required key attribute, and construction fails without it; equals and
     * hashCode both start from it.
     */
    val key: String
    /**
     * Supplied by the caller instead of being read from attributes, and carried over unchanged by
     * the copy constructor.
     */
    val classKey: String
    /**
     * Null when the styleName attribute is absent, because getString returns null for a missing
     * attribute.
     */
    val styleName: String?
    val resourceId: Int
    /**
     * Defaults to 0 when the attribute is absent, so hasColor, not this value, tells whether a
     * colour was declared.
     */
    val color: Int
    /**
     * Baseline values parsed at construction and never written afterwards; its insertion order
     * decides which entry becomes intensityKey.
     */
    val initialParameters = LinkedHashMap<String, Any>()
    /**
     * Working values, seeded from initialParameters (or from the source's parameters when copying)
     * and changed through intensity.
     */
    val parameterMap = LinkedHashMap<String, Any>()
    /**
     * The same map object as parameterMap, not a copy, so a write through either name changes both
     * and also changes hashCode.
     */
    val parameters: LinkedHashMap<String, Any> = parameterMap

    /**
     * Read from the enabled attribute with a default of false; when true, the bean may carry no
     * intensity entry at all.
     */
    val enabled: Boolean
    val hasColor: Boolean
    /** The filter list's cell: the clearing entry (enabled, no intensity), its picture and colour. */
    val isOriginal: Boolean get() = enabled
    val hasImage: Boolean get() = resourceId != 0
    val imageRes: Int get() = resourceId
    val iconResId: Int get() = resourceId
    /**
     * The list depends on whether the attribute was present, not on its value, so a declared
     * colour of 0 still gives a one-element list.
     */
    val colors: List<Int> get() = if (hasColor) listOf(color) else emptyList()
    /** The sub-options, as the style panel's second list shows them. */
    val children: List<Any?> get() = options
    fun hasChildren(): Boolean = hasOptions()
    fun currentIntensity(): Double = intensity
    /** The intensity's parameter key and a Float or Double setting, as a restored look gives them. */
    val paramKey: String get() = intensityKey
    val id: String get() = key
    /**
     * Stores the value as a Double because the intensity getter casts with as? Double; for
     * example, setIntensity(1) stores 1.0 and reads back as 1.0, not 0.0.
     */
    fun setIntensity(value: Number) { intensity = value.toDouble() }
    /**
     * The cast is unchecked, so a wrong element type in options fails only when an element is read
     * as MakeupSubOption.
     */
    @Suppress("UNCHECKED_CAST")
    override var subOptions: List<MakeupSubOption>
        get() = options as List<MakeupSubOption>
        set(value) { options = value }

    /**
     * Reads the defaultEffectIds attributes; each optional attribute adds an entry to
     * initialParameters only if it is present.
     */
    constructor(classKey: String, context: Context, attrs: AttributeSet) : super() {
        // The typed array is recycled on every exit: the two throw paths and the normal end.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.defaultEffectIds, 0, 0)
        // The key is checked before anything else is read, so a bean without a key never gets
        // partly built.
        if (!typedArray.hasValue(R.styleable.defaultEffectIds_key)) {
            typedArray.recycle()
            throw InflateException("MakeupBean need a [key]!!")
        }
        // Falls back to an empty string if getString yields null even though the attribute is
        // present.
        this.key = typedArray.getString(R.styleable.defaultEffectIds_key) ?: ""
        this.classKey = classKey
        this.styleName = typedArray.getString(R.styleable.defaultEffectIds_styleName)
        this.resourceId = typedArray.getResourceId(R.styleable.defaultEffectIds_resourceId, 0)
        this.color = typedArray.getColor(R.styleable.defaultEffectIds_color, 0)
        // Set from the attribute's presence, so a colour attribute resolving to 0 still counts as
        // a colour.
        this.hasColor =
            typedArray.hasValue(R.styleable.defaultEffectIds_color)

        // For texture attributes, a null or blank string adds no tex_ entry; otherwise the name
        // goes through ViewHelper.ensureBundleSuffix before it is stored.
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipstick)) {
            val lipstick = typedArray.getString(R.styleable.defaultEffectIds_lipstick)
            lipstick?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_lip"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipIntensity)) {
            // Float intensities are widened to Double to match the getter's cast; for example,
            // 0.7f becomes 0.699999988079071.
            val lipIntensity =    typedArray.getFloat(R.styleable.defaultEffectIds_lipIntensity, 0f).toDouble()
            initialParameters["makeup_intensity_lip"] = lipIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipType)) {
            // Integer type codes are also stored as Double, so 2 becomes 2.0.
            val lipType =   typedArray.getInt(R.styleable.defaultEffectIds_lipType, 0).toDouble()
            initialParameters["lip_type"] = lipType
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipColorEnable)) {
            // Boolean flags go through CommonHelpers.putFlag with a default of false and the
            // target key; what it stores is decided there.
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_lipColorEnable,
                false,
                initialParameters,
                "is_two_color"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipColor)) {
            // A colour is a packed ARGB int converted to Double; for example, opaque red
            // 0xFFFF0000 is the int -65536 and is stored as -65536.0.
            val lipColor =
                typedArray.getColor(R.styleable.defaultEffectIds_lipColor, 0).toDouble()
            initialParameters["makeup_lip_color2"] = lipColor
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipHighlightEnable)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_lipHighlightEnable,
                false,
                initialParameters,
                "makeup_lip_highlight_enable"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_lipHighlightStrength)) {
            val lipHighlightStrength =
                typedArray.getFloat(R.styleable.defaultEffectIds_lipHighlightStrength, 0f).toDouble()
            initialParameters["makeup_lip_highlight_strength"] = lipHighlightStrength
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_rouge)) {
            val rouge = typedArray.getString(R.styleable.defaultEffectIds_rouge)
            rouge?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_blusher"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_rougeIntensity)) {
            val rougeIntensity = typedArray.getFloat(
                R.styleable.defaultEffectIds_rougeIntensity, 0f
            )
                .toDouble()
            initialParameters["makeup_intensity_blusher"] = rougeIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_pupil)) {
            val pupil = typedArray.getString(R.styleable.defaultEffectIds_pupil)
            pupil?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_pupil"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_pupilIntensity)) {
            val pupilIntensity =    typedArray.getFloat(R.styleable.defaultEffectIds_pupilIntensity, 0f).toDouble()
            initialParameters["makeup_intensity_pupil"] = pupilIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_pupilColor)) {
            initialParameters["makeup_pupil_color"] = typedArray.getColor(R.styleable.defaultEffectIds_pupilColor, 0).toDouble()
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyebrow)) {
            val eyebrow =    typedArray.getString(R.styleable.defaultEffectIds_eyebrow)
            eyebrow?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_brow"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyebrowIntensity)) {
            val        eyebrowIntensity = typedArray.getFloat(R.styleable.defaultEffectIds_eyebrowIntensity, 0f)
                .toDouble()
            initialParameters["makeup_intensity_eyeBrow"] = eyebrowIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_browWarp)) {
            CommonHelpers.putFlag(typedArray, R.styleable.defaultEffectIds_browWarp, false, initialParameters, "brow_warp")
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_browWarpType)) {
            val        browWarpType =          typedArray.getInt(R.styleable.defaultEffectIds_browWarpType, 0).toDouble()
            initialParameters["brow_warp_type"] = browWarpType
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyeshadow)) {
            val eyeshadow = typedArray.getString(R.styleable.defaultEffectIds_eyeshadow)
            eyeshadow?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_eye"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyeshadowIntensity)) {
            val        eyeshadowIntensity =        typedArray.getFloat(R.styleable.defaultEffectIds_eyeshadowIntensity, 0f).toDouble()
            initialParameters["makeup_intensity_eye"] = eyeshadowIntensity
        }
        // Four separate blend-type slots map to blend_type_tex_eye through blend_type_tex_eye4,
        // each stored as a Double code.
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyeShadow_blend_type)) {
            val        eyeShadowBlendType =  typedArray.getInt(R.styleable.defaultEffectIds_eyeShadow_blend_type, 0)
                .toDouble()
            initialParameters["blend_type_tex_eye"] = eyeShadowBlendType
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyeShadow2_blend_type)) {
            val        eyeShadowBlendType =  typedArray.getInt(R.styleable.defaultEffectIds_eyeShadow2_blend_type, 0)
                .toDouble()
            initialParameters["blend_type_tex_eye2"] = eyeShadowBlendType
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyeShadow3_blend_type)) {
            val        eyeShadowBlendType =  typedArray.getInt(R.styleable.defaultEffectIds_eyeShadow3_blend_type, 0)
                .toDouble()
            initialParameters["blend_type_tex_eye3"] = eyeShadowBlendType
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyeShadow4_blend_type)) {
            val        eyeShadowBlendType =  typedArray.getInt(R.styleable.defaultEffectIds_eyeShadow4_blend_type, 0)
                .toDouble()
            initialParameters["blend_type_tex_eye4"] = eyeShadowBlendType
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyelid)) {
            val        eyelid = typedArray.getString(R.styleable.defaultEffectIds_eyelid)
            eyelid?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_eyeLiner"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyelidIntensity)) {
            val        eyelidIntensity = typedArray.getFloat(R.styleable.defaultEffectIds_eyelidIntensity, 0f)
                .toDouble()
            initialParameters["makeup_intensity_eyeLiner"] = eyelidIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyelash)) {
            val        eyelash = typedArray.getString(R.styleable.defaultEffectIds_eyelash)
            eyelash?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_eyeLash"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_eyelashIntensity)) {
            val        eyelashIntensity = typedArray.getFloat(R.styleable.defaultEffectIds_eyelashIntensity, 0f)
                .toDouble()
            initialParameters["makeup_intensity_eyelash"] = eyelashIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_foundation)) {
            val        foundation = typedArray.getString(R.styleable.defaultEffectIds_foundation)
            foundation?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_foundation"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_foundationIntensity)) {
            val        foundationIntensity = typedArray.getFloat(R.styleable.defaultEffectIds_foundationIntensity, 0f)
                .toDouble()
            initialParameters["makeup_intensity_foundation"] = foundationIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_foundationColor)) {
            val        foundationColor =        typedArray.getColor(R.styleable.defaultEffectIds_foundationColor, 0).toDouble()
            initialParameters["makeup_foundation_color"] = foundationColor
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_contour)) {
            val        contour = typedArray.getString(R.styleable.defaultEffectIds_contour)
            contour?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_shadow"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_contourIntensity)) {
            val        contourIntensity = typedArray.getFloat(R.styleable.defaultEffectIds_contourIntensity, 0f)
                .toDouble()
            initialParameters["makeup_intensity_shadow"] = contourIntensity
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_highlight)) {
            val        highlight = typedArray.getString(R.styleable.defaultEffectIds_highlight)
            highlight?.takeIf { it.isNotBlank() }?.let {
                initialParameters["tex_highlight"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_highlightIntensity)) {
            val        highlightIntensity = typedArray.getFloat(R.styleable.defaultEffectIds_highlightIntensity, 0f)
                .toDouble()
            initialParameters["makeup_intensity_highlight"] = highlightIntensity
        }
        // Must be assigned before the intensityKey selection below, which branches on it.
        enabled = typedArray.getBoolean(R.styleable.defaultEffectIds_enabled, false)
        // The clear_ flags are written after all effect values, so they come last in the map's
        // insertion order.
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearLipstick)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearLipstick,
                false,
                initialParameters,
                "clear_lip_stick"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearFoundation)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearFoundation,
                false,
                initialParameters,
                "clear_foundation"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearContour)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearContour,
                false,
                initialParameters,
                "clear_shadow"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearPupil)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearPupil,
                false,
                initialParameters,
                "clear_eye_pupil"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearRouge)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearRouge,
                false,
                initialParameters,
                "clear_blusher"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearEyelid)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearEyelid,
                false,
                initialParameters,
                "clear_eye_liner"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearEyebrow)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearEyebrow,
                false,
                initialParameters,
                "clear_eye_brow"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearEyeshadow)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearEyeshadow,
                false,
                initialParameters,
                "clear_eye_shadow"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearEyelash)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearEyelash,
                false,
                initialParameters,
                "clear_eye_lash"
            )
        }
        if (typedArray.hasValue(R.styleable.defaultEffectIds_clearHighlight)) {
            CommonHelpers.putFlag(
                typedArray,
                R.styleable.defaultEffectIds_clearHighlight,
                false,
                initialParameters,
                "clear_high_light"
            )
        }

        // A bean that is not enabled must hold at least one intensity entry, and the first one
        // becomes its key; an enabled bean gets an empty key. For example, with only
        // rougeIntensity and eyelidIntensity set, makeup_intensity_blusher is inserted first and
        // is chosen.
        this.intensityKey = try {
            if (!enabled) {
                // Iterates in insertion order, which follows the order of the attribute blocks
                // above, not the order of intensityKeys; first() throws NoSuchElementException
                // when nothing matches.
                initialParameters.mapNotNull {
                    if (intensityKeys.contains(it.key))
                        it.key else null
                }.first()
            } else {
                ""
            }
        } catch (e: NoSuchElementException) {
            // Recycles here because the throw skips the recycle at the end.
            typedArray.recycle()
            throw InflateException("MakeupBean need a [intensityKey]!!")
        }

        // Copies the values so that later intensity edits change only the working map and leave
        // the baseline intact.
        parameters.putAll(initialParameters)
        typedArray.recycle()
    }



    /**
     * Copies a MakeupCombination: the scalar fields directly, and both maps by putAll, so edits to
     * this bean do not reach the source's maps.
     */
    constructor(source: MakeupCombination) {
        key = source.key
        classKey = source.classKey
        styleName = source.styleName
        resourceId = source.resourceId
        color = source.color
        hasColor = source.hasColor
        enabled = source.enabled
        initialParameters.putAll(source.initialParameters)
        parameterMap.putAll(source.parameters)
        // Each option is cast to MakeupSubOption and rebuilt through its copying constructor; an
        // element of another type throws ClassCastException.
        options = source.options.map { MakeupSubOption(it as MakeupSubOption) }
        // Selects the first copied option, or null when there are none.
        selectedOption = options.firstOrNull() as MakeupSubOption?
        intensityKey = source.intensityKey

    }

    val intensityKey: String
    /**
     * Reads the working map under intensityKey and returns 0.0 when the entry is missing or is not
     * a Double.
     */
    open var intensity: Double
        get() = parameters[intensityKey] as? Double ?: 0.0
        set(value) {
            parameters[intensityKey] = value
        }

    /**
     * Equal when the keys match and the current parameters match, so editing intensity can make
     * two beans unequal; initialParameters, options and the other fields are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeupBean) return false

        if (this.key != other.key) return false

        // Both beans' parameters must hold the same keys with equal values.
        return parameters == other.parameters
    }

    /**
     * Hashes the same two things equals compares; because parameterMap is the parameters map,
     * setting intensity changes the hash.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + parameterMap.hashCode()
        return result
    }

    companion object {
        /**
         * The ten keys treated as intensity entries; they select intensityKey here and filter
         * parameters in MakeupClassBean.
         */
        val intensityKeys = arrayListOf(
            "makeup_intensity_lip",
            "makeup_intensity_blusher",
            "makeup_intensity_pupil",
            "makeup_intensity_eyeBrow",
            "makeup_intensity_eyelash",
            "makeup_intensity_eyeLiner",
            "makeup_intensity_eye",
            "makeup_intensity_foundation",
            "makeup_intensity_shadow",
            "makeup_intensity_highlight"
        )
    }

}
