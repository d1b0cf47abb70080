/*
 * Turns one XML choice under a makeup option into a key, label, icon, default flag, a values map
 * of makeup parameters, and the colors to show for it. The constructor writes into values in a
 * fixed order: first at most one main color, then the optional second and third eye colors, then
 * any clear_ flags. removeOption, isNone and isLocked are derived from those flags. A copy
 * constructor duplicates everything into fresh collections.
 */
package makeup

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.beauty.fu.data.base.FuEffectIdLists
import com.google.android.gms.internal.play_billing.CommonHelpers

class MakeupSubOption {
   val key: String
   val parentKey: String
   val label: String?
   val hasIcon: Boolean
   val iconResId: Int
   val defaultSelected: Boolean
   /**
    * Insertion order is kept, so a full entry lists the main color, eye_color2, eye_color3 and
    * then the clear flags; colors are stored as the Int widened to Double.
    */
   val values: LinkedHashMap<String, Double> = LinkedHashMap()
   /**
    * Swatch colors: the main color first, then eye colors 2 and 3 when they are non-zero.
    */
   val colors: ArrayList<Int> = ArrayList()
   /** The option this choice belongs to, and the values it applies, as the camera reads them. */
   val optionKey: String get() = parentKey
   val params: Map<String, Double> get() = values
   /** A choice that clears its makeup (a clear_ flag set) takes the option off the renderer's record. */
   val removeOption: Boolean get() = values.any { it.key.startsWith("clear_") && it.value == 1.0 }
   /** The clearing choice: choosing a makeup falls back from it to the first real one. */
   val isNone: Boolean get() = removeOption
   val isLocked: Boolean get() = isNone
   val id: String get() = key

   /**
    * A missing key attribute aborts inflation with InflateException, and the array is recycled
    * before the throw so it is not leaked.
    */
   constructor(parentKey: String, context: Context, attrs: AttributeSet) {
      val ta = context.obtainStyledAttributes(attrs, FuEffectIdLists.presetEffectIds, 0, 0)
      if (!ta.hasValue(22)) {
         ta.recycle()
         throw InflateException("MakeupSubOption need a [key]!!")
      }
      key = ta.getString(22)?:""
      this.parentKey = parentKey
      label = ta.getString(24)
      hasIcon = ta.hasValue(20)
      // iconResId is 0 when no icon is set, and hasIcon tells that case apart.
      iconResId = ta.getResourceId(20, 0)
      // Only the first present color attribute counts, in the order written. An entry with both
      // lip and blusher colors keeps only the lip color, and an entry with none of them gets no
      // main color in values.
      when {
         ta.hasValue(23) -> {
            val color = ta.getColor(23, 0)
            colors.add(color)
            values["makeup_lip_color"] = color.toDouble()
         }
         ta.hasValue(0) -> {
            val color =  ta.getColor(0, 0)
            colors.add(color)
            values["makeup_blusher_color"] = color.toDouble()
         }
         ta.hasValue(25) -> {
            val color =  ta.getColor(25, 0)
            colors.add(color)
            values["makeup_pupil_color"] = color.toDouble()
         }
         ta.hasValue(11) -> {
            val color =  ta.getColor(11, 0)
            colors.add(color)
            values["makeup_eyeBrow_color"] = color.toDouble()
         }
         ta.hasValue(12) -> {
            val color =  ta.getColor(12, 0)
            colors.add(color)
            values["makeup_eyelash_color"] = color.toDouble()
         }
         ta.hasValue(13) -> {
            val color =  ta.getColor(13, 0)
            colors.add(color)
            values["makeup_eyeLiner_color"] = color.toDouble()
         }
         ta.hasValue(14) -> {
            val color =  ta.getColor(14, 0)
            colors.add(color)
            values["makeup_eye_color"] = color.toDouble()
         }
         ta.hasValue(18) -> {
            val color =  ta.getColor(18, 0)
            colors.add(color)
            values["makeup_foundation_color"] = color.toDouble()
         }
         ta.hasValue(19) -> {
            val color =  ta.getColor(19, 0)
            colors.add(color)
            values["makeup_highlight_color"] = color.toDouble()
         }
         ta.hasValue(26) -> {
            val color =  ta.getColor(26, 0)
            colors.add(color)
            values["makeup_shadow_color"] = color.toDouble()
         }
      }

      // Unlike the main color, a zero (fully transparent) eye color is still written to values but
      // is left out of colors.
      if (ta.hasValue(15)) {
         val color = ta.getColor(15, 0)
         if (color != 0) colors.add(color)
         values["makeup_eye_color2"] = color.toDouble()
      }

      if (ta.hasValue(16)) {
         val color = ta.getColor(16, 0)
         if (color != 0) colors.add(color)
         values["makeup_eye_color3"] = color.toDouble()
      }

      // is default selected
      defaultSelected = ta.getBoolean(21, false)

      // value(options)
      if (ta.hasValue(8)) {
         // removeOption looks for these clear_ keys with the value 1.0; putFlag is reached only
         // when its attribute is present.
         CommonHelpers.putFlag(ta, 8, false, values, "clear_lip_stick")
      }

      if (ta.hasValue(1)) {
         CommonHelpers.putFlag(ta, 1, false, values, "clear_blusher")
      }

      if (ta.hasValue(9)) {
         CommonHelpers.putFlag(ta, 9, false, values, "clear_eye_pupil")
      }

      if (ta.hasValue(2)) {
         CommonHelpers.putFlag(ta, 2, false, values, "clear_eye_brow")
      }

      if (ta.hasValue(5)) {
         CommonHelpers.putFlag(ta, 5, false, values, "clear_eye_shadow")
      }

      if (ta.hasValue(4)) {
         CommonHelpers.putFlag(ta, 4, false, values, "clear_eye_liner")
      }

      if (ta.hasValue(3)) {
         CommonHelpers.putFlag(ta, 3, false, values, "clear_eye_lash")
      }

      if (ta.hasValue(6)) {
         CommonHelpers.putFlag(ta, 6, false, values, "clear_foundation")
      }

      if (ta.hasValue(7)) {
         CommonHelpers.putFlag(ta, 7, false, values, "clear_high_light")
      }

      if (ta.hasValue(10)) {
         CommonHelpers.putFlag(ta, 10, false, values, "clear_shadow")
      }

      ta.recycle()
   }

   /**
    * values and colors are copied into this instance's own collections, so changing the copy's
    * collections leaves the source untouched.
    */
   constructor(other: MakeupSubOption) {
      key = other.key
      parentKey = other.parentKey
      label = other.label
      hasIcon = other.hasIcon
      iconResId = other.iconResId
      defaultSelected = other.defaultSelected
      values.putAll(other.values)
      colors.addAll(other.colors)
   }
}
