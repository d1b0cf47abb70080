/*
 * An event-store task whose members each cast the three held values (first, second, third) to the
 * types they expect, so the values given at construction must match the member that is called.
 * apply() works on a SQLite database or cursor: kind 3 inserts one event with its transport
 * context, payload chunks and metadata; kind 4 turns event rows into PersistedEvents; any other
 * kind groups dropped-event counts by log source and builds client metrics. provide() stores an
 * event in a transaction and then schedules its upload. create() builds track candidates, b()
 * launches a coroutine job or runs an action with a cancel flag, and dispatch() and then() hand
 * work on or complete a task source.
 */
package app.events

import android.util.Log
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import java.util.Arrays
import java.util.Collections
import metrics.DropReason
import app.editor.priority.PriorityMapping
import store.SQLiteEventStore
import store.StoreFunction
import app.provider.PayloadProvider
import transport.EncodedPayload
import transport.Event
import transport.TransportContext
import android.database.Cursor
import androidx.appcompat.app.o_2
import androidx.concurrent.futures.i_2
import androidx.concurrent.futures.k_2
import androidx.media3.common.c0_2
import androidx.media3.common.m0_2
import androidx.media3.transformer.MultiRunnable
import androidx.work.m_2
import androidx.work.s_2
import androidx.work.t_2
import com.google.android.material.datepicker.TargetActionRunnable
import com.google.common.collect.U0_2
import com.google.common.util.concurrent.p_2
import coroutine.ExecutionContext
import encoding.Encoding
import functions.BinaryFunction
import holder.ValueHolder
import install.InstallSession
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import lambdas.SuspendBlock
import launch.Job
import launch.JobKey
import launch.Launcher
import launch.StartMode
import logging.Logger
import metrics.ClientMetrics
import metrics.DroppedEvent
import metrics.GlobalMetrics
import metrics.LogSourceMetrics
import metrics.StorageMetrics
import metrics.TimeWindow
import player.Checkpoint
import player.PlaybackController
import runner.TaskRunnable
import store.EventStoreConfig
import store.PersistedEvent
import taskutil.TaskResults
import tasks.CompletionSource
import tasks.ListFactory
import tasks.ResultTask
import tasks.TaskContinuation
import tasks.WorkTask
import transport.EventBuilder

/**
 * The library copies the minifier merged into StoreTask: the transport runtime's event store, its
 * insert of one event with its payload chunks and metadata (kind 3, SQLiteEventStore's persist), and
 * its store-then-schedule of an event (kind 2, which only app.dispatch2.DispatchTask builds: a library
 * copy itself, which nothing constructs; its StoreTask(..., 3, ...) names kind 3, now here). Nothing
 * else constructs these kinds; they read the library's private members, so the file stays out of
 * the build.
 *
 * The kinds that an earlier pass removed from StoreTask stand here too, their lines as in the first
 * commit, inside the members and branches that dispatch them: datatransport's metrics and
 * dropped-event readers, media3's track candidates and playback dispatch, WorkManager's coroutine
 * launch and concurrent-futures completer, and Play Core's install task continuation.
 */
@Suppress("UNCHECKED_CAST")
class StoreTaskLibraryKinds(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : PayloadProvider,
    StoreFunction,
    TaskContinuation,
    k_2,
    ListFactory {

    /**
     * The input is the open database for kind 3 and a query cursor for the others. Kind 4 fills
     * the list in second and falls through to return null.
     */
    override fun apply(input: Any?): Any? {
        val events = first
        val args1 = second
        val extras = third
        when (kind) {
            3 -> {
                // stores one event, its payload chunks and its metadata
                val database = input as SQLiteDatabase
                val store = events as SQLiteEventStore
                // The database size is page_count times page_size: 250 pages of 4096 bytes give
                // 1,024,000 bytes. At or past maxStorageSizeBytes the event is recorded as dropped
                // with CACHE_FULL, and -1 is returned with nothing inserted.
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val maxSize = config.maxStorageSizeBytes
                val event = args1 as Event
                val transportName = event.transportName
                if (dbSize >= maxSize) {
                    store.recordLogEventDropped(1L, DropReason.CACHE_FULL, transportName)
                    return -1L
                }
                val transportContext = extras as TransportContext
                // An existing transport-context row is reused. Otherwise a row is inserted with
                // next_request_ms set to 0 and with Base64 extras only when extras exist, and the
                // new row id becomes context_id.
                val existingId = SQLiteEventStore.getTransportContextId(database, transportContext)
                val contextId: Long
                if (existingId != null) {
                    contextId = existingId
                } else {
                    val values = ContentValues()
                    values.put("backend_name", transportContext.backendName)
                    values.put("priority", PriorityMapping.toValue(transportContext.priority))
                    values.put("next_request_ms", 0)
                    val extrasBytes = transportContext.extras
                    if (extrasBytes != null) {
                        values.put("extras", Base64.encodeToString(extrasBytes, 0))
                    }
                    contextId = database.insert("transport_contexts", null, values)
                }
                val payload: EncodedPayload = event.encodedPayload
                val payloadBytes = payload.bytes
                val maxBlobSize = config.maxBlobSizePerRow
                // A payload up to maxBlobSizePerRow bytes is kept in the events row. A larger one
                // leaves an empty payload there and is written to event_payloads after the event
                // row, since the chunks need its id.
                val inline = payloadBytes.size <= maxBlobSize
                val values = ContentValues()
                values.put("context_id", contextId)
                values.put("transport_name", transportName)
                values.put("timestamp_ms", event.eventMillis)
                values.put("uptime_ms", event.uptimeMillis)
                values.put("payload_encoding", payload.encoding.name)
                values.put("code", event.code)
                values.put("num_attempts", 0)
                values.put("inline", inline)
                values.put("payload", if (inline) payloadBytes else ByteArray(0))
                values.put("product_id", event.productId)
                values.put("pseudonymous_id", event.pseudonymousId)
                values.put("experiment_ids_clear_blob", event.experimentIdsClear)
                values.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted)
                val eventId = database.insert("events", null, values)
                if (!inline) {
                    // payloads larger than one row are split into numbered chunks
                    val chunkCount = Math.ceil(payloadBytes.size.toDouble() / maxBlobSize).toInt()
                    for (chunk in 1..chunkCount) {
                        val chunkBytes = Arrays.copyOfRange(
                            payloadBytes,
                            (chunk - 1) * maxBlobSize,
                            Math.min(chunk * maxBlobSize, payloadBytes.size)
                        )
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", eventId)
                        chunkValues.put("sequence_num", chunk)
                        chunkValues.put("bytes", chunkBytes)
                        database.insert("event_payloads", null, chunkValues)
                    }
                }
                // Each metadata entry becomes its own row keyed by the new event id. Keys and
                // values are cast to String, so any other type throws ClassCastException.
                for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", eventId)
                    metadataValues.put("name", entry.key as String)
                    metadataValues.put("value", entry.value as String)
                    database.insert("event_metadata", null, metadataValues)
                }
                // The result is the new event's row id, which provide() casts to Long.
                return eventId
            }

            4 -> {
                val tCursor = (input as Cursor)
                val sqLiteEventStore = (events as SQLiteEventStore)

                while (tCursor.moveToNext()) {

                    // Columns are read by position: 0 id, 1 transport name, 2 event ms, 3 uptime
                    // ms, 4 encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                    // pseudonymous id, 10 and 11 experiment-id blobs. The query behind the cursor
                    // must select them in exactly this order.
                    val id = tCursor.getLong(0)

                    val inline = tCursor.getInt(7) != 0

                    val builder = EventBuilder()

                    builder.metadata = HashMap()
                    // A null transport name throws NullPointerException and ends the whole read,
                    // so events after it are not added.
                    builder.transportName = tCursor.getString(1)
                        ?: throw java.lang.NullPointerException("Null transportName")

                    builder.eventMillis = tCursor.getLong(2)
                    builder.uptimeMillis = tCursor.getLong(3)
                    if (inline) {
                        val string = tCursor.getString(4)
                        // A null encoding name falls back to the store's default encoding.
                        val encoding = if (string == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(string)
                        val blob = tCursor.getBlob(5)
                        builder.encodedPayload = EncodedPayload(encoding, blob)
                    } else {
                        val string2 = tCursor.getString(4)
                        val encoding2 = if (string2 == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(string2)

                        // The payload is rebuilt from its chunks ordered by sequence_num. The
                        // total length is summed first, and each chunk is then copied at the
                        // running offset: chunks of 1000, 1000 and 500 bytes land at 0, 1000 and
                        // 2000.
                        val query = sqLiteEventStore.getDatabase().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null as String?,
                            null as String?,
                            "sequence_num"
                        )

                        val blob = try {
                            val arrayList = ArrayList<ByteArray>()
                            var i2 = 0

                            while (query.moveToNext()) {
                                val blob2 = query.getBlob(0)
                                arrayList.add(blob2)
                                i2 += blob2.size
                            }

                            val bArr = ByteArray(i2)

                            var i4 = 0
                            var index = 0
                            while (true) {
                                val size = arrayList.size
                                if (i4 >= size) {
                                    break
                                }
                                val bArr2 = arrayList[i4]
                                System.arraycopy(bArr2, 0, bArr, index, bArr2.size)
                                index += bArr2.size
                                i4 += 1
                            }
                            bArr
                        } finally {
                            query.close()
                        }


                        builder.encodedPayload = EncodedPayload(encoding2, blob)
                    }
                    // Nullable columns are set only when they are not NULL, so the builder keeps
                    // its own values for the rest.
                    if (!tCursor.isNull(6)) {
                        builder.code = tCursor.getInt(6)
                    }
                    if (!tCursor.isNull(8)) {
                        builder.productId = tCursor.getInt(8)
                    }
                    if (!tCursor.isNull(9)) {
                        builder.pseudonymousId = tCursor.getString(9)
                    }
                    if (!tCursor.isNull(10)) {
                        builder.experimentIdsClear = tCursor.getBlob(10)
                    }
                    if (!tCursor.isNull(11)) {
                        builder.experimentIdsEncrypted = tCursor.getBlob(11)
                    }
                    val event = builder.build()
                    // Every event is paired with the same transport context from third and
                    // appended, in cursor order, to the list in second.
                    val transportContext = extras as TransportContext
                    val persistedEvent = PersistedEvent(id, transportContext, event)
                    val argList = args1 as ArrayList<PersistedEvent>
                    argList.add(persistedEvent)
                }
            }

            else -> {
                val cursor = input as Cursor
                val sqLiteEventStore = events as SQLiteEventStore

                val certificatedApps = args1 as (HashMap<String, ArrayList<DroppedEvent>>)
                while (true) {
                    if (!cursor.moveToNext()) {
                        break
                    }
                    val logSource = cursor.getString(0)
                    val intValue = cursor.getInt(1)
                    // The stored number is compared against each DropReason in turn. A number that
                    // matches none is logged as a warning and treated as REASON_UNKNOWN.
                    var reason = DropReason.REASON_UNKNOWN
                    if (intValue != reason.number) {
                        reason = DropReason.MESSAGE_TOO_OLD
                        if (intValue != reason.number) {
                            reason = DropReason.CACHE_FULL
                            if (intValue != reason.number) {
                                reason = DropReason.PAYLOAD_TOO_BIG
                                if (intValue != reason.number) {
                                    reason = DropReason.MAX_RETRIES_REACHED
                                    if (intValue != reason.number) {
                                        reason = DropReason.INVALID_PAYLOD
                                        if (intValue != reason.number) {
                                            reason = DropReason.SERVER_ERROR
                                            if (intValue != reason.number) {
                                                Logger.warn(
                                                    intValue,
                                                    "SQLiteEventStore",
                                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN"
                                                )
                                                reason = DropReason.REASON_UNKNOWN
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val eventCount = cursor.getLong(2)
                    // Counts are grouped by log source: a source seen for the first time gets an
                    // empty list, so repeated sources collect several DroppedEvents in cursor
                    // order.
                    if (certificatedApps.containsKey(logSource)) {

                        val entry = certificatedApps[logSource] as ArrayList<DroppedEvent>
                        entry.add(
                            DroppedEvent(
                                eventCount,
                                reason
                            )
                        )

                    } else {
                        certificatedApps[logSource] = ArrayList()
                        val entry = certificatedApps[logSource] as ArrayList<DroppedEvent>
                        entry.add(
                            DroppedEvent(
                                eventCount,
                                reason
                            )
                        )
                    }
                }

                val entryList = certificatedApps.entries
                val metricsBuilder = extras as androidx.work.impl.model.f

                // One LogSourceMetrics per source goes into the builder's y list, in HashMap
                // iteration order rather than cursor order.
                for ((key, value) in entryList) {
                    val backendName = key
                    val apps = Collections.unmodifiableList(value)
                    val sourceMetrics = LogSourceMetrics(backendName, apps)
                    val argList = metricsBuilder.y as ArrayList<LogSourceMetrics>
                    argList.add(sourceMetrics)
                }

                val now = sqLiteEventStore.clock.getTime()

                val sqLiteDatabase = sqLiteEventStore.getDatabase()
                // The last metrics upload time is read inside a transaction, and the time window
                // runs from that moment to the clock's now.
                sqLiteDatabase.beginTransaction()
                val timeWindow = try {

                    val query = sqLiteDatabase.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    )
                    val window = try {

                        query.moveToNext()
                        val lastUploadMs = query.getLong(0)
                        TimeWindow(lastUploadMs, now)
                    } finally {
                        query.close()
                    }
                    sqLiteDatabase.setTransactionSuccessful()
                    window
                } finally {
                    sqLiteDatabase.endTransaction()
                }
                metricsBuilder.x = timeWindow

                val pageCount = sqLiteEventStore.getDatabase().compileStatement("PRAGMA page_count")
                    .simpleQueryForLong()
                val dbSize = sqLiteEventStore.getDatabase().compileStatement("PRAGMA page_size")
                    .simpleQueryForLong() * pageCount

                // The limit comes from the default config, not from the store's own config as in
                // kind 3.
                val maxSize = EventStoreConfig.DEFAULT.maxStorageSizeBytes

                val storageMetrics = StorageMetrics(dbSize, maxSize)
                metricsBuilder.G = GlobalMetrics(storageMetrics)
                metricsBuilder.H = sqLiteEventStore.sourceNameProvider.get() as String
                // ClientMetrics is built from the builder's four fields, with the source list
                // wrapped as unmodifiable.
                val clientMetrics = ClientMetrics(
                    metricsBuilder.x as TimeWindow,
                    Collections.unmodifiableList(metricsBuilder.y as ArrayList<LogSourceMetrics>),
                    metricsBuilder.G as GlobalMetrics,
                    metricsBuilder.H as String
                )

                return clientMetrics

            }
        }
        return null
    }

    /**
     * first carries the event store and the scheduler, second the transport context, and third the
     * event.
     */
    override fun provide(): Any? {
        val extras = first as EventUploader
        val sqLiteEventStore = extras.eventStore as SQLiteEventStore
        val packet = second as TransportContext
        val args1 = third as Event

        val tag = "TRuntime.".plus("SQLiteEventStore")
        // The debug message is built only when the TRuntime.SQLiteEventStore tag is loggable at
        // level 3, which is Log.DEBUG.
        if (Log.isLoggable(tag, 3)) {
            val message =
                "Storing event with priority=" + packet.priority + ", name=" + args1.transportName + " for destination " + packet.backendName
            Log.d(tag, message)
        }

        // The returned row id is cast to Long and not used. Scheduling comes only after this call
        // returns, so an exception thrown here skips it.
        sqLiteEventStore.runInTransaction(StoreTask(sqLiteEventStore, 3, args1, packet)) as Long

        val workScheduler = extras.workScheduler

        workScheduler.schedule(packet, 1, false)

        return null
    }

    /**
     * Builds kind 7, the coroutine launch in b(): first is the execution context, second the start
     * mode, and third the block.
     */
    constructor(context: ExecutionContext, start: StartMode, block: BinaryFunction) : this(
        context,
        7,
        start,
        block as SuspendBlock
    )

    override fun create(
        i: Int,
        group: c0_2,
        iss: IntArray
    ): U0_2<TrackCandidate> {
        // One candidate is built for each j below group.a, with iss[j] as its support value, so
        // iss needs at least group.a entries.
        val builder = U0_2.builder<TrackCandidate>()
        for (j in 0 until group.a) {
            val support = iss[j]
            val useSecondaryEditPlayer = second as String
            val assFontFilePath = third as String
            val tracks = first as SelectionParameters
            builder.d(
                TrackCandidate(
                    i, group, j, tracks, support, useSecondaryEditPlayer, assFontFilePath
                )
            )
        }
        return builder.b()
    }


    override fun b(completer: i_2): Any? {
        when (kind) {
            7 -> {
                val jobKey = JobKey.KEY
                val context = first as ExecutionContext
                val job = context.get(jobKey) as Job
                // The runnable is registered on the completer's listener list, when there is one,
                // before the launch; with no list it is not registered at all. The launch result
                // is returned.
                val cancelJob = MultiRunnable(job, 2)
                val directExecutor = m_2.INSTANCE
                val listeners = completer.c
                listeners?.f(cancelJob, directExecutor)
                val scope = Launcher.scopeOf(context)
                val block = t_2(third as BinaryFunction, completer, null)
                return Launcher.launch(scope, null, second as StartMode, block, 1)
            }

            else -> {
                // The AtomicBoolean is shared between the listener registered on the completer and
                // the TaskRunnable handed to first's executor. The label in second is returned
                // without waiting for the runnable.
                val atomicBoolean = AtomicBoolean(false)

                val cancelListener = s_2(atomicBoolean, 0)
                val directExecutor = m_2.INSTANCE

                val listeners = completer.c
                listeners?.f(cancelListener, directExecutor)

                val runnable = TaskRunnable(atomicBoolean, 7, completer, third as Action)
                (first as o_2).execute(runnable)
                return (second as String)
            }
        }
    }

    fun dispatch() {
        val controller = first as PlaybackController
        val executor: Executor = second as p_2
        val parameters = third as m0_2
        // A deferred controller has the parameters posted to the executor and a checkpoint marked.
        // Otherwise handle() runs on the calling thread.
        if (controller.deferred) {
            executor.execute(TargetActionRunnable(parameters, 12))
            Checkpoint.mark()
        } else {
            controller.handle()
        }
    }

    override fun then(task: WorkTask): Any? {
        // A successful task passes its result on, and a failed one its exception. A task with
        // neither completes the install session's task with null only when the flag in second was
        // already set, since getAndSet(true) returns the old value; the first such call only sets
        // the flag. A completed task is returned in every case.
        val succeeded = task.isSuccessful()
        val source = first as CompletionSource
        if (succeeded) {
            source.setResult(task.getResult())
        } else if (task.getException() != null) {
            source.setError(task.getException())
        } else if ((second as AtomicBoolean).getAndSet(true)) {
            val action = (third as ValueHolder)
            val session = action.value as InstallSession
            (session.task as ResultTask).complete(null)
        }
        return TaskResults.completed(null)
    }
}
