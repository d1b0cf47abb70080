/*
 * Parses one makeup preset from XML attributes into an ordered name-to-value parameter map,
 * together with its type, display name and download state. The map is grouped by facial region:
 * lips, blush, pupil, brow, eye shadow, eyeliner, lashes, foundation, shadow and highlight. Each
 * entry is written only when its attribute is present, so the map holds just the keys the preset
 * sets. The map-based and copy constructors copy entries into a fresh map. Equality and hashing
 * use only that map, so presets differing in name, type or state but not in parameters compare
 * equal.
 */
package makeup.beans

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import app.ui.util.ViewHelper
import com.fenvaro.camera.makeup.core.MakeupState
import com.fenvaro.camera.makeup.core.MakeupType
import com.fenvaro.camera.makeup.data.ResourceIds

/**
 * Makeup parameters keyed by name. Intensities and integer options are stored as Double, switches
 * as Boolean, and colours as DoubleArray [r, g, b, a] in 0..1. Textures are stored as whatever
 * ViewHelper.ensureBundleSuffix returns.
 */
class LookMakeup {

    /**
     * Fixed at construction, like name. Of the three descriptive fields, only state can change
     * later.
     */
    val type: MakeupType
    val name: String
    var state: MakeupState
    val parameters : LinkedHashMap<String, Any> = LinkedHashMap()
    /**
     * paramMap is the same map instance as parameters, not a copy. The parser writes through
     * paramMap, while equals and hashCode read parameters.
     */
    val paramMap = parameters

    @SuppressLint("ResourceType")
    constructor(context: Context, attrs: AttributeSet) {
        // Every index passed to ta below is a position within ResourceIds.allIds, not a resource
        // id. The order of that array therefore decides which attribute each index reads.
        val ta:TypedArray = context.obtainStyledAttributes(attrs, ResourceIds.allIds, 0,0)
        val typeValue = ta.getInt(7, 0)
        // Example: typeValue 2 gives TYPE_THEME_SUB. An absent attribute reads as the default 0
        // and gives TYPE_NONE, as does any value outside 1..3.
        this.type = when(typeValue) {
            1 -> MakeupType.TYPE_DAILY
            2 -> MakeupType.TYPE_THEME_SUB
            3 -> MakeupType.TYPE_THEME_MAIN
            else -> MakeupType.TYPE_NONE
        }
        // A missing name becomes the empty string, the same name the map-based constructor
        // assigns.
        this.name = ta.getString(5) ?: ""
        val stateValue = ta.getInt(6, 1)
        // Unlike type, an absent state attribute defaults to 1 and so gives STATE_LOCAL.
        // STATE_NONE appears only for an explicit value outside 1..4.
        this.state = when(stateValue) {
            1 -> MakeupState.STATE_LOCAL
            2 -> MakeupState.STATE_REMOTE
            3 -> MakeupState.STATE_DOWNLOADING
            4 -> MakeupState.STATE_DOWNLOADED
            else -> MakeupState.STATE_NONE
        }

        //唇
        if (ta.hasValue(37)) {
            // A present but blank texture string adds no tex_lip entry. The key is therefore
            // either absent or holds the ensureBundleSuffix result of a non-blank name, and the
            // same rule holds for every tex_ key below.
            ta.getString(37)?.takeIf { it.isNotBlank() }?.let {
                paramMap["tex_lip"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(42)) {
            // The 0f default is never used because hasValue guards the read. The Float is widened
            // to Double, so 0.7f is stored as about 0.699999988, not exactly 0.7.
            val makeup_intensity_lip = ta.getFloat(42, 0f).toDouble()
            paramMap["makeup_intensity_lip"] = makeup_intensity_lip
        }
        if (ta.hasValue(43)){
            // Integer options are stored as Double: lip_type 2 becomes 2.0. Code reading the map
            // must treat this value as Double, not Int.
            val lip_type = ta.getInt(43, 0).toDouble()
            paramMap["lip_type"] = lip_type
        }
        if (ta.hasValue(11)) {
            val is_two_color = ta.getBoolean(11, false) ?: false
            // Switches are stored as Boolean. Code iterating the map has to handle Double,
            // Boolean, DoubleArray and the texture value type.
            paramMap["is_two_color"] = is_two_color
        }
        if (ta.hasValue(39)) {
            val makeup_lip_color2 = ta.getColor(39, 0)
            // Each channel is scaled from 0..255 to 0..1. Example: colour 0x80FF0000 gives alpha
            // 128/255 ≈ 0.502, red 1.0, green 0.0 and blue 0.0, stored as [1.0, 0.0, 0.0, 0.502].
            val alpha = (Color.alpha(makeup_lip_color2).toDouble() / 255)
            val red = (Color.red(makeup_lip_color2).toDouble() / 255)
            val green = (Color.green(makeup_lip_color2).toDouble() / 255)
            val blue = (Color.blue(makeup_lip_color2).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_lip_color2"] = colors
        }
        if (ta.hasValue(10)) {
            val makeup_lip_highlight_enable = ta.getBoolean(10, false) ?: false
            paramMap["makeup_lip_highlight_enable"] = makeup_lip_highlight_enable
        }
        if (ta.hasValue(41)) {
            val makeup_lip_highlight_strength = ta.getFloat(41, 0f).toDouble()
            // Entries go in the order parsed, so LinkedHashMap iteration lists lip keys first,
            // then blusher, pupil, brow, eye, eyeliner, lash, foundation, shadow and highlight
            // keys.
            paramMap["makeup_lip_highlight_strength"] = makeup_lip_highlight_strength
        }
        if (ta.hasValue(38)) {
            val makeup_lip_color = ta.getColor(38, 0)
            val alpha = (Color.alpha(makeup_lip_color).toDouble() / 255)
            val red = (Color.red(makeup_lip_color).toDouble() / 255)
            val green = (Color.green(makeup_lip_color).toDouble() / 255)
            val blue = (Color.blue(makeup_lip_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_lip_color"] = colors
        }
        if (ta.hasValue(40)) {
            val makeup_lip_color_v2 = ta.getColor(40, 0)
            val alpha = (Color.alpha(makeup_lip_color_v2).toDouble() / 255)
            val red = (Color.red(makeup_lip_color_v2).toDouble() / 255)
            val green = (Color.green(makeup_lip_color_v2).toDouble() / 255)
            val blue = (Color.blue(makeup_lip_color_v2).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            // makeup_lip_color_v2 is a separate key from makeup_lip_color and makeup_lip_color2,
            // and all three can coexist in one map.
            paramMap["makeup_lip_color_v2"] = colors
        }
        //腮红
        if (ta.hasValue(0)) {
            // Blusher follows the lip pattern: a texture, an intensity, then up to two colours,
            // each added only when its own attribute is present.
            ta.getString(0)?.takeIf { it.isNotBlank() }?.let {
                paramMap["tex_blusher"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(3)) {
            val makeup_intensity_blusher = ta.getFloat(3, 0f).toDouble()
            paramMap["makeup_intensity_blusher"] = makeup_intensity_blusher
        }
        if (ta.hasValue(1)) {
            val makeup_blusher_color = ta.getColor(1, 0)
            val alpha = (Color.alpha(makeup_blusher_color).toDouble() / 255)
            val red = (Color.red(makeup_blusher_color).toDouble() / 255)
            val green = (Color.green(makeup_blusher_color).toDouble() / 255)
            val blue = (Color.blue(makeup_blusher_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_blusher_color"] = colors
        }
        if (ta.hasValue(2)) {
            val makeup_blusher_color2 = ta.getColor(2, 0)
            val alpha = (Color.alpha(makeup_blusher_color2).toDouble() / 255)
            val red = (Color.red(makeup_blusher_color2).toDouble() / 255)
            val green = (Color.green(makeup_blusher_color2).toDouble() / 255)
            val blue = (Color.blue(makeup_blusher_color2).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_blusher_color2"] = colors
        }
        //瞳孔
        if (ta.hasValue(44)) {
            ta.getString(44)?.takeIf { it.isNotBlank() }?.let {
                // The pupil texture uses the same blank check and suffix handling as the other
                // tex_ keys.
                paramMap["tex_pupil"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(47)) {
            val makeup_intensity_pupil = ta.getFloat(47, 0f).toDouble()
            paramMap["makeup_intensity_pupil"] = makeup_intensity_pupil
        }
        if (ta.hasValue(46)) {
            val makeup_pupil_color1 = ta.getColor(46, 0)
            val alpha = (Color.alpha(makeup_pupil_color1).toDouble() / 255)
            val red = (Color.red(makeup_pupil_color1).toDouble() / 255)
            val green = (Color.green(makeup_pupil_color1).toDouble() / 255)
            val blue = (Color.blue(makeup_pupil_color1).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_pupil_color"] = colors
        }
        if (ta.hasValue(45)) {
            val makeup_pupil_color = ta.getColor(45, 0)
            val alpha = (Color.alpha(makeup_pupil_color).toDouble() / 255)
            val red = (Color.red(makeup_pupil_color).toDouble() / 255)
            val green = (Color.green(makeup_pupil_color).toDouble() / 255)
            val blue = (Color.blue(makeup_pupil_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_pupil_color"] = colors
        }
        //眉毛
        if (ta.hasValue(12)) {
            ta.getString(12)?.takeIf { it.isNotBlank() }?.let {
                paramMap["tex_brow"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(14)) {
            val makeup_intensity_eyeBrow = ta.getFloat(14, 0f).toDouble()
            paramMap["makeup_intensity_eyeBrow"] = makeup_intensity_eyeBrow
        }
        if (ta.hasValue(8)) {
            // brow_warp and brow_warp_type are independent entries. A preset may store a warp type
            // without the switch or the switch without a type, and the parser does not relate
            // them.
            val brow_warp = ta.getBoolean(8, false) ?: false
            paramMap["brow_warp"] = brow_warp
        }
        if (ta.hasValue(4)) {
            val brow_warp_type = ta.getInt(4, 0)
            // Stored as Double like the other integer options, so warp type 1 becomes 1.0.
            paramMap["brow_warp_type"] = brow_warp_type.toDouble()
        }
        if (ta.hasValue(13)) {
            val makeup_eyeBrow_color = ta.getColor(13, 0)
            val alpha = (Color.alpha(makeup_eyeBrow_color).toDouble() / 255)
            val red = (Color.red(makeup_eyeBrow_color).toDouble() / 255)
            val green = (Color.green(makeup_eyeBrow_color).toDouble() / 255)
            val blue = (Color.blue(makeup_eyeBrow_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_eyeBrow_color"] = colors
        }
        //眼影1
        if (ta.hasValue(21)) {
            ta.getString(21)?.takeIf { it.isNotBlank() }?.let {
                // Eye shadow reads one texture key, tex_eye, but up to four blend types and three
                // colours.
                paramMap["tex_eye"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(26)) {
            val makeup_intensity_eye = ta.getFloat(26, 0f).toDouble()
            paramMap["makeup_intensity_eye"] = makeup_intensity_eye
        }
        if (ta.hasValue(27)) {
            val blend_type_tex_eye = ta.getInt(27, 0)
            // Each blend type is stored only if its own attribute is present, so a preset may
            // carry blend_type_tex_eye3 without blend_type_tex_eye2.
            paramMap["blend_type_tex_eye"] = blend_type_tex_eye.toDouble()
        }
        if (ta.hasValue(28)) {
            val blend_type_tex_eye2 = ta.getInt(28, 0)
            paramMap["blend_type_tex_eye2"] = blend_type_tex_eye2.toDouble()
        }
        if (ta.hasValue(29)) {
            val blend_type_tex_eye3 = ta.getInt(29, 0)
            paramMap["blend_type_tex_eye3"] = blend_type_tex_eye3.toDouble()
        }
        if (ta.hasValue(30)) {
            val blend_type_tex_eye4 = ta.getInt(30, 0)
            paramMap["blend_type_tex_eye4"] = blend_type_tex_eye4.toDouble()
        }
        if (ta.hasValue(22)) {
            val makeup_eye_color = ta.getColor(22, 0)
            val alpha = (Color.alpha(makeup_eye_color).toDouble() / 255)
            val red = (Color.red(makeup_eye_color).toDouble() / 255)
            val green = (Color.green(makeup_eye_color).toDouble() / 255)
            val blue = (Color.blue(makeup_eye_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_eye_color"] = colors
        }
        if (ta.hasValue(23)) {
            val makeup_eye_color2 = ta.getColor(23, 0)
            val alpha = (Color.alpha(makeup_eye_color2).toDouble() / 255)
            val red = (Color.red(makeup_eye_color2).toDouble() / 255)
            val green = (Color.green(makeup_eye_color2).toDouble() / 255)
            val blue = (Color.blue(makeup_eye_color2).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_eye_color2"] = colors
        }
        if (ta.hasValue(24)) {
            val makeup_eye_color3 = ta.getColor(24, 0)
            val alpha = (Color.alpha(makeup_eye_color3).toDouble() / 255)
            val red = (Color.red(makeup_eye_color3).toDouble() / 255)
            val green = (Color.green(makeup_eye_color3).toDouble() / 255)
            val blue = (Color.blue(makeup_eye_color3).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_eye_color3"] = colors
        }
        //眼线
        if (ta.hasValue(18)) {
            ta.getString(18)?.takeIf { it.isNotBlank() }?.let {
                // Eyeliner keys spell eyeLiner with a capital L in the texture, intensity and
                // colour names. Code looking these up must use the exact spelling.
                paramMap["tex_eyeLiner"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(19)) {
            val makeup_intensity_eyeLiner = ta.getFloat(19, 0f).toDouble()
            paramMap["makeup_intensity_eyeLiner"] = makeup_intensity_eyeLiner
        }
        if (ta.hasValue(20)) {
            val makeup_eyeLiner_color = ta.getColor(20, 0)
            val alpha = (Color.alpha(makeup_eyeLiner_color).toDouble() / 255)
            val red = (Color.red(makeup_eyeLiner_color).toDouble() / 255)
            val green = (Color.green(makeup_eyeLiner_color).toDouble() / 255)
            val blue = (Color.blue(makeup_eyeLiner_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_eyeLiner_color"] = colors
        }
        //眼睫毛
        if (ta.hasValue(15)) {
            // Lash keys mix spellings: tex_eyeLash uses a capital L, while
            // makeup_intensity_eyelash and makeup_eyelash_color are lower case. Lookups must match
            // each key exactly.
            ta.getString(15)?.takeIf { it.isNotBlank() }?.let {
                paramMap["tex_eyeLash"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(17)) {
            val makeup_intensity_eyelash = ta.getFloat(17, 0f).toDouble()
            paramMap["makeup_intensity_eyelash"] = makeup_intensity_eyelash
        }
        if (ta.hasValue(16)) {
            val makeup_eyelash_color = ta.getColor(16, 0)
            val alpha = (Color.alpha(makeup_eyelash_color).toDouble() / 255)
            val red = (Color.red(makeup_eyelash_color).toDouble() / 255)
            val green = (Color.green(makeup_eyelash_color).toDouble() / 255)
            val blue = (Color.blue(makeup_eyelash_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_eyelash_color"] = colors
        }
        //底色
        if (ta.hasValue(31)) {
            ta.getString(31)?.takeIf { it.isNotBlank() }?.let {
                // The foundation texture follows the same blank check as the other tex_ keys.
                paramMap["tex_foundation"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(33)) {
            val makeup_intensity_foundation = ta.getFloat(33, 0f).toDouble()
            paramMap["makeup_intensity_foundation"] = makeup_intensity_foundation
        }
        if (ta.hasValue(32)) {
            val makeup_foundation_color = ta.getColor(32, 0)
            val alpha = (Color.alpha(makeup_foundation_color).toDouble() / 255)
            val red = (Color.red(makeup_foundation_color).toDouble() / 255)
            val green = (Color.green(makeup_foundation_color).toDouble() / 255)
            val blue = (Color.blue(makeup_foundation_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_foundation_color"] = colors
        }
        if (ta.hasValue(32)) {
            val makeup_foundation_color = ta.getColor(32, 0)
            val alpha = (Color.alpha(makeup_foundation_color).toDouble() / 255)
            val red = (Color.red(makeup_foundation_color).toDouble() / 255)
            val green = (Color.green(makeup_foundation_color).toDouble() / 255)
            val blue = (Color.blue(makeup_foundation_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_foundation_color"] = colors
        }
        //阴影
        if (ta.hasValue(48)) {
            // Shadow reads a texture, an intensity and a single colour, with no second colour key.
            ta.getString(48)?.takeIf { it.isNotBlank() }?.let {
                paramMap["tex_shadow"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(50)) {
            val makeup_intensity_shadow = ta.getFloat(50, 0f).toDouble()
            paramMap["makeup_intensity_shadow"] = makeup_intensity_shadow
        }
        if (ta.hasValue(49)) {
            val makeup_shadow_color = ta.getColor(49, 0)
            val alpha = (Color.alpha(makeup_shadow_color).toDouble() / 255)
            val red = (Color.red(makeup_shadow_color).toDouble() / 255)
            val green = (Color.green(makeup_shadow_color).toDouble() / 255)
            val blue = (Color.blue(makeup_shadow_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_shadow_color"] = colors
        }
        //高光
        if (ta.hasValue(34)) {
            // Highlight follows the shadow pattern: a texture, an intensity and one colour, each
            // optional.
            ta.getString(34)?.takeIf { it.isNotBlank() }?.let {
                paramMap["tex_highlight"] = ViewHelper.ensureBundleSuffix(it)
            }
        }
        if (ta.hasValue(36)) {
            val makeup_intensity_highlight = ta.getFloat(36, 0f).toDouble()
            paramMap["makeup_intensity_highlight"] = makeup_intensity_highlight
        }
        if (ta.hasValue(35)) {
            val makeup_highlight_color = ta.getColor(35, 0)
            val alpha = (Color.alpha(makeup_highlight_color).toDouble() / 255)
            val red = (Color.red(makeup_highlight_color).toDouble() / 255)
            val green = (Color.green(makeup_highlight_color).toDouble() / 255)
            val blue = (Color.blue(makeup_highlight_color).toDouble() / 255)
            val colors: DoubleArray = doubleArrayOf(red.toDouble(), green.toDouble(), blue.toDouble(), alpha)
            paramMap["makeup_highlight_color"] = colors
        }
        // Recycled once after the last read. Any attribute read added below this line would hit a
        // recycled TypedArray and throw.
        ta.recycle();
    }

    /**
     * Copies the entries into this object's own map, so later puts or removes on the argument do
     * not reach it. Colour arrays stay shared. Name is empty and state and type are NONE, so only
     * the parameters carry information.
     */
    constructor(parameters : LinkedHashMap<String, Any>){
        this.paramMap.putAll(parameters)
        this.name = ""
        this.state = MakeupState.STATE_NONE
        this.type = MakeupType.TYPE_NONE
    }

    /**
     * Keeps type, name and state, and copies entries shallowly. Replacing an entry in either map
     * leaves the other alone, but writing into a shared DoubleArray changes both.
     */
    constructor(other: LookMakeup){
        this.type = other.type
        this.name = other.name
        this.state = other.state
        this.paramMap.putAll(other.paramMap)
    }

    /**
     * Compares only the parameter maps, ignoring name, type and state. DoubleArray values compare
     * by reference, so colour entries match only when both maps hold the same array objects, as a
     * copy and its source do.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookMakeup
        if (parameters != other.parameters) return false
        return true
    }

    /**
     * Hashes the same map equals compares, so equal presets hash alike. Colour arrays contribute
     * identity-based hashes.
     */
    override fun hashCode(): Int {
        return parameters.hashCode()
    }
}
