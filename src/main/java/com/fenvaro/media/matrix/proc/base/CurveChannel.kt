package com.fenvaro.media.matrix.proc.base

/**
 * The channel a tone curve acts on: all three together, or red, green or blue alone.
 */
enum class CurveChannel {
    RGB,
    RED,
    GREEN,
    BLUE
}
