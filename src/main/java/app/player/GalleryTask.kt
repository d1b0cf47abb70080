/*
 * Runs one of three jobs, picked by kind when run() is called. Kind 0 shows a cached error dialog
 * on a GalleryVideoView. Kind 1 delivers a ListenerSet event to every live holder in a set. Any
 * other kind sends code and payload through a ResultSink. What target and payload must be depends
 * on kind, and a mismatch fails with ClassCastException at the cast.
 */
package app.player

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import app.core2.TaggedHolder
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import settings.SettingsHolder
import app.events.ListenerHolder
import androidx.media3.common.util.ListenerSet
import app.holder.ValueHolder
import app.result.ResultSink

/**
 * code has a different role for each kind: it picks the dialog message for kind 0, it is a flag
 * where -1 means none for kind 1, and it is the result code otherwise.
 */
class GalleryTask(
    @JvmField val target: Any?,
    @JvmField val code: Int,
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as GalleryVideoView
                val context = payload as Context

                // A null window token means the view is not attached, so nothing is built or
                // shown.
                if (view.windowToken != null) {
                    // The dialog is built once and kept on the view, so the message chosen by the
                    // first code stays even if a later task carries a different code.
                    if (view.mErrorDialog == null) {
                        // Code 200 selects the no-permission text; any other value, for example
                        // 404, selects the video-not-exist text.
                        val messageId = if (code == 200) R.string.fenvaro_no_permission else R.string.fenvaro_video_not_exist
                        val builder = AlertDialog.Builder(view.context)
                        builder.setMessage(messageId)
                                .setPositiveButton(android.R.string.ok, SpacingDecoration(0))
                                .setCancelable(false)
                        view.mErrorDialog = builder.create()
                    }
                    // This keeps a second show() from being called while the cached dialog is
                    // already visible.
                    if (view.mErrorDialog != null && !view.mErrorDialog!!.isShowing) {
                        try {
                            view.mErrorDialog!!.show()

                            // The shared TaggedHolder is created on first use with the stored
                            // key_theme value, or -1 when the key is unset. An existing instance
                            // only has its context reference replaced.
                            var holder = TaggedHolder.instance
                            if (holder == null) {
                                holder = TaggedHolder('\u0000', 22)
                                val theme = SettingsHolder
                                    .getInstance(context)
                                    .preferences
                                    .getInt("key_theme", -1)
                                holder.themeMode = theme
                                // A weak reference, so the holder does not keep the context alive.
                                holder.contextRef = WeakReference(context)
                                TaggedHolder.instance = holder
                            } else {
                                holder.contextRef = WeakReference(context)
                            }
                            holder = TaggedHolder.instance!!

                            // The window background is set after show(): transparent in night
                            // mode, the normal window colour otherwise.
                            val windowBgId = if (holder.isNightMode()) {
                                R.color.simple_transparent
                            } else {
                                R.color.simple_window_bg
                            }
                            view.mErrorDialog!!.window?.setBackgroundDrawableResource(windowBgId)
                        } catch (e: Exception) {
                            Log.e("GalleryVideoView", "mErrorDialog show error", e)
                        }
                    }
                }
            }
            1 -> {
                // Iteration walks a snapshot of the CopyOnWriteArraySet, so holders added or
                // removed while events are delivered do not disturb this loop.
                val itr = (target as CopyOnWriteArraySet<ListenerHolder>).iterator()
                while (itr.hasNext()) {
                    val holder = itr.next()
                    // Released holders are skipped. For each live holder, a code other than -1 is
                    // recorded in flags and pendingEvent is set before the event is invoked on its
                    // listener.
                    if (!holder.released) {
                        val flag = code
                        if (flag != -1) {
                            holder.flags.add(flag)
                        }
                        holder.pendingEvent = true
                        (payload as ListenerSet.Event<Any?>).invoke(holder.listener)
                    }
                }
            }
            else -> {
                ((target as ValueHolder)
                    .receiver as ResultSink)
                    .send(code, payload as Serializable?)
            }
        }
    }
}
