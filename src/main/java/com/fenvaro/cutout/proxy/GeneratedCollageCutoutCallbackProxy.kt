/*
 * Holds the host's callback; when it is null, cutout actions are skipped.
 */
package com.fenvaro.cutout.proxy

abstract class GeneratedCollageCutoutCallbackProxy {
    abstract val collageCutoutCallback: CollageCutoutCallback?
}
