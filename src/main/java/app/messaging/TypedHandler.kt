/*
 * A Handler whose message routing is fixed by the type given at construction. The no-argument
 * constructor sets type 3 and binds to the calling thread's looper. Type 6 sends dispatch through
 * dispatchMessageDirect, an open hook that subclasses can override. Types 3, 4, 5 and 8 each
 * handle messages in their own way; every other type falls back to the base Handler.
 */
package app.messaging

import android.os.Handler
import android.os.Looper
import android.os.Message

import app.editor.EditableLayer
import app.editor.LayerFilterResult
import callback.CallbackMessage
import pair.ValuePair

open class TypedHandler : Handler {
    val type: Int

    companion object {
        const val NONE: Int = 0
    }

    /**
     * anonymousFlag is accepted but never read.
     */
    constructor(looper: Looper, type: Int, anonymousFlag: Boolean) : super(looper) {
        this.type = type
    }

    constructor(looper: Looper, type: Int) : super(looper) {
        this.type = type
        when (type) {
            1 -> Looper.getMainLooper()
            6 -> Looper.getMainLooper()
            7 -> Looper.getMainLooper()
            else -> Looper.getMainLooper()
        }
    }

    constructor(looper: Looper, callback: Handler.Callback, type: Int) : super(looper, callback) {
        this.type = type
    }

    constructor() : super() {
        this.type = 3
    }

    /**
     * By default this dispatches as the base Handler does; type 6 routes every message here.
     */
    open fun dispatchMessageDirect(msg: Message) {
        super.dispatchMessage(msg)
    }

    override fun dispatchMessage(msg: Message) {
        when (type) {
            6 -> dispatchMessageDirect(msg)
            else -> super.dispatchMessage(msg)
        }
    }

    override fun handleMessage(msg: Message) {
        when (type) {
            3 -> {
                if (msg != null) {
                    val obj = msg.obj
                    // Only message 1 carrying a ValuePair whose first item is a LayerFilterResult
                    // is handled. finish() runs even when the filter has no layer.
                    if (obj is ValuePair && 1 == msg.what && obj.first is LayerFilterResult) {
                        val filter = obj.first as LayerFilterResult
                        val bitmap = obj.second
                        val editableLayer: EditableLayer? = filter.layer
                        editableLayer?.onResult(bitmap)
                        filter.finish()
                    }
                }
            }

            4 -> {
                // Message 999 is skipped. Any other message whose obj is a Runnable runs it on
                // this handler's thread.
                if (msg != null && msg.what != 999) {
                    val obj = msg.obj
                    if (obj is Runnable) obj.run()
                }
            }

            5 -> {
                super.handleMessage(msg)
                // The base handling runs first, then a Runnable carried by message 1 is run.
                if (msg.what == 1) {
                    val obj = msg.obj
                    if (obj is Runnable) obj.run()
                }
            }

            8 -> {
                if (msg.what == 0) {
                    // A wrong obj type or an exception from the callback is caught and printed, so
                    // the looper keeps running.
                    try {
                        val excecute = msg.obj as CallbackMessage
                        excecute.callback?.onMessage(excecute.value)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                super.handleMessage(msg)
            }
        }
    }
}
