package com.fenvaro.ai.images.feature.detail

/**
 * The minifier's name for a step that the detail screen runs between registering its result
 * launchers. Nothing in the tree tells what it did, so it does nothing.
 */
internal object e {
    fun e_2() {}
}
