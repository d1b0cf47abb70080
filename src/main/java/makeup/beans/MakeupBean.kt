/*
 * Builds one makeup preset from the XML attributes of the MakeupBean styleable plus the key of the
 * class it belongs to. The constructor requires a key and reads the label, icon and display
 * colour. It then gathers per-area settings for lip, blusher, pupil, brow, eye shadow, eyeliner,
 * eyelash, foundation, shadow and highlight into rawValues, adding an entry only when its
 * attribute is set. Next it picks intensityKey from those entries, failing inflation if a visible
 * preset has none, and copies rawValues into values, the working map that later edits change.
 * Equality and hashing use key and values, so two presets match when their current settings match.
 */
package makeup.beans

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import app.ui.util.ViewHelper
import base.BaseMediaTask
import com.fenvaro.camera.makeup.data.R
import java.util.LinkedHashMap
import java.util.NoSuchElementException

/**
 * Construction either finishes fully or throws InflateException; classKey is kept unchanged and
 * exposed again as parentCode.
 */
class MakeupBean(classKey: String, context: Context, attrs: AttributeSet) : BaseMediaTask() {
    // values as inflated from XML
    val rawValues = LinkedHashMap<String, Any>()
    // current values, filled with a copy of rawValues after inflation
    @JvmField
    val values = LinkedHashMap<String, Any>()
    /**
     * Points to the same map object as values rather than to a copy, so a write through either
     * name shows in both and in equals and hashCode.
     */
    val currentValues: LinkedHashMap<String, Any> = values
    val key: String
    val label: String?
    val labelResId: Int
    val iconResId: Int
    val classKey: String
    val color: Int
    val hasColor: Boolean
    /**
     * Holds the name of the first intensity entry in rawValues, in insertion order; hidden presets
     * skip the search and need no intensity.
     */
    @JvmField
    val intensityKey: String
    val hidden: Boolean

    init {
        // Both throw paths recycle the TypedArray before throwing, and the normal path recycles it
        // at the end, after every attribute is read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MakeupBean, 0, 0)
        if (a.hasValue(R.styleable.MakeupBean_key)) {
            // orEmpty turns a null read, which happens when the attribute holds no string, into a
            // non-null key instead of failing.
            key = a.getString(R.styleable.MakeupBean_key).orEmpty()
        } else {
            a.recycle()
            throw InflateException("MakeupBean need a [key]!!")
        }

        this.classKey = classKey
        // Both fields read the same label attribute: getResourceId gives 0 unless the attribute is
        // a resource reference, while getString gives the resolved text or null.
        labelResId = a.getResourceId(R.styleable.MakeupBean_label, 0)
        label = a.getString(R.styleable.MakeupBean_label)
        iconResId = a.getResourceId(R.styleable.MakeupBean_iconResId, 0)
        color = a.getColor(R.styleable.MakeupBean_showColor, 0)
        // color falls back to 0 when the attribute is absent, so only hasColor separates a missing
        // colour from one set to 0.
        hasColor = a.hasValue(R.styleable.MakeupBean_showColor)

        // lip
        a.getString(R.styleable.MakeupBean_tex_lip).takeIf { !it.isNullOrBlank() }?.let {
            // Runs only for a non-blank texture name, so a blank or absent texture leaves no
            // tex_lip entry; the same pattern repeats for each area below.
            rawValues["tex_lip"] = ViewHelper.ensureBundleSuffix(it)
        }
        // Intensities are read as Float and widened to Double, so 0.8 in XML is stored as
        // 0.800000011920929; leaving the attribute out means no entry at all, which differs from
        // an entry of 0.
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_lip))
            rawValues["makeup_intensity_lip"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_lip, 0f).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_lip_type))
            // Integer attributes are stored as Double too, so lip_type 2 becomes 2.0 and readers
            // must cast to Double, not Int.
            rawValues["lip_type"] = a.getInt(R.styleable.MakeupBean_lip_type, 0).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_is_two_color))
            rawValues["is_two_color"] = a.getBoolean(R.styleable.MakeupBean_is_two_color, false)
        // Colours stay Int in this map, unlike the Double intensities, so the value type depends
        // on the key.
        if (a.hasValue(R.styleable.MakeupBean_makeup_lip_color2))
            rawValues["makeup_lip_color2"] =
                a.getColor(R.styleable.MakeupBean_makeup_lip_color2, 0)
        if (a.hasValue(R.styleable.MakeupBean_makeup_lip_highlight_enable))
            rawValues["makeup_lip_highlight_enable"] =
                a.getBoolean(R.styleable.MakeupBean_makeup_lip_highlight_enable, false)
        if (a.hasValue(R.styleable.MakeupBean_makeup_lip_highlight_strength))
            rawValues["makeup_lip_highlight_strength"] =
                a.getFloat(R.styleable.MakeupBean_makeup_lip_highlight_strength, 0f).toDouble()

        // blusher
        a.getString(R.styleable.MakeupBean_tex_blusher).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_blusher"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_blusher))
            rawValues["makeup_intensity_blusher"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_blusher, 0f).toDouble()

        // pupil
        a.getString(R.styleable.MakeupBean_tex_pupil).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_pupil"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_pupil))
            rawValues["makeup_intensity_pupil"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_pupil, 0f).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_makeup_pupil_color))
            rawValues["makeup_pupil_color"] = a.getColor(R.styleable.MakeupBean_makeup_pupil_color, 0)

        // brow
        a.getString(R.styleable.MakeupBean_tex_brow).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_brow"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_eyeBrow))
            rawValues["makeup_intensity_eyeBrow"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_eyeBrow, 0f).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_brow_warp))
            rawValues["brow_warp"] = a.getBoolean(R.styleable.MakeupBean_brow_warp, false)
        if (a.hasValue(R.styleable.MakeupBean_brow_warp_type))
            rawValues["brow_warp_type"] = a.getInt(R.styleable.MakeupBean_brow_warp_type, 0).toDouble()

        // eye shadow
        a.getString(R.styleable.MakeupBean_tex_eye).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_eye"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_eye))
            rawValues["makeup_intensity_eye"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_eye, 0f).toDouble()
        // Each of the four eye blend attributes goes under its own key and only when set, so a
        // preset may carry any subset of them.
        if (a.hasValue(R.styleable.MakeupBean_blend_type_tex_eye))
            rawValues["blend_type_tex_eye"] =
                a.getInt(R.styleable.MakeupBean_blend_type_tex_eye, 0).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_blend_type_tex_eye2))
            rawValues["blend_type_tex_eye2"] =
                a.getInt(R.styleable.MakeupBean_blend_type_tex_eye2, 0).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_blend_type_tex_eye3))
            rawValues["blend_type_tex_eye3"] =
                a.getInt(R.styleable.MakeupBean_blend_type_tex_eye3, 0).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_blend_type_tex_eye4))
            rawValues["blend_type_tex_eye4"] =
                a.getInt(R.styleable.MakeupBean_blend_type_tex_eye4, 0).toDouble()

        // eyeliner
        a.getString(R.styleable.MakeupBean_tex_eyeLiner).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_eyeLiner"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_eyeLiner))
            rawValues["makeup_intensity_eyeLiner"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_eyeLiner, 0f).toDouble()

        // eyelash
        a.getString(R.styleable.MakeupBean_tex_eyeLash).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_eyeLash"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_eyelash))
            rawValues["makeup_intensity_eyelash"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_eyelash, 0f).toDouble()

        // foundation
        a.getString(R.styleable.MakeupBean_tex_foundation).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_foundation"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_foundation))
            rawValues["makeup_intensity_foundation"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_foundation, 0f).toDouble()
        if (a.hasValue(R.styleable.MakeupBean_makeup_foundation_color))
            rawValues["makeup_foundation_color"] =
                a.getColor(R.styleable.MakeupBean_makeup_foundation_color, 0)

        // shadow
        a.getString(R.styleable.MakeupBean_tex_shadow).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_shadow"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_shadow))
            rawValues["makeup_intensity_shadow"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_shadow, 0f).toDouble()

        // highlight
        a.getString(R.styleable.MakeupBean_tex_highlight).takeIf { !it.isNullOrBlank() }?.let {
            rawValues["tex_highlight"] = ViewHelper.ensureBundleSuffix(it)
        }
        if (a.hasValue(R.styleable.MakeupBean_makeup_intensity_highlight))
            rawValues["makeup_intensity_highlight"] =
                a.getFloat(R.styleable.MakeupBean_makeup_intensity_highlight, 0f).toDouble()

        // Read before the intensity search below, which depends on it.
        hidden = a.getBoolean(R.styleable.MakeupBean_hidden, false)

        // Clear flags keep their Boolean type and store false when set to false; they are inserted
        // after all area settings, so they come last when the map is iterated.
        if (a.hasValue(R.styleable.MakeupBean_clear_lip_stick))
            rawValues["clear_lip_stick"] = a.getBoolean(R.styleable.MakeupBean_clear_lip_stick, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_foundation))
            rawValues["clear_foundation"] = a.getBoolean(R.styleable.MakeupBean_clear_foundation, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_shadow))
            rawValues["clear_shadow"] = a.getBoolean(R.styleable.MakeupBean_clear_shadow, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_eye_pupil))
            rawValues["clear_eye_pupil"] = a.getBoolean(R.styleable.MakeupBean_clear_eye_pupil, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_blusher))
            rawValues["clear_blusher"] = a.getBoolean(R.styleable.MakeupBean_clear_blusher, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_eye_liner))
            rawValues["clear_eye_liner"] = a.getBoolean(R.styleable.MakeupBean_clear_eye_liner, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_eye_brow))
            rawValues["clear_eye_brow"] = a.getBoolean(R.styleable.MakeupBean_clear_eye_brow, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_eye_shadow))
            rawValues["clear_eye_shadow"] = a.getBoolean(R.styleable.MakeupBean_clear_eye_shadow, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_eye_lash))
            rawValues["clear_eye_lash"] = a.getBoolean(R.styleable.MakeupBean_clear_eye_lash, false)
        if (a.hasValue(R.styleable.MakeupBean_clear_high_light))
            rawValues["clear_high_light"] = a.getBoolean(R.styleable.MakeupBean_clear_high_light, false)

        // a visible bean must define at least one intensity value
        intensityKey = try {
            if (!hidden) {
                // Walks entries in the order they were read, not in INTENSITY_KEYS order: a preset
                // with both makeup_intensity_eye and makeup_intensity_eyelash gets the eye key,
                // because eye shadow is read first. A visible preset with no intensity entry makes
                // firstNotNullOf throw NoSuchElementException.
                rawValues.entries.firstNotNullOf {
                    if (INTENSITY_KEYS.contains(it.key)) it.key else null
                }
            } else ""
        } catch (_: NoSuchElementException) {
            // The NoSuchElementException is replaced by an InflateException after recycling,
            // matching the missing-key failure above.
            a.recycle()
            throw InflateException("MakeupBean need a [intensityKey]!!")
        }

        // values gets its own entries, so later edits to values leave rawValues as the inflated
        // baseline that MakeupClassBean.hasChangedIntensity compares against; the stored items are
        // immutable Double, Int, Boolean and String objects.
        values.putAll(rawValues)

        a.recycle()
    }

    /**
     * Equality uses only key and values; label, icon and rawValues are ignored. Both beans' values
     * must hold the same keys with equal values.
     */
    /** The effect panel's names: this bean's code, its class's code, and its colour options. */
    val code: String get() = key
    val id: String get() = key
    val parentCode: String get() = classKey
    /**
     * Casts each element of options on every access; an element that is not a MakeupSubOption
     * throws ClassCastException here.
     */
    val subItems: List<MakeupSubOption> get() = options.map { it as MakeupSubOption }
    /**
     * The nullable cast passes a null selection through as null but throws if the selection is of
     * another type.
     */
    val selectedSubItem: MakeupSubOption? get() = selectedOption as MakeupSubOption?
    fun hasSubItems(): Boolean = hasOptions()

    /**
     * Map equality ignores insertion order, so presets whose values hold the same pairs match even
     * if the entries were added in a different order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeupBean) return false
        if (this.key != other.key) return false
        return values == other.values
    }

    /**
     * Uses the same two fields as equals; the hash changes whenever values changes, so a preset
     * must not be edited while it is a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }

    companion object {
        /**
         * Membership alone decides which entries count as intensities, here and in
         * MakeupClassBean; the list's order is not used to pick intensityKey.
         */
        val INTENSITY_KEYS: ArrayList<String> = arrayListOf(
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
