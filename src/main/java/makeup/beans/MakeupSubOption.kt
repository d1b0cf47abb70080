/*
 * Inflates one colour choice of a parent, reading the ResourceIds.extraIds attribute set with
 * indices from the MakeupSubOption styleable. After the required key, label and icon, it takes one
 * primary colour from a fixed list of attributes, then optional second and third eye colours, then
 * clear flags. Colours go into two places: colors, an Int list, and colorValues, keyed by
 * attribute name with the colour as a Double. Clear flags go only into colorValues. A hidden entry
 * reports itself as isNone.
 */
package makeup.beans

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.makeup.data.R
import com.fenvaro.camera.makeup.data.ResourceIds
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * parentKey is stored as given; nothing here checks it against a class or a preset.
 */
class MakeupSubOption(
    val parentKey: String, context: Context, attrs: AttributeSet
) {
    val key: String
    /** The key, under the name that the effect panel compares selections by. */
    val id: String get() = key
    val label: String?
    val labelResId: Int
    val iconResId: Int
    /**
     * Separates an absent icon from one whose iconResId reads 0, since getResourceId falls back to
     * 0.
     */
    val hasIconRes: Boolean
    val hidden: Boolean
    /** The hidden entry is the class's "none" choice, as the view model reads it. */
    val isNone: Boolean get() = hidden
    /**
     * Holds the primary colour first, then color2 and color3 when they are not transparent.
     */
    val colors = ArrayList<Int>()
    val colorValues = LinkedHashMap<String, Any>()

    init {
        val a = context.obtainStyledAttributes(attrs, ResourceIds.extraIds, 0, 0)
        if (a.hasValue(R.styleable.MakeupSubOption_key)) {
            key = a.getString(R.styleable.MakeupSubOption_key).orEmpty()
        } else {
            a.recycle()
            throw InflateException("MakeupSubOption need a [key]!!")
        }

        // Both label fields read the labelResId attribute: the id is 0 unless the attribute is a
        // resource reference, and the text is the resolved string or null.
        labelResId = a.getResourceId(R.styleable.MakeupSubOption_labelResId, 0)
        label = a.getString(R.styleable.MakeupSubOption_labelResId)
        hasIconRes = a.hasValue(R.styleable.MakeupSubOption_iconResId)
        iconResId = a.getResourceId(R.styleable.MakeupSubOption_iconResId, 0)

        // Only the first branch whose attribute is present runs: with both lip and blusher colours
        // set, only makeup_lip_color is stored. An opaque colour such as 0xFFCC3344 is a negative
        // Int, so it is stored as -3394748.0.
        when {
            a.hasValue(R.styleable.MakeupSubOption_makeup_lip_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_lip_color, 0)
                colors.add(color)
                colorValues["makeup_lip_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_blusher_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_blusher_color, 0)
                colors.add(color)
                colorValues["makeup_blusher_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_pupil_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_pupil_color, 0)
                colors.add(color)
                colorValues["makeup_pupil_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_eyeBrow_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_eyeBrow_color, 0)
                colors.add(color)
                colorValues["makeup_eyeBrow_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_eyelash_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_eyelash_color, 0)
                colors.add(color)
                colorValues["makeup_eyelash_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_eyeLiner_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_eyeLiner_color, 0)
                colors.add(color)
                colorValues["makeup_eyeLiner_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_eye_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_eye_color, 0)
                colors.add(color)
                colorValues["makeup_eye_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_foundation_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_foundation_color, 0)
                colors.add(color)
                colorValues["makeup_foundation_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_highlight_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_highlight_color, 0)
                colors.add(color)
                colorValues["makeup_highlight_color"] = color.toDouble()
            }

            a.hasValue(R.styleable.MakeupSubOption_makeup_shadow_color) -> {
                val color = a.getColor(R.styleable.MakeupSubOption_makeup_shadow_color, 0)
                colors.add(color)
                colorValues["makeup_shadow_color"] = color.toDouble()
            }
        }

        // Stored in colorValues even when transparent, as 0.0, but then left out of colors. For
        // example, a transparent color2 and an opaque color3 give colors of the primary plus
        // color3, while colorValues keeps both keys.
        if (a.hasValue(R.styleable.MakeupSubOption_makeup_eye_color2)) {
            val color2 = a.getColor(R.styleable.MakeupSubOption_makeup_eye_color2, 0)
            if (color2 != Color.TRANSPARENT)
                colors.add(color2)
            colorValues["makeup_eye_color2"] = color2.toDouble()
        }
        if (a.hasValue(R.styleable.MakeupSubOption_makeup_eye_color3)) {
            val color3 = a.getColor(R.styleable.MakeupSubOption_makeup_eye_color3, 0)
            if (color3 != Color.TRANSPARENT)
                colors.add(color3)
            colorValues["makeup_eye_color3"] = color3.toDouble()
        }

        // Read after all colours; it does not stop colours or clear flags from being stored.
        hidden = a.getBoolean(R.styleable.MakeupSubOption_hidden, false)

        // Each flag is stored with its own value, including false, but only when the attribute is
        // present; these Booleans sit beside the Double colours in one map.
        if (a.hasValue(R.styleable.MakeupSubOption_clear_lip_stick))
            colorValues["clear_lip_stick"] = a.getBoolean(R.styleable.MakeupSubOption_clear_lip_stick, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_blusher))
            colorValues["clear_blusher"] = a.getBoolean(R.styleable.MakeupSubOption_clear_blusher, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_eye_pupil))
            colorValues["clear_eye_pupil"] = a.getBoolean(R.styleable.MakeupSubOption_clear_eye_pupil, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_eye_brow))
            colorValues["clear_eye_brow"] = a.getBoolean(R.styleable.MakeupSubOption_clear_eye_brow, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_eye_shadow))
            colorValues["clear_eye_shadow"] = a.getBoolean(R.styleable.MakeupSubOption_clear_eye_shadow, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_eye_liner))
            colorValues["clear_eye_liner"] = a.getBoolean(R.styleable.MakeupSubOption_clear_eye_liner, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_eye_lash))
            colorValues["clear_eye_lash"] = a.getBoolean(R.styleable.MakeupSubOption_clear_eye_lash, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_foundation))
            colorValues["clear_foundation"] = a.getBoolean(R.styleable.MakeupSubOption_clear_foundation, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_high_light))
            colorValues["clear_high_light"] = a.getBoolean(R.styleable.MakeupSubOption_clear_high_light, false)
        if (a.hasValue(R.styleable.MakeupSubOption_clear_shadow))
            colorValues["clear_shadow"] = a.getBoolean(R.styleable.MakeupSubOption_clear_shadow, false)

        // Releases the TypedArray once every attribute has been read; the missing-key path
        // recycles before its throw.
        a.recycle()
    }
}
