/*
 * Reads a makeup category's title, subtitle and optional resource id from XML attributes when it
 * is built. Its combination list starts empty and callers fill it, and allOptions and items expose
 * that same list. equals and hashCode cover all four fields, comparing options by content.
 */
package makeup

import android.content.Context
import android.util.AttributeSet
import com.fenvaro.camera.beauty.fu.data.base.FuEffectIdLists

class MakeupCategory(context: Context, attrs: AttributeSet) {
   val title: String
   val subtitle: String
   val resourceId: Int?
   val options: ArrayList<MakeupCombination> = ArrayList()
   val allOptions = options
   /** The combinations, as the makeup repository marks their download state. */
   val items: List<MakeupCombination> get() = options

   init {
      // Indices 2, 3 and 1 below are positions in FuEffectIdLists.faceEffectIds, and the array is
      // recycled once all three are read.
      val ta = context.obtainStyledAttributes(attrs, FuEffectIdLists.faceEffectIds, 0,
         0)

      title = ta.getString(2)?:""
      subtitle = ta.getString(3)?:""
      resourceId = if (ta.hasValue(1)) {
         val resId = ta.getResourceId(1, 0)
         resId
      } else {
         null
      }

      ta.recycle()
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is MakeupCategory) return false

      if (title != other.title) return false
      if (subtitle != other.subtitle) return false
      if (resourceId != other.resourceId) return false
      if (options != other.options) return false

      return true
   }

   override fun hashCode(): Int {
      var result = title.hashCode()
      result = 31 * result + subtitle.hashCode()
      result = 31 * result + (resourceId ?: 0)
      result = 31 * result + options.hashCode()
      return result
   }

}
