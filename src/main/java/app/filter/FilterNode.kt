package app.filter

import android.content.Context
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.ColorAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.g_2
import com.fenvaro.media.matrix.proc.algorithms.m_2
import com.fenvaro.media.matrix.proc.algorithms.p_2
import com.fenvaro.media.matrix.proc.algorithms.q_2
import com.fenvaro.media.matrix.proc.algorithms.r_2
import com.fenvaro.media.matrix.proc.algorithms.w_2

/**
 * One filter of a FilterEditor's chain: its type, its current value and the image-processing
 * algorithm that does its work.
 */
class FilterNode(val type: FilterType, context: Context) {
    var value = 0f

    var curves: Array<Any?> = arrayOfNulls(3)

    val algorithm: Algorithm? = when (type) {
        FilterType.ORIGINAL -> null
        FilterType.VIGNETTE -> g_2()
        FilterType.SKETCH -> m_2()
        FilterType.LUT -> p_2()
        FilterType.MOSAIC -> q_2()
        FilterType.GRAIN -> r_2()
        FilterType.W_BALANCE -> w_2()
        else -> ColorAlgorithm(type.name)
    }

    /** Stores the value on the node and hands it to the algorithm as its intensity. */
    fun updateValue(node: FilterNode, newValue: Float) {
        node.value = newValue
        node.algorithm?.c?.setFloat("intensity", newValue)
    }

    fun setLensBlur(strength: Float, radius: Float, mode: Float, x: Float, y: Float) {
        value = strength
        algorithm?.c?.apply {
            setFloat("intensity", strength)
            setFloat("radius", radius)
            setFloat("blurMode", mode)
            setFloat("pointX", x)
            setFloat("pointY", y)
        }
    }

    /** Keeps the curve tables and hands them to the algorithm, which maps the pixels through them. */
    fun setCurves(red: Any?, green: Any?, blue: Any?) {
        curves = arrayOf(red, green, blue)
        (algorithm as? ColorAlgorithm)?.curves = curves
    }
}
