/*
 * Builds one makeup look from XML attributes: its type, bundle name, download state, overall
 * intensity and filter settings. Any per-part colors go into the inherited parameters map under
 * makeup_*_color keys. A copy constructor duplicates a look field by field, and equals and
 * hashCode compare all of these plus whatever the parent compares. name also serves as bundle and
 * bundlePath, so setting bundle renames the look.
 */
package makeup

import android.content.Context
import android.util.AttributeSet
import com.fenvaro.camera.beauty.fu.data.base.FuEffectIdLists
import com.fenvaro.camera.makeup.core.MakeupType
import download.DownloadState

class MakeupCombination : MakeupBean {
   val type: MakeupType
   var name: String
   var downloadState: DownloadState
   /** The look's filter, its strength and its scale ("origin" when it sets none). */
   val filterName: String
   var filterIntensity: Double
   val filterScale: Double
   override var intensity: Double
   /** The name is the look's bundle file, its path once downloaded. */
   val bundlePath: String get() = name
   var bundle: String
      get() = name
      set(value) { name = value }
   val isNone: Boolean get() = type == MakeupType.TYPE_NONE
   /** The look's own filter, null when it sets none ("origin"). */
   val filterPath: String? get() = filterName.takeIf { it != "origin" }

   /**
    * Attributes absent from the XML fall back to defaults: intensity, filterIntensity and
    * filterScale to 1.0, type to TYPE_NONE, name to an empty string and filterName to origin.
    */
   constructor(parentKey: String, context: Context, attrs: AttributeSet) : super(parentKey, context, attrs)  {
      val ta = context.obtainStyledAttributes(attrs, FuEffectIdLists.makeupEffectIds, 0, 0)
      intensity = ta.getFloat(18, 1.0f).toDouble()
      // Codes 1 to 3 pick a real type; 0, an unset attribute or any other code gives TYPE_NONE,
      // which makes isNone true.
      type = when (ta.getInt(4, 0)) {
         1 -> MakeupType.TYPE_DAILY
         2 -> MakeupType.TYPE_THEME_SUB
         3 -> MakeupType.TYPE_THEME_MAIN
         else -> MakeupType.TYPE_NONE
      }
      name = ta.getString(2)?:""
      // An unset attribute reads as 1, so a look with no state is STATE_LOCAL; only a code outside
      // 1 to 4 gives STATE_NONE.
      downloadState = when (ta.getInt(3, 1)) {
         1 -> DownloadState.STATE_LOCAL
         2 -> DownloadState.STATE_REMOTE
         3 -> DownloadState.STATE_DOWNLOADING
         4 -> DownloadState.STATE_DOWNLOADED
         else -> DownloadState.STATE_NONE
      }
      filterName = ta.getString(13)?:"origin"
      filterIntensity = ta.getFloat(12, 1.0f).toDouble()
      // The filter scale defaults to 1.0 when unset, the same as the filter's strength.
      filterScale = ta.getFloat(14, 1.0f).toDouble()

      // Each color is put only when its attribute is present, so parameters holds just the parts
      // this look tints. The value is the packed ARGB Int, for example -16777216 for opaque black.
      if (ta.hasValue(19)) parameters["makeup_lip_color"] = ta.getColor(19, 0x00000000)
      if (ta.hasValue(20)) parameters["makeup_lip_color_v2"] = ta.getColor(20, 0x00000000)
      if (ta.hasValue(0)) parameters["makeup_blusher_color"] = ta.getColor(0, 0x00000000)
      if (ta.hasValue(1)) parameters["makeup_blusher_color2"] = ta.getColor(1, 0x00000000)
      if (ta.hasValue(21)) parameters["makeup_pupil_color"] = ta.getColor(21, 0x00000000)
      if (ta.hasValue(5)) parameters["makeup_eyeBrow_color"] = ta.getColor(5, 0x00000000)
      if (ta.hasValue(6)) parameters["makeup_eyelash_color"] = ta.getColor(6, 0x00000000)
      if (ta.hasValue(7)) parameters["makeup_eyeLiner_color"] = ta.getColor(7, 0x00000000)
      if (ta.hasValue(8)) parameters["makeup_eye_color"] = ta.getColor(8, 0x00000000)
      if (ta.hasValue(15)) parameters["makeup_foundation_color"] = ta.getColor(15, 0x00000000)
      if (ta.hasValue(17)) parameters["makeup_highlight_color"] = ta.getColor(17, 0x00000000)
      if (ta.hasValue(22)) parameters["makeup_shadow_color"] = ta.getColor(22, 0x00000000)
      if (ta.hasValue(9)) parameters["makeup_eye_color2"] = ta.getColor(9, 0x00000000)
      if (ta.hasValue(10)) parameters["makeup_eye_color3"] = ta.getColor(10, 0x00000000)

      // Recycled after the last attribute read, which returns the array to the framework.
      ta.recycle()
   }

   /**
    * Copies each field declared here one to one, after the parent's copy constructor has run.
    */
   constructor(other: MakeupCombination) : super(other) {
      intensity = other.intensity
      type = other.type
      name = other.name
      downloadState = other.downloadState
      filterName = other.filterName
      filterIntensity = other.filterIntensity
      filterScale = other.filterScale
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing javaClass rather than using is means a subclass instance never equals a
      // MakeupCombination.
      if (javaClass != other?.javaClass) return false
      if (!super.equals(other)) return false

      other as MakeupCombination

      if (intensity != other.intensity) return false
      if (type != other.type) return false
      if (name != other.name) return false
      if (downloadState != other.downloadState) return false
      if (filterName != other.filterName) return false
      if (filterIntensity != other.filterIntensity) return false
      if (filterScale != other.filterScale) return false

      return true
   }

   /**
    * Covers the same fields as equals; downloadState and filterIntensity are mutable, so changing
    * them changes the hash.
    */
   override fun hashCode(): Int {
      var result = super.hashCode()
      result = 31 * result + intensity.hashCode()
      result = 31 * result + type.hashCode()
      result = 31 * result + name.hashCode()
      result = 31 * result + filterName.hashCode()
      result = 31 * result + filterIntensity.hashCode()
      result = 31 * result + filterScale.hashCode()
      result = 31 * result + downloadState.hashCode()
      return result
   }
}
