package com.fenvaro.media.matrix.proc.base

/** The control points of the curves editor's curve; active while a finger is down on the curve view. */
class Points {
    @JvmField
    var active = false
}
