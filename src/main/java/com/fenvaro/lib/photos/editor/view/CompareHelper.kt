package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The cutout tool's shape load handler: a load that fails ends as a load without result. */
class CompareHelper(private val fragment: CutoutFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        fragment.onCutoutLoaded(false)
    }
}
