/*
 * Maps a fixed index to one texture, type, flag, intensity or color setting on an a_2 makeup.
 * Texture branches turn a string ending in .bundle into a BeautyDataPath and send the same object
 * under a tex_ key through i and into a matching field; any other value clears both. Color
 * branches go through ColorParser with MakeupManager.EMPTY_COLOR for null, and numeric branches
 * coerce to Int or Double with 0 as fallback. The lip type that index 0 stores in x is read by
 * index 17, so setting the type first changes where a later lip color goes.
 */
package makeup.setter

import app.makeup.MakeupValueSetter
import com.faceunity.core.model.makeup.a_2
import app.makeup.MakeupManager
import app.util.ColorParser
import bundle.BeautyDataPath

/** Applies one makeup option, chosen by [index], to the given makeup. */
class MakeupTextureSetter(val index: Int) : MakeupValueSetter {
    /**
     * Indices 0 to 28 are handled one by one, and every other index, negative ones included, sets
     * the color passed to o.
     */
    override fun apply(makeup: a_2, value: Any?) {
        when (index) {
            0 -> {
                // An Int is used as it is and a Double is truncated, so 7.0 and 7.6 both give lip
                // type 7, while other values give 0; the type is kept in x for index 17.
                val i = when (value) {
                    is Int -> value
                    is Double -> value.toInt()
                    else -> 0
                }
                makeup.x = i
                makeup.f("lip_type", i)
            }
            1 -> {
                // A String ending in .bundle, such as brow.bundle, becomes a BeautyDataPath;
                // brow.png, a non-String or null gives null and clears tex_brow and T together.
                // Indices 3 to 10, 12, 13, 15 and 16 follow the same rule with their own key and
                // field.
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_brow", tex)
                makeup.T = tex
            }
            2 -> {
                // Null gives false, and a non-Boolean value makes the cast throw
                // ClassCastException; index 14 does the same for D.
                val f = (value as Boolean?) ?: false
                makeup.n(f)
            }
            3 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_eye", tex)
                makeup.U = tex
            }
            4 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_eye2", tex)
                makeup.V = tex
            }
            5 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_eye3", tex)
                makeup.W = tex
            }
            6 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_eye4", tex)
                makeup.X = tex
            }
            7 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_pupil", tex)
                makeup.Y = tex
            }
            8 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_eyeLash", tex)
                makeup.Z = tex
            }
            9 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_eyeLiner", tex)
                makeup.a0 = tex
            }
            10 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_blusher", tex)
                makeup.b0 = tex
            }
            11 -> {
                // A Float is widened and a Double is kept, while an Int or null gives 0.0; indices
                // 22 and 26 convert the same way for H and E.
                val strength = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.l(strength)
            }
            12 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_blusher2", tex)
                makeup.c0 = tex
            }
            13 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_foundation", tex)
                makeup.d0 = tex
            }
            14 -> {
                val f = (value as Boolean?) ?: false
                makeup.D(f)
            }
            15 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_highlight", tex)
                makeup.e0 = tex
            }
            16 -> {
                val tex = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                // Unlike the other texture branches, the field is written before the i call, and
                // both receive the same object.
                makeup.f0 = tex
                makeup.i("tex_shadow", tex)
            }
            17 -> {
                // Lip type 7 also takes this color through C
                val asSame = makeup.x == 7
                // Null becomes MakeupManager.EMPTY_COLOR. Any other value goes through ColorParser.parse.
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                // After index 0 has set lip type 7, for example from 7.0, the color reaches both C
                // and A. For any other type only A changes, and C keeps the value it had before,
                // such as one set through index 18.
                if (asSame) makeup.C(item)
                makeup.A(item)
            }
            18 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                // This sets C alone, whatever the lip type; under type 7 a later index 17 call
                // overwrites it.
                makeup.C(item)
            }
            19 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.B(item)
            }
            20 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.t(item)
            }
            21 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.q(item)
            }
            22 -> {
                val intensity = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.H(intensity)
            }
            23 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                // j and k are the two colors that index 18 of MakeupBlendSetter resets together
                // with tex_blusher.
                makeup.j(item)
            }
            24 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.k(item)
            }
            25 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.w(item)
            }
            26 -> {
                makeup.E(
                    when (value) {
                        is Float -> value.toDouble()
                        is Double -> value
                        else -> 0.0
                    }
                )
            }
            27 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.z(item)
            }
            28 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.I(item)
            }
            else -> {
                // Null becomes MakeupManager.EMPTY_COLOR, as in the numbered branches.
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                // Because this is the fallback, an out-of-range index sets the color passed to o
                // without any error; index 22 of MakeupBlendSetter resets that color.
                makeup.o(item)
            }
        }
    }
}
