package app.makeup

import com.faceunity.core.model.makeup.a_2

/** Writes one makeup value onto the makeup item. */
interface MakeupValueSetter {
    fun apply(makeup: a_2, value: Any?)
}
