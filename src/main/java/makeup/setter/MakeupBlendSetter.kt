/*
 * Turns one incoming value into a single change on an a_2 makeup, where the change is picked by
 * the index fixed at construction. Each branch first coerces the value, to a color through
 * ColorParser, to a Double, an Int or a Boolean, with MakeupManager.EMPTY_COLOR, 0.0, 0 or false
 * as fallback. Many branches then write a field and send the same value under a string key through
 * f or i, so the two stay in step. Indices 17 to 28, except 20 and 25, ignore the value and reset
 * one whole part instead.
 */
package makeup.setter

import app.makeup.MakeupValueSetter
import com.faceunity.core.model.makeup.a_2
import app.makeup.MakeupManager
import app.util.ColorParser

/** Applies one makeup option, chosen by [index], to the given makeup; some indices reset a whole part. */
class MakeupBlendSetter(val index: Int) : MakeupValueSetter {
    /**
     * Each call handles one value and returns nothing, and values are coerced but never checked
     * against a range.
     */
    override fun apply(makeup: a_2, value: Any?) {
        when (index) {
            0 -> {
                // A null value skips ColorParser and uses MakeupManager.EMPTY_COLOR, while any
                // non-null value goes to ColorParser.parse as it is.
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.G(item)
            }
            1 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.u(item)
            }
            2 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.Q = item
                // The item is kept in Q, and its channels are sent under the eye color key, so both
                // stay in step.
                makeup.f("makeup_eye_color2", item.toArray())
            }
            3 -> {
                // Only Float and Double count here: a Float is widened, and an Int such as 1, a
                // String or null all give 0.0.
                val intensity = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.p(intensity)
            }
            4 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                // Same pattern as index 2, with R and makeup_eye_color3, and index 5 repeats it
                // with S and makeup_eye_color4.
                makeup.R = item
                makeup.f("makeup_eye_color3", item.toArray())
            }
            5 -> {
                val item = value?.let { ColorParser.parse(it) } ?: MakeupManager.EMPTY_COLOR
                makeup.S = item
                makeup.f("makeup_eye_color4", item.toArray())
            }
            6 -> {
                // as? Int keeps only a boxed Int, so a Double such as 2.0 gives 0 here, unlike the
                // fallback branch, which truncates Doubles; the same rule holds for every blend
                // type index.
                val type = value as? Int ?: 0
                makeup.g0 = type
                makeup.f("blend_type_tex_eye", type)
            }
            7 -> {
                val type = value as? Int ?: 0
                makeup.h0 = type
                makeup.f("blend_type_tex_eye2", type)
            }
            8 -> {
                // Null gives false, and any other non-Boolean value makes the cast throw
                // ClassCastException.
                makeup.m((value as Boolean?) ?: false)
            }
            9 -> {
                val type = value as? Int ?: 0
                makeup.i0 = type
                makeup.f("blend_type_tex_eye3", type)
            }
            10 -> {
                val type = value as? Int ?: 0
                makeup.j0 = type
                makeup.f("blend_type_tex_eye4", type)
            }
            11 -> {
                val type = value as? Int ?: 0
                makeup.k0 = type
                makeup.f("blend_type_tex_eyeLash", type)
            }
            12 -> {
                val type = value as? Int ?: 0
                makeup.l0 = type
                makeup.f("blend_type_tex_eyeLiner", type)
            }
            13 -> {
                val type = value as? Int ?: 0
                makeup.m0 = type
                makeup.f("blend_type_tex_blusher", type)
            }
            14 -> {
                // Index 14 and index 21 both drive v: here with the given amount, there with 0.0
                // as part of a reset.
                makeup.v(
                    when (value) {
                        is Float -> value.toDouble()
                        is Double -> value
                        else -> 0.0
                    }
                )
            }
            15 -> {
                val type = value as? Int ?: 0
                makeup.n0 = type
                makeup.f("blend_type_tex_blusher2", type)
            }
            16 -> {
                val type = value as? Int ?: 0
                makeup.o0 = type
                makeup.f("blend_type_tex_pupil", type)
            }
            17 -> {
                // Each reset sets the intensity to 0.0, sends the texture key as null through i,
                // nulls its field and sets its colors to MakeupManager.EMPTY_COLOR.
                makeup.F(0.0)
                makeup.i("tex_lip", null)
                makeup.w = null
                val none = MakeupManager.EMPTY_COLOR
                makeup.A(none)
                makeup.C(none)
                makeup.B(none)
                // Index 17 also clears the flags and the amount that MakeupTextureSetter sets
                // through n, D and E at its indices 2, 14 and 26.
                makeup.n(false)
                makeup.D(false)
                makeup.E(0.0)
            }
            18 -> {
                makeup.l(0.0)
                makeup.i("tex_blusher", null)
                makeup.b0 = null
                val none = MakeupManager.EMPTY_COLOR
                makeup.j(none)
                makeup.k(none)
            }
            19 -> {
                makeup.s(0.0)
                makeup.i("tex_eyeLiner", null)
                makeup.a0 = null
                makeup.t(MakeupManager.EMPTY_COLOR)
            }
            20 -> {
                // Null gives false without a cast, and a non-null value must be a Double: only
                // exactly 1.0 gives true, so 0.99 gives false and an Int 1 throws
                // ClassCastException.
                makeup.g(value != null && (value as Double) == 1.0)
            }
            21 -> {
                makeup.v(0.0)
                // All four eye textures are cleared, each key together with its field, but only
                // the color passed to u is reset.
                makeup.i("tex_eye", null)
                makeup.U = null
                makeup.i("tex_eye2", null)
                makeup.V = null
                makeup.i("tex_eye3", null)
                makeup.W = null
                makeup.i("tex_eye4", null)
                makeup.X = null
                makeup.u(MakeupManager.EMPTY_COLOR)
            }
            22 -> {
                makeup.p(0.0)
                makeup.i("tex_brow", null)
                makeup.T = null
                makeup.o(MakeupManager.EMPTY_COLOR)
            }
            23 -> {
                makeup.H(0.0)
                makeup.i("tex_pupil", null)
                makeup.Y = null
                makeup.G(MakeupManager.EMPTY_COLOR)
            }
            24 -> {
                makeup.r(0.0)
                makeup.i("tex_eyeLash", null)
                makeup.Z = null
                makeup.q(MakeupManager.EMPTY_COLOR)
            }
            25 -> {
                // Index 25 sets r from the value, and index 24 resets it to 0.0 along with
                // tex_eyeLash and the color passed to q.
                makeup.r(
                    when (value) {
                        is Float -> value.toDouble()
                        is Double -> value
                        else -> 0.0
                    }
                )
            }
            26 -> {
                makeup.x(0.0)
                makeup.i("tex_foundation", null)
                makeup.d0 = null
                makeup.w(MakeupManager.EMPTY_COLOR)
            }
            27 -> {
                makeup.y(0.0)
                makeup.i("tex_highlight", null)
                makeup.e0 = null
                makeup.z(MakeupManager.EMPTY_COLOR)
            }
            28 -> {
                makeup.J(0.0)
                // Here the field is nulled before the i call, the reverse of the other resets, and
                // both end up null.
                makeup.f0 = null
                makeup.i("tex_shadow", null)
                makeup.I(MakeupManager.EMPTY_COLOR)
            }
            else -> {
                // Any index outside 0 to 28, negative ones included, lands here. An Int is used as
                // it is and a Double is truncated toward zero, so 2.9 gives 2 and -1.5 gives -1;
                // anything else gives 0.
                makeup.F = when (value) {
                    is Int -> value
                    is Double -> value.toInt()
                    else -> 0
                }
                // The value sent under brow_warp_type is read back from F after the write, so the
                // key and the field hold the same number.
                makeup.f("brow_warp_type", makeup.F)
            }
        }
    }
}
