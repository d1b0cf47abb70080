/*
 * Handles a message for the target that kind selects. Kind 1 turns message.what into calls on an
 * o0_2 and reports any failure back through its g method. Every other kind except 2 takes a Bj and
 * hands each ListenerHolder's pending flags to the set's EventDispatcher. Both branches report
 * most messages as handled.
 */
package app.media.pipeline

import androidx.media3.common.n_2
import androidx.media3.transformer.N
import androidx.media3.transformer.c0_2
import androidx.media3.transformer.g0_2
import androidx.media3.transformer.o0_2
import com.google.android.gms.internal.ads.Bj
import mediautil.EventDispatcher
import mediautil.HandlerWrapper
import mediautil.ListenerHolder
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The library copies that the minifier merged into PipelineMessageHandler: media3's
 * TransformerInternal and ListenerSet message handlers.
 * Nothing in the tree constructs PipelineMessageHandler with these kinds; they read the library's
 * private or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in PipelineMessageHandler.
 */
class PipelineMessageHandlerLibraryKinds(
    private val target: Any,
    private val kind: Int
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        when (kind) {
            1 -> {
                val transformer = target as o0_2
                // Once A is set, every message except what 4 is dropped but still reported as
                // handled, because it falls through to the return true below. A message with what
                // 4 always reaches g.
                if (!transformer.A || message.what == 4) {
                    var handled = true
                    try {
                        val what = message.what
                        // what 1 starts each loader in k, 2 queues obj into n, 3 calls f, and 4
                        // passes arg1 and obj to g. Any other what leaves handled false, so the
                        // message counts as unhandled.
                        if (what != 1) {
                            if (what != 2) {
                                if (what != 3) {
                                    if (what == 4) {
                                        transformer.g(message.arg1, message.obj as N)
                                    } else {
                                        handled = false
                                    }
                                } else {
                                    transformer.f()
                                }
                            } else {
                                transformer.n.add(message.obj as c0_2)
                                // The flag u lets j.e(3) run only on the first what-2 message.
                                // Later what-2 messages only add to n.
                                if (!transformer.u) {
                                    transformer.j.e(3)
                                    transformer.u = true
                                }
                            }
                        } else {
                            val loaders = transformer.k
                            var i = 0
                            while (i < loaders.size) {
                                (loaders[i] as g0_2).start()
                                i++
                            }
                        }
                        return handled
                    } catch (exception: N) {
                        transformer.g(2, exception)
                        return true
                    } catch (e: RuntimeException) {
                        transformer.g(2, N.createForUnexpected(e))
                        return true
                    }
                }
                return true
            }
            2 -> {
            }
            else -> {
                val listenerSet = target as Bj
                for (holder in listenerSet.c as CopyOnWriteArraySet<ListenerHolder>) {
                    // Released holders are skipped. A pending holder has its flags built, its
                    // builder replaced by a fresh n_2(0) and pending cleared before its listener
                    // is dispatched.
                    if (!holder.released && holder.pending) {
                        val flags = holder.flagsBuilder.b()
                        holder.flagsBuilder = n_2(0)
                        holder.pending = false
                        (listenerSet.L as EventDispatcher).dispatch(holder.listener, flags)
                    }
                    // If a what-1 message is already queued, the loop returns early. The remaining
                    // holders are left for that message's pass.
                    if ((listenerSet.K as HandlerWrapper).handler.hasMessages(1)) {
                        return true
                    }
                }
                return true
            }
        }
    }
}
