/*
 * Adapts an ActionCallback or AdCallback to ResultHandler by storing it in function; onResult
 * invokes it as an ActionCallback, and status changes are ignored.
 */
package app.callback

import function.ActionCallback
import function.AdCallback
import kotlin.jvm.internal.n_2
import handler.ResultHandler

class FunctionAdapter : ResultHandler {

    constructor(callback: ActionCallback) { function = callback as n_2 }

    constructor(produceNewData: AdCallback) { function = produceNewData as n_2 }

    @JvmField
    val function: n_2

    override fun onResult() { (function as ActionCallback).invoke() }

    override fun onStatus(newStatus: Boolean) {}
}
