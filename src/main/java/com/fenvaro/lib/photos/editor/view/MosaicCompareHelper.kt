package com.fenvaro.lib.photos.editor.view

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The mosaic tool's list refresh handler: a refresh that fails is logged, the list stays as it was. */
class MosaicCompareHelper(private val fragment: MosaicFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("MosaicFragment", "mosaic list refresh failed, " + fragment.unusedList.size + " kept", exception)
    }
}
