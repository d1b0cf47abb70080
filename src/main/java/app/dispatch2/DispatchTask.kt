/*
 * Runs one of five unrelated background jobs, chosen by the branch number given at construction,
 * and casts the four untyped slots to whatever that job needs. Branch 0 encodes an event for a
 * named transport backend and stores it through a guarded task, branch 1 writes a session's user
 * id, custom keys and rollout state to files, branch 2 finishes a batch of work items, branch 3
 * flushes and releases an audio track and counts down a shared executor, and any other value runs
 * a text-based event prediction. The slot contents must match the branch, since each cast throws
 * ClassCastException on a mismatch.
 */
package app.dispatch2

import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import androidx.work.impl.WorkDatabase
import androidx.work.impl.h
import audio.SharedExecutor
import com.facebook.appevents.r_2
import com.facebook.internal.y_2
import com.facebook.n_2
import common.AudioTrackConfig
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import encoding.EventEncoder
import event.EventPayload
import event.TransportContext
import app.identity.FileCloser
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import metadata.UserMetadata
import model.FeatureType
import model.ModelManager
import org.json.JSONObject
import playback.FlushRunnable
import prediction.PredictionHelper
import prediction.PredictionOwner
import prediction.Storage
import scheduling.StoreGuard
import app.events.StoreTask
import transport.TransportCallback
import userdata.UserDataJson
import userdata.ViewHostContext

/**
 * Nothing is checked at construction; a wrong combination of slots and branch fails only when
 * run() casts them.
 */
class DispatchTask(
    val first: Any?, val second: Any?,
    val third: Any?, val fourth: Any?,
    val branch: Int,
) : Runnable {

    override fun run() {
        when (branch) {
            0 -> {
                val context1 = second as TransportContext
                val transportName = context1.transportName
                val callback = third as TransportCallback

                val payload = fourth as EventPayload
                val runtime = first as TransportRuntime
                val logger = TransportRuntime.logger
                try {
                    // A null lookup means no backend is registered under this name, and the caller
                    // then gets an IllegalArgumentException through the callback instead of a
                    // throw.
                    val backend = runtime.registry.get(transportName)
                    if (backend == null) {
                        val error = "Transport backend '$transportName' is not registered"
                        logger.warning(error)
                        callback.complete(IllegalArgumentException(error))
                    } else {
                        // The backend encodes the payload first, and only the encoded event goes
                        // to the storing task under the runtime's guard; the callback gets null
                        // once runGuarded returns without throwing.
                        val event: EventPayload =
                            (backend as EventEncoder).encode(payload)
                        (runtime.guard as StoreGuard).runGuarded(StoreTask(runtime, 2, context1, event))
                        callback.complete(null)
                    }
                } catch (e: Exception) {
                    // Failures from lookup, encoding or the guarded store are logged and then
                    // passed to the callback.
                    logger.warning("Error scheduling event ${e.message}")
                    callback.complete(e)
                }
            }

            1 -> {
                val userMetadata = first as UserMetadata
                // The id is read without its mark, and a null id skips the user-data file
                // entirely.
                val userId =
                    (userMetadata.userId as AtomicMarkableReference<*>).reference as String?
                val sessionIdentifier = second as String
                val file_store = userMetadata.store as ViewHostContext
                if (userId != null) {
                    // the reference is read again for the value that gets written
                    val currentUserId =
                        (userMetadata.userId as AtomicMarkableReference<*>).reference as String?
                    val path =
                        file_store.fileStore.getFileInDir(sessionIdentifier, "user-data")

                    // Declared outside try so the finally block can close whatever was opened; it
                    // stays null if building the JSON or opening the stream fails.
                    var writer: BufferedWriter? = null
                    try {
                        val metadata: JSONObject = UserDataJson()
                        metadata.put("userId", currentUserId)
                        val json = metadata.toString()
                        writer = BufferedWriter(
                            OutputStreamWriter(
                                FileOutputStream(path),
                                ViewHostContext.charset
                            )
                        )
                        writer.write(json)
                        writer.flush()
                    } catch (exception: Exception) {
                        // A failed user-data write is only logged, and the keys and rollout steps
                        // below still run.
                        Log.w(
                            "FirebaseCrashlytics",
                            "Error serializing user metadata.",
                            exception
                        )
                    } finally {
                        FileCloser.close(writer, "Failed to close user metadata file.")
                    }
                }

                // An empty map causes no write at all.
                val keysAndValues = third as Map<String, String>
                if (!keysAndValues.isEmpty()) {
                    file_store.writeKeys(
                        sessionIdentifier,
                        keysAndValues,
                        false
                    )
                }

                val rolloutsState = fourth as List<Any?>
                if (!rolloutsState.isEmpty()) {
                    val rolloutStateFile =
                        file_store.fileStore.getFileInDir(sessionIdentifier, "rollouts-state")
                    if (rolloutsState.isEmpty()) {
                        ViewHostContext.discardEmptyFile(
                            rolloutStateFile, "Rollout state is empty for session: "
                                    + sessionIdentifier
                        )
                    } else {
                        var writer: BufferedWriter? = null
                        try {
                            // Serialization runs before the file is opened, so a failure there
                            // leaves writer null.
                            val rolloutsStateJson: String =
                                ViewHostContext.rolloutsToJson(rolloutsState)
                            writer = BufferedWriter(
                                OutputStreamWriter(
                                    FileOutputStream(rolloutStateFile),
                                    ViewHostContext.charset
                                )
                            )
                            writer.write(rolloutsStateJson)
                            writer.flush()
                        } catch (exception: Exception) {
                            Log.w(
                                "FirebaseCrashlytics", "Error serializing rollouts state.",
                                exception
                            )
                            // After a failed serialization or write the file is passed to
                            // discardFile, and the close in finally still runs.
                            ViewHostContext.discardFile(rolloutStateFile)
                        } finally {
                            FileCloser.close(writer, "Failed to close rollouts state file.")
                        }
                    }
                }
            }

            2 -> {
                // Every item receives the value a from second before the whole list, together with
                // third and fourth, is passed to h.b.
                val completedTasks = first as List<androidx.work.impl.f>
                val it = completedTasks.iterator()
                while (it.hasNext()) {
                    it.next().e((second as androidx.work.impl.model.g_2).a)
                }
                h.b(
                    third as androidx.work.b_2, fourth as WorkDatabase, completedTasks
                )
            }

            3 -> {
                val audioTrack = first as AudioTrack
                val eventDispatcher = second as r_2?
                val eventHandler = third as Handler?
                val listener = fourth as AudioTrackConfig?
                try {
                    // flush runs before release, and the finally block runs even if either throws,
                    // so the notification and the count below are never skipped.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The runnable is posted only when a dispatcher was given and the handler's
                    // looper thread is still alive, so nothing is queued to a finished thread.
                    if (eventDispatcher != null && eventHandler!!.looper.thread.isAlive) {
                        eventHandler.post(FlushRunnable(24, eventDispatcher, listener))
                    }

                    // activeCount changes only under SharedExecutor.lock; when this release takes
                    // it from 1 to 0, the executor is shut down and its reference cleared.
                    synchronized(SharedExecutor.lock) {
                        SharedExecutor.activeCount--
                        if (SharedExecutor.activeCount == 0) {
                            SharedExecutor.executor!!.shutdown()
                            SharedExecutor.executor = null
                        }
                    }
                }
            }

            else -> {
                val eventLogger = first as JSONObject
                val buttonText = second as String
                val activity = third as PredictionOwner
                val viewName = fourth as String

                // No work is done once the crash shield has flagged PredictionOwner.
                if (CrashShieldHandler.isObjectCrashing(PredictionOwner::class.java)) {
                    return
                }

                try {
                    val language = y_2.t(n_2.a()).lowercase(Locale.getDefault())
                    val dense =
                        PredictionHelper.denseFeatures(language, eventLogger)

                    val textFeature = PredictionHelper.textFeature(
                        buttonText,
                        activity.context, language
                    )
                    // Without dense features the model is not called and nothing is stored.
                    if (dense != null) {
                        val arr = ModelManager.predict(
                            FeatureType.MTML_APP_EVENT_PREDICTION, arrayOf(
                                dense
                            ), arrayOf(
                                textFeature
                            )
                        )
                        if (arr != null) {
                            // Only the first result is used; it is stored under viewName for every
                            // label, while storePrediction runs only for labels other than
                            // "other".
                            val `val` = arr[0]
                            Storage.put(viewName, `val`)
                            if (`val` != "other") {
                                PredictionHelper.storePrediction(
                                    `val`,
                                    buttonText,
                                    dense
                                )
                            }
                        }
                    }
                } catch (_: Exception) {
                } catch (throwable: Throwable) {
                    // Ordinary exceptions are dropped silently; other throwables are reported to
                    // the crash shield for PredictionOwner.
                    CrashShieldHandler.handleThrowable(throwable, PredictionOwner::class.java)
                }
            }

        }

    }
}
