package com.fenvaro.lib.photos.editor.view

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The cutout background tool's list load handler: a load that fails is logged, its lists stay as they were. */
class CallbackDelegate(private val fragment: CutoutBackgroundFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("CutoutBackgroundFragment", "list load failed in " + fragment.fragmentTag, exception)
    }
}
