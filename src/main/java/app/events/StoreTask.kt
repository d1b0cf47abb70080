package app.events

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.d0_2
import androidx.core.widget.NestedScrollView
import com.fenvaro.lib.photos.editor.view.GestureTouchListener
import com.faceunity.fu_ui.LanguageRegistry
import com.faceunity.fu_ui.widget.camera.CameraToolBarView
import com.faceunity.fu_ui.widget.camera.MoreDismissListener
import com.faceunity.fu_ui.widget.camera.MoreViewWindow
import databinding.MoreViewBinding
import functions.Action
import inflate.InflateListener
import install.InstallException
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
import androidx.viewbinding.ViewBindings

/**
 * One class serves several callbacks. Each method casts first, second and third to the types its
 * caller stored there, and kind selects the branch in apply and b.
 */
@Suppress("UNCHECKED_CAST")
class StoreTask(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : FailureListener,
    PayloadProvider,
    StoreFunction,
    InflateListener,
    androidx.core.widget.h{

    override fun onFailure(e: Exception) {

        Log.e("AppConfiguration", "installLanguage addOnFailureListener=  exception=$e")
        // Any exception that is not an InstallException fails this cast.
        val throwable = (e as InstallException)
        // Error code -1 takes the success-like path: the follow-up action runs and the language is
        // recorded once, with no duplicates in the registry.
        if (throwable.errorCode == -1) {
            val runAfterInstallSplit = first as Action
            runAfterInstallSplit.invoke()
            val map = LanguageRegistry.installedLanguages
            val language = second as String

            if (!map.contains(language)) {
                map.add(language)
            }
        } else {
            // Any other error code only shows a short toast, and the language is not recorded.
            val tip = "installLanguage error: ${e.message}"
            val context = third as Context
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
        }
    }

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

    override fun onInflated(view: View) {
        val missingId = run {
            val itemLayout = ViewBindings.findChildViewById<View>(view, 2131362072) as ConstraintLayout? ?: return@run 2131362072
            // Some children are only checked for presence and not kept in the binding.
            if (ViewBindings.findChildViewById<View>(view, 2131362073) as AppCompatImageView? == null) return@run 2131362073
            val headerText = ViewBindings.findChildViewById<View>(view, 2131362074) as AppCompatTextView? ?: return@run 2131362074
            if (ViewBindings.findChildViewById<View>(view, 2131362075) as AppCompatTextView? == null) return@run 2131362075
            val labelText = ViewBindings.findChildViewById<View>(view, 2131362083) as AppCompatTextView? ?: return@run 2131362083
            val titleText = ViewBindings.findChildViewById<View>(view, 2131362085) as AppCompatTextView? ?: return@run 2131362085
            val subtitleText = ViewBindings.findChildViewById<View>(view, 2131362086) as AppCompatTextView? ?: return@run 2131362086
            val secondItemLayout = ViewBindings.findChildViewById<View>(view, 2131362092) as ConstraintLayout? ?: return@run 2131362092
            val iconImage = ViewBindings.findChildViewById<View>(view, 2131362093) as AppCompatImageView? ?: return@run 2131362093
            val captionText = ViewBindings.findChildViewById<View>(view, 2131362094) as AppCompatTextView? ?: return@run 2131362094
            val detailText = ViewBindings.findChildViewById<View>(view, 2131362097) as AppCompatTextView? ?: return@run 2131362097
            val actionText = ViewBindings.findChildViewById<View>(view, 2131362098) as AppCompatTextView? ?: return@run 2131362098
            val extraText = ViewBindings.findChildViewById<View>(view, 2131362102) as AppCompatTextView? ?: return@run 2131362102
            val touchArea = ViewBindings.findChildViewById<View>(view, 2131362367) ?: return@run 2131362367
            val bottomDivider = ViewBindings.findChildViewById<View>(view, 2131362368) ?: return@run 2131362368
            if (ViewBindings.findChildViewById<View>(view, 2131364088) as ConstraintLayout? == null) return@run 2131364088
            if (ViewBindings.findChildViewById<View>(view, 2131364089) as ConstraintLayout? == null) return@run 2131364089

            view as ConstraintLayout
            val binding = MoreViewBinding(
                itemLayout,
                headerText,
                labelText,
                titleText,
                subtitleText,
                secondItemLayout,
                iconImage,
                captionText,
                detailText,
                actionText,
                extraText,
                touchArea,
                bottomDivider
            )
            val window = first as MoreViewWindow
            window.moreViewBinding = binding
            val context = second as Context
            val baseWidth = context.resources.getDimensionPixelSize(2131165329)
            val baseHeight = context.resources.getDimensionPixelSize(2131165328)
            val widthPixels = context.resources.displayMetrics.widthPixels
            // keeps the popup's aspect ratio at full screen width
            val height = baseHeight * widthPixels / baseWidth
            val popup = PopupWindow(view, widthPixels, height)
            // Colour 0 gives a fully transparent background.
            popup.setBackgroundDrawable(ColorDrawable(0))
            popup.isOutsideTouchable = true
            popup.isTouchable = true
            popup.animationStyle = 2132018468
            if (Build.VERSION.SDK_INT >= 29) {
                d0_2.t(popup)
            }
            window.popupWindow = popup
            val toolBar = third as CameraToolBarView
            popup.setOnDismissListener(MoreDismissListener(toolBar, context))
            // Click and touch handlers are wired only after the binding is set on the window
            // above.
            if (window.moreViewBinding != null) {
                window.moreViewBinding.titleText.setOnClickListener(window)
                window.moreViewBinding.secondItemLayout.setOnClickListener(window)
                window.moreViewBinding.subtitleText.setOnClickListener(window)
                window.moreViewBinding.itemLayout.setOnClickListener(window)
                window.moreViewBinding.extraText.setOnClickListener(window)
                window.moreViewBinding.actionText.setOnClickListener(window)
                window.moreViewBinding.labelText.setOnClickListener(window)
                window.moreViewBinding.detailText.setOnClickListener(window)
                val anchorContext = window.anchorView.context
                val gestureListener = window.gestureListener
                val detector = GestureDetector(anchorContext, gestureListener)
                window.moreViewBinding.touchArea.setOnTouchListener(GestureTouchListener(detector, 7))
            }
            // Shows immediately only if a show was requested earlier and the toolbar is not
            // collapsed.
            if (window.pendingShow && !toolBar.collapsed) {
                window.show()
            }
            return
        }
        // Reached only when a lookup fails; the run block returns the first missing id, and the
        // error names its resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun f(nestedScrollView: NestedScrollView) {
        val targetView = first as View
        val targetScrollView = second as NestedScrollView
        val barrier = third as Barrier
        val top = targetScrollView.top
        // Keeps the view pinned at the barrier's bottom plus the scroll view's top, moving up as
        // content scrolls. For example, bottom 300, top 100 and scrollY 150 give a translation of
        // 250.
        targetView.translationY = (barrier.bottom + top - targetScrollView.scrollY).toFloat()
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
