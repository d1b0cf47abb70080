/*
 * Maps a fixed index to one numeric setting on an a_2 makeup, or, for any index other than 0 to 5,
 * to the lip texture. Indices 0 to 5 convert the value to a Double and pass it to one of six
 * calls, and the last branch sends one path object to both the tex_lip key and field w.
 */
package makeup.setter

import app.makeup.MakeupValueSetter
import com.faceunity.core.model.makeup.a_2
import bundle.BeautyDataPath

/** Applies one intensity option, or the lip texture, chosen by [index], to the given makeup. */
class MakeupFloatSetter(val index: Int) : MakeupValueSetter {
    override fun apply(makeup: a_2, value: Any?) {
        when (index) {
            // Each numeric branch widens a Float, passes a Double through, and turns anything
            // else, null or an Int included, into 0.0.
            0 -> makeup.h(when (value) { is Float -> value.toDouble(); is Double -> value; else -> 0.0 })
            1 -> makeup.F(when (value) { is Float -> value.toDouble(); is Double -> value; else -> 0.0 })
            2 -> makeup.s(when (value) { is Float -> value.toDouble(); is Double -> value; else -> 0.0 })
            3 -> makeup.x(when (value) { is Float -> value.toDouble(); is Double -> value; else -> 0.0 })
            4 -> makeup.y(when (value) { is Float -> value.toDouble(); is Double -> value; else -> 0.0 })
            5 -> makeup.J(when (value) { is Float -> value.toDouble(); is Double -> value; else -> 0.0 })
            else -> {
                // Only a String ending in .bundle becomes a path, so lip.bundle is kept, while
                // lip.png or a non-String gives null, which clears tex_lip and w alike.
                val file = (value as? String)?.takeIf { it.endsWith(".bundle") }?.let(::BeautyDataPath)
                makeup.i("tex_lip", file)
                makeup.w = file
            }
        }
    }
}
