package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The tools' coroutine exception handler (the cutout, free background and layouts tools each hold
 * one): in the cutout tool a shape load that fails ends as a load without result; elsewhere the
 * failed job just ends.
 */
class CompareHelper(private val fragment: Any) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        (fragment as? CutoutFragment)?.onCutoutLoaded(false)
    }
}
