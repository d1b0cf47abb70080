/*
 * Applies one loosely typed value to a makeup object, with type choosing which setting it goes to.
 * Texture branches accept only a String ending in ".bundle", wrap it in a BeautyDataPath and pass
 * it under a "tex_" key and into a field; any other value passes null. Colour branches run
 * non-null values through ColorParser and use MakeupManager.EMPTY_COLOR for null. Numeric and
 * boolean branches coerce loosely, falling back to 0 or false. Branch 17 reads the lip type that
 * branch 10 stores, so the lip type must be applied before the lip colour.
 */
package app.makeup

import com.faceunity.core.model.makeup.a_2
import bundle.BeautyDataPath
import app.util.ColorParser

class MakeupSetter(val type: Int) : MakeupValueSetter {


    override fun apply(makeup: a_2, value: Any?) {
        when (type) {
            0 -> {
                // For example, "lip_a.bundle" becomes BeautyDataPath("lip_a.bundle"), while
                // "lip_a.png", 5 or null all become null.
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_lip", path)
                makeup.w = path
            }
            1 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_brow", path)
                makeup.T = path
            }
            2 -> {
                // Null becomes false; a non-null value that is not a Boolean throws
                // ClassCastException.
                makeup.n(value as Boolean? ?: false)
            }
            3 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_eye", path)
                makeup.U = path
            }
            4 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_eye2", path)
                makeup.V = path
            }
            5 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_eye3", path)
                makeup.W = path
            }
            6 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_eye4", path)
                makeup.X = path
            }
            7 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_pupil", path)
                makeup.Y = path
            }
            8 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_eyeLash", path)
                makeup.Z = path
            }
            9 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_eyeLiner", path)
                makeup.a0 = path
            }
            10 -> {
                // A Double is truncated, so 2.9 gives 2. A Float or Long is not matched and gives
                // 0.
                val packValue: Int = when (value) {
                    is Int -> value
                    is Double -> value.toInt()
                    else -> 0
                }
                // The stored lip type is read back by branch 17.
                makeup.x = packValue
                makeup.f("lip_type", packValue)
            }
            11 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_blusher", path)
                makeup.b0 = path
            }
            12 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_blusher2", path)
                makeup.c0 = path
            }
            13 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_foundation", path)
                makeup.d0 = path
            }
            14 -> {
                makeup.D(value as Boolean? ?: false)
            }
            15 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.i("tex_highlight", path)
                makeup.e0 = path
            }
            16 -> {
                var path = if (value is String && value.endsWith(".bundle")) {
                    BeautyDataPath(
                        value
                    )
                } else null
                makeup.f0 = path
                makeup.i("tex_shadow", path)
            }
            17 -> {
                // This is true only when branch 10 last set the lip type to 7. Otherwise only A
                // gets the colour.
                val isUseStableGloss = (makeup.x == 7)
                // Any non-null value, of any type, is handed to ColorParser.parse.
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                // Lip type 7 also takes the colour through C
                if (isUseStableGloss) {
                    makeup.C(color)
                }
                makeup.A(color)
            }
            18 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.C(color)
            }
            19 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.B(color)
            }
            20 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.t(color)
            }
            21 -> {
                // A Float of 0.5f becomes 0.5. An Int such as 1 is not matched and gives 0.0.
                val intensity = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                makeup.l(intensity)
            }
            22 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.q(color)
            }
            23 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.j(color)
            }
            24 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.k(color)
            }
            25 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.w(color)
            }
            26 -> {
                val intensity = when (value) {
                    is Float -> value.toDouble()
                    is Double -> value
                    else -> 0.0
                }
                // Coerced the same way as branch 21, so Int values give 0.0 here too.
                makeup.E(intensity)
            }
            27 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.z(color)
            }
            28 -> {
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.I(color)
            }
            else -> {
                // Every type outside 0 to 28, negatives included, lands here.
                val color = if (value != null) ColorParser.parse(value) else MakeupManager.EMPTY_COLOR
                makeup.o(color)
            }
        }
    }
}
