package androidx.work.impl.constraints

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A flow over another, its values picked by kind: 1 hands on the time (epoch milliseconds) at
 * which each value came, as the video editor's refresh reads a sticker choice.
 */
class ChangeFlow(val source: Flow<*>, val kind: Int) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        when (kind) {
            1 -> source.collect { collector.emit(System.currentTimeMillis()) }
            else -> error("ChangeFlow: no kind $kind")
        }
    }
}

/**
 * The list kind of ChangeFlow: 3 hands on a list of rows only when it differs from the last one (Room
 * re-runs a query on every change to its table), as StickerViewModel's full list reads it.
 */
fun <T> ChangeFlow(source: Flow<List<T>>, kind: Int): Flow<List<T>> = when (kind) {
    3 -> source.distinctUntilChanged()
    else -> error("ChangeFlow: no kind $kind")
}
