package com.fenvaro.media.matrix.proc.base

/**
 * A point of a tone curve: where it sits along the input (position, 0 to 1) and the curve's value
 * there (x). Points sort by position.
 */
class ControlPoint(@JvmField var position: Float, @JvmField var x: Float) : Comparable<ControlPoint> {
    override fun compareTo(other: ControlPoint): Int = position.compareTo(other.position)
}
