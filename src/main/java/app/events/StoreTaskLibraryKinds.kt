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

/**
 * The library copies the minifier merged into StoreTask: the transport runtime's event store, its
 * insert of one event with its payload chunks and metadata (kind 3, SQLiteEventStore's persist), and
 * its store-then-schedule of an event (kind 2, which only app.dispatch2.DispatchTask builds: a library
 * copy itself, which nothing constructs; its StoreTask(..., 3, ...) names kind 3, now here). Nothing
 * else constructs these kinds; they read the library's private members, so the file stays out of
 * the build.
 */
@Suppress("UNCHECKED_CAST")
class StoreTaskLibraryKinds(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : PayloadProvider,
    StoreFunction {

    override fun apply(input: Any?): Any? {
        val events = first
        val args1 = second
        val extras = third
        when (kind) {
            3 -> {
                // stores one event, its payload chunks and its metadata
                val database = input as SQLiteDatabase
                val store = events as SQLiteEventStore
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val maxSize = config.maxStorageSizeBytes
                val event = args1 as Event
                val transportName = event.transportName
                // Size is page_size times page_count, for example 4096 × 250 = 1,024,000 bytes. At
                // or over the limit nothing is inserted, the drop is recorded as CACHE_FULL, and
                // -1 is returned in place of a row id.
                if (dbSize >= maxSize) {
                    store.recordLogEventDropped(1L, DropReason.CACHE_FULL, transportName)
                    return -1L
                }
                val transportContext = extras as TransportContext
                // An existing transport context row is reused. A new one starts with
                // next_request_ms 0, and extras are stored as Base64 only when present.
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
                // A payload exactly maxBlobSize long still counts as inline; only larger ones are
                // chunked.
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
                // An out-of-line event keeps an empty payload here, and its bytes live only in
                // event_payloads under this event id.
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
                        // sequence_num starts at 1 and is the only ordering key; the reader sorts
                        // chunks by it before joining them.
                        chunkValues.put("sequence_num", chunk)
                        chunkValues.put("bytes", chunkBytes)
                        database.insert("event_payloads", null, chunkValues)
                    }
                }
                // Metadata keys and values must be Strings; any other type fails the cast before
                // its row is written.
                for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", eventId)
                    metadataValues.put("name", entry.key as String)
                    metadataValues.put("value", entry.value as String)
                    database.insert("event_metadata", null, metadataValues)
                }
                return eventId
            }
        }
        return null
    }

    override fun provide(): Any? {
        val extras = first as EventUploader
        val sqLiteEventStore = extras.eventStore as SQLiteEventStore
        val packet = second as TransportContext
        val args1 = third as Event

        val tag = "TRuntime.".plus("SQLiteEventStore")
        // Level 3 is Log.DEBUG, so the message string is only built when debug logging is enabled
        // for this tag.
        if (Log.isLoggable(tag, 3)) {
            val message =
                "Storing event with priority=" + packet.priority + ", name=" + args1.transportName + " for destination " + packet.backendName
            Log.d(tag, message)
        }

        // Stores through the kind 3 branch of apply. The returned row id, which is -1 when the
        // cache is full, is not used.
        sqLiteEventStore.runInTransaction(StoreTask(sqLiteEventStore, 3, args1, packet)) as Long

        val workScheduler = extras.workScheduler

        // Scheduling happens whether or not the event was actually stored.
        workScheduler.schedule(packet, 1, false)

        return null
    }
}
