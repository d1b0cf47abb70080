package com.fenvaro.camera.makeup.sdk

/** The camera presenter's makeup callback: target and kind, as made (1). */
class MakeupCallback(val target: Any, val kind: Int)
