package app.media.pipeline

import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.media3.common.n_2
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.c0_2
import androidx.media3.transformer.AssetLoader
import androidx.media3.transformer.o0_2
import com.fenvaro.photos.gallery.data.store.StoreRefresher
import com.google.android.gms.internal.ads.Bj
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.HandlerWrapper
import mediautil.ListenerHolder
import java.util.concurrent.CopyOnWriteArraySet

class PipelineMessageHandler(
    private val target: Any,
    private val kind: Int
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        when (kind) {
            0 -> {
                // The step is looked up by message.what; a missing step, like an unknown arg1,
                // still counts as handled.
                val step = (target as Pipeline).steps.get(message.what) as PipelineStep?
                if (step != null) {
                    val arg1 = message.arg1
                    if (arg1 == 1) {
                        step.dispatchPrimary(message.obj)
                    } else if (arg1 == 2) {
                        step.dispatchSecondary(message.obj)
                    } else {
                        Log.w("Pipeline", "received unknown message! ${message.arg1}")
                    }
                }
                return true
            }
            1 -> {
                val transformer = target as o0_2
                // Once A is set only what 4 is processed; all other messages are consumed
                // unprocessed.
                if (!transformer.A || message.what == 4) {
                    var handled = true
                    try {
                        val what = message.what
                        // what 1 starts every loader in k, 2 queues obj into n, 3 calls f(), 4
                        // passes arg1 and obj to g(). Any other what returns false.
                        if (what != 1) {
                            if (what != 2) {
                                if (what != 3) {
                                    if (what == 4) {
                                        transformer.g(message.arg1, message.obj as ExportException)
                                    } else {
                                        handled = false
                                    }
                                } else {
                                    transformer.f()
                                }
                            } else {
                                transformer.n.add(message.obj as c0_2)
                                // The u flag sends e(3) only for the first queued item, not for
                                // each one.
                                if (!transformer.u) {
                                    transformer.j.e(3)
                                    transformer.u = true
                                }
                            }
                        } else {
                            val loaders = transformer.k
                            var i = 0
                            while (i < loaders.size) {
                                (loaders[i] as AssetLoader).start()
                                i++
                            }
                        }
                        return handled
                    } catch (exception: ExportException) {
                        transformer.g(2, exception)
                        return true
                    } catch (e: RuntimeException) {
                        transformer.g(2, ExportException.createForUnexpected(e))
                        return true
                    }
                }
                return true
            }
            2 -> {
                val refresher = target as StoreRefresher
                // Only what 134 refreshes, and it is dropped, not deferred, while
                // StoreRefresher.paused is set.
                if (message.what == 134 && !StoreRefresher.paused) {
                    refresher.callback.refresh()
                }
                return true
            }
            else -> {
                val listenerSet = target as Bj
                for (holder in listenerSet.c as CopyOnWriteArraySet<ListenerHolder>) {
                    if (!holder.released && holder.pending) {
                        val flags = holder.flagsBuilder.b()
                        // The builder and pending flag are reset before dispatch, so a holder is
                        // dispatched once per pending change.
                        holder.flagsBuilder = n_2(0)
                        holder.pending = false
                        (listenerSet.L as ListenerSet.IterationFinishedEvent<Any?>).invoke(holder.listener, flags)
                    }
                    // This check runs after each holder, so at least one holder is handled before
                    // the loop stops early on another queued message 1.
                    if ((listenerSet.K as HandlerWrapper).hasMessages(1)) {
                        return true
                    }
                }
                return true
            }
        }
    }
}
