package androidx.privacysandbox.ads.adservices.java.internal

import android.content.Context
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import analytics.Analytics
import com.facebook.internal.f
import com.google.common.collect.T0_2
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import component.ComponentCreator
import component.ComponentKey
import consumers.ValueConsumer
import core.AppHandle
import elements.Element
import java.util.concurrent.Executor
import media.Bounds
import media.SampleTiming
import registry.RegistryComponent
import registry.RegistryEntry
import report.ErrorReport
import tabconfig.TabConfigureListener
import tasks.CompletionRelay
import tasks.TaskHandle
import timing.SampleTimeMapper
import tracking.TrackingSource
import transform.ValueTransformer
import app.dispatch.FilterItemBinding

/**
 * The library copies that the minifier merged into MultiTypeCallback: Guava's consumer, Facebook
 * core's error report, Firebase's heartbeat component and session encoder, media3's FLAC sample
 * number and ads-adservices-java's asListenableFuture.
 * Nothing in the tree constructs MultiTypeCallback with these kinds; they read the library's
 * private or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in MultiTypeCallback.
 */
class MultiTypeCallbackLibraryKinds(val target: Any, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    OnApplyWindowInsetsListener, TabConfigureListener, Listener, DialogDismissListener, j1, E0_2, ResultListener, f,
    ValueTransformer, SampleTimeMapper, ValueConsumer, InflateCallback, ComponentCreator {

    /**
     * Each element passed in is handed to the target's d method. A value that is not an Element
     * throws ClassCastException.
     */
    override fun accept(value: Any?) {
        val element = value as Element
        (target as T0_2).d(element)
    }

    /**
     * A report is written only when enabled is true and both its content and its time are present.
     * Any exception while building or writing it is swallowed, so a failure never reaches the
     * caller.
     */
    override fun g(enabled: Boolean) {
        val message = target as String
        if (enabled) {
            try {
                val report = ErrorReport(message)
                if (report.content != null && report.time != null) {
                    Analytics.writeReport(report.fileName, report.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * target is the key that qualifies which Executor is taken from the container. The other
     * dependencies are looked up by type.
     */
    override fun createComponent(container: FilterItemBinding): Any {
        return RegistryComponent(
            container.get(Context::class.java) as Context,
            (container.get(AppHandle::class.java) as AppHandle).key(),
            container.providerOf(ComponentKey.of(RegistryEntry::class.java)),
            container.lazyProviderOf(TrackingSource::class.java),
            container.getQualified(target as ComponentKey) as Executor
        )
    }

    /**
     * Converts a time in microseconds to a sample index: multiplying before dividing keeps
     * sub-second precision, e.g. 500_000 us at 44_100 samples per second gives 22_050. The result
     * is clamped to the range 0 through sampleCount - 1, so times before the start map to the
     * first sample and times past the end map to the last.
     */
    override fun scaleAndClamp(timeUs: Long): Long {
        val timing = target as SampleTiming
        return Bounds.clamp(timeUs * timing.sampleRate / 1_000_000L, 0L, timing.sampleCount - 1L)
    }

    /**
     * The session event is encoded to JSON, its type is logged under the EventGDTLogger tag, and
     * the JSON is returned as UTF-8 bytes.
     */
    override fun apply(value: Any?): Any {
        val event = value as SessionEvent
        val json = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: " + event.eventType.name)
        return json.toByteArray(Charsets.UTF_8)
    }

    /**
     * The returned string is only a debug label that CallbackToFutureAdapter shows when describing
     * the future. The completer is relayed through the task handle's completion callback.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val deferred = target as TaskHandle
        val cancellation = b_2(completer, deferred)
        deferred.onCompletion(true, CompletionRelay(cancellation, 1))
        return "Deferred.asListenableFuture"
    }

}
