/*
 * Converts one raw parameter value to the type the makeup item expects and passes it on, with the
 * branch chosen by the constructor's integer. MakeupManager.valueSetters binds each instance to a
 * key. applyValue calls it with the stored value, or with null from resetAll. Every branch except
 * 8 and 17 turns null or an unexpected type into a default instead of a cast. Some branches call
 * one method, while others also keep the value in a field and pass it with its key string to f.
 */
package app.makeup

import app.util.ColorParser
import com.faceunity.core.model.makeup.a_2

// Applies one makeup parameter; the setter to use is selected by type.
class ValueSetter(val type: Int) : MakeupValueSetter {
    override fun apply(makeup: a_2, value: Any?) {
        when (type) {
            // A null value skips ColorParser and gives EMPTY_COLOR.
            0 -> makeup.G(
                (value?.let { ColorParser.parse(it) }) ?: MakeupManager.EMPTY_COLOR
            )

            1 -> makeup.u(
                (value?.let { ColorParser.parse(it) }) ?: MakeupManager.EMPTY_COLOR
            )

            // Numeric branches accept only Float and Double. An Int such as 1, a String or null
            // all become 0.0.
            2 -> makeup.H(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            // The color is kept in Q and also sent as an array under makeup_eye_color2. Branches 4
            // and 5 do the same with R and S.
            3 -> {
                val color = (value?.let { ColorParser.parse(it) }) ?: MakeupManager.EMPTY_COLOR
                makeup.Q = color
                makeup.f("makeup_eye_color2", color.toArray())
            }

            4 -> {
                val color = (value?.let { ColorParser.parse(it) }) ?: MakeupManager.EMPTY_COLOR
                makeup.R = color
                makeup.f("makeup_eye_color3", color.toArray())
            }

            5 -> {
                val color = (value?.let { ColorParser.parse(it) }) ?: MakeupManager.EMPTY_COLOR
                makeup.S = color
                makeup.f("makeup_eye_color4", color.toArray())
            }

            6 -> {
                // Blend types accept only Int, so a Double 2.0 gives 0. The local type shadows the
                // class's type, which already picked this branch.
                val type = if (value is Int) value else 0
                makeup.g0 = type
                makeup.f("blend_type_tex_eye", type)
            }

            7 -> {
                val type = if (value is Int) value else 0
                makeup.h0 = type
                makeup.f("blend_type_tex_eye2", type)
            }

            // null gives false, but a non-Boolean value such as 1 fails the cast with
            // ClassCastException.
            8 -> makeup.m(value as Boolean? ?: false)
            9 -> {
                val type = if (value is Int) value else 0
                makeup.i0 = type
                makeup.f("blend_type_tex_eye3", type)
            }

            10 -> {
                val type = if (value is Int) value else 0
                makeup.j0 = type
                makeup.f("blend_type_tex_eye4", type)
            }

            11 -> {
                val type = if (value is Int) value else 0
                makeup.k0 = type
                makeup.f("blend_type_tex_eyeLash", type)
            }

            12 -> {
                val type = if (value is Int) value else 0
                makeup.l0 = type
                makeup.f("blend_type_tex_eyeLiner", type)
            }

            13 -> makeup.p(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            14 -> {
                val type = if (value is Int) value else 0
                makeup.m0 = type
                makeup.f("blend_type_tex_blusher", type)
            }

            15 -> {
                val type = if (value is Int) value else 0
                makeup.n0 = type
                makeup.f("blend_type_tex_blusher2", type)
            }

            16 -> {
                val type = if (value is Int) value else 0
                makeup.o0 = type
                makeup.f("blend_type_tex_pupil", type)
            }

            // True only for a Double of exactly 1.0. null gives false, and an Int or Float fails
            // the cast.
            17 -> makeup.g((value as Double?) == 1.0)
            18 -> makeup.v(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            19 -> {
                // Unlike the blend branches, a Double is truncated here, so 2.7 gives 2.
                val type = when (value) {
                    is Int -> value
                    is Double -> value.toInt()
                    else -> 0
                }
                makeup.F = type
                makeup.f("brow_warp_type", type)
            }

            20 -> makeup.h(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            // Lip intensity, the same F that MakeupClearer(0) passes 0.0 to.
            21 -> makeup.F(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            22 -> makeup.s(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            23 -> makeup.r(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            24 -> makeup.x(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            25 -> makeup.y(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )

            else -> makeup.J(
                when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
            )
        }
    }
}
