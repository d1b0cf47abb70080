/*
 * Routes touch events for several unrelated screens through one listener, chosen by the kind
 * number given with its owner. Kind 1 drives press-and-hold comparison in the photo editor: a
 * press resets the edit session and applies an empty result, and a release reapplies the session's
 * entries. Kind 3 reports press and release to a doodle fragment's listener, kind 4 marks curve
 * points active while a finger is down, kind 5 turns a drag on the media list's scroll bar into
 * position jumps, and any other kind handles a release in the sticker grid. Each branch casts the
 * owner, so it must be the type its kind expects.
 */
package ui.touch

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CurvesEditorFragment
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment as EditFragment
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView
import com.fenvaro.media.matrix.proc.base.Points
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaTask as FragmentTask
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import options.ApplyOptions
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs
import scrollevents.FastScrollEvent
import scrollevents.FastScrollStartEvent
import app.sticker.StickerGridFragment

/**
 * One class serves every screen because owner is cast per branch; a mismatched owner and kind
 * throws ClassCastException at the first touch that reaches the cast.
 */
class TouchHandler(val owner: Any?, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        when (kind) {

            1 -> {
                // Only DOWN and UP are handled here. Every other action is ignored but
                // still consumed by the true below.
                val actionMasked = event!!.actionMasked
                // This branch requires a non-null event because of the !! above.
                val activity = owner as PhotoEditorActivity
                when (actionMasked) {

                    // For each of the four panels that is present, the edit session is reset and
                    // the current session's result is rebuilt from an empty entry list with
                    // ApplyOptions(true, false); with two panels present, such as effect and crop,
                    // the reset and apply run twice. editSession must be non-null whenever any of
                    // these panels is set, or the !! throws.
                    MotionEvent.ACTION_DOWN -> {
                        if (activity.effectPanel != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            baseEditSession!!.reset()
                            if (h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        ArrayList<Any?>(),
                                        ApplyOptions(true, false)
                                    )
                                )
                            }
                        }
                        if (activity.cropPanel != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            baseEditSession!!.reset()
                            if (h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        ArrayList<Any?>(),
                                        ApplyOptions(true, false)
                                    )
                                )
                            }
                        }
                        if (activity.compareLayer != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            baseEditSession!!.reset()
                            if (h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        ArrayList<Any?>(),
                                        ApplyOptions(true, false)
                                    )
                                )
                            }
                        }
                        if (activity.filterPanel != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            baseEditSession!!.reset()
                            if (h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        ArrayList<Any?>(),
                                        ApplyOptions(true, false)
                                    )
                                )
                            }
                        }


                        // The image layer is marked pressed, takes the session's bitmap and
                        // restores its initial state before its bounds are rebuilt.
                        val layerX = activity.imageLayer
                        if (layerX != null) {
                            activity.touchDown = true
                            layerX.isPressed = true
                            val session = layerX.editSession
                            if (session != null) {
                                val bitmap = session.bitmap as Bitmap?
                                layerX.bitmap = bitmap
                                val renderer = layerX.renderer
                                if (renderer!=null){
                                    val wrapper = renderer.mapper
                                    if (wrapper != null && bitmap != null) {
                                        layerX.currentState.set(layerX.initialState)
                                        // Bounds start at the bitmap's full pixel size, e.g.
                                        // 0,0,1200,800 for a 1200x800 bitmap, and are mapped in
                                        // place through the renderer's mapper before refresh.
                                        val bounds = layerX.bounds
                                        bounds.set(
                                            0.0f,
                                            0.0f,
                                            layerX.bitmap!!.width.toFloat(),
                                            layerX.bitmap!!.height.toFloat()
                                        )
                                        wrapper.mapRect(bounds, bounds, false)
                                        layerX.refresh()

                                    }

                                }
                            }
                        }

                        // These flags are set on every press, even when no panel or layer exists.
                        activity.isTouching = true
                        activity.updateCompareView(true)
                        activity.isHolding = true
                    }

                    // On release the layer ends its touch, and each present panel gets a result
                    // built from the session's entries with ApplyOptions(false, false); unlike the
                    // press, a null editSession or current session is skipped here, not thrown on.
                    MotionEvent.ACTION_UP -> {
                        val layerX = activity.imageLayer
                        if (layerX != null) {
                            activity.touchDown = false
                            layerX.endTouch()
                        }
                        // Panels are handled here in the order compare, effect, crop, filter,
                        // which differs from the press order.
                        if ( activity.compareLayer != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            if (baseEditSession != null && h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        baseEditSession.entries as ArrayList<Any?>,
                                        ApplyOptions(false, false)
                                    )
                                )
                            }
                        }
                        if (activity.effectPanel != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            if (baseEditSession != null && h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        baseEditSession.entries as ArrayList<Any?>,
                                        ApplyOptions(false, false)
                                    )
                                )
                            }
                        }

                        if (activity.cropPanel != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            if (baseEditSession != null && h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        baseEditSession.entries as ArrayList<Any?>,
                                        ApplyOptions(false, false)
                                    )
                                )
                            }
                        }

                        if (activity.filterPanel != null) {
                            val baseEditSession = activity.editSession
                            val h2 = activity.currentEditSession()
                            if (baseEditSession != null && h2 != null) {
                                activity.applyResult(
                                    h2.createResult(
                                        baseEditSession.entries as ArrayList<Any?>,
                                        ApplyOptions(false, false)
                                    )
                                )
                            }
                        }

                        activity.isTouching = false
                        // This passes true outside compare mode and false inside it.
                        if (!activity.compareMode) {
                            activity.updateCompareView(true)
                        } else {
                            activity.updateCompareView(false)
                        }
                        activity.isHolding = false
                        activity.pendingTouch = null
                    }
                }
                // Returning true consumes every event, MOVE included, so the rest of the gesture
                // keeps coming to this listener.
                return true
            }

            3 -> {
                // The raw action is compared instead of actionMasked, so secondary-pointer events
                // carry index bits and match neither case.
                val action = event!!.action
                val fragment = owner as EditFragment
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.editListener?.onTouchStateChanged(true)
                    }

                    MotionEvent.ACTION_UP -> {
                        fragment.editListener?.onTouchStateChanged(false)
                    }
                }
                // Returning false lets the view's own touch handling run after the listener is
                // told.
                return false
            }

            4 -> {
                val action = event!!.action
                // With a null curves view every event is ignored but still consumed.
                val curvesView: EditorCurvesView? = (owner as CurvesEditorFragment).curvesView
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (curvesView != null) {
                            // Setting active and invalidating makes the view redraw; invalidate
                            // runs even when points is null.
                            val points = curvesView.points
                            if (points != null) {
                                points.active = true
                            }
                            curvesView.invalidate()
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        if (curvesView != null) {
                            val points: Points? = curvesView.points
                            if (points != null) {
                                points.active = false
                            }
                            curvesView.invalidate()
                        }
                    }
                }
                return true
            }

            5 -> {
                // A null event is not consumed; every non-null event is.
                var consumed = false
                if (event != null) {
                    val action: Int = event.actionMasked
                    val fragment = owner as BaseMediaFragment
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The start event is posted before the bar is shown, then
                            // FastScrollEvent(false) marks scrolling as underway.
                            EventBus.getDefault().post(FastScrollStartEvent())
                            if (fragment.canShowScrollBar()) {
                                val bar = fragment.getScrollBar()
                                for (v in bar.labelViews as ArrayList<TextView>) {
                                    v.visibility = View.VISIBLE
                                }
                                bar.mData.visibility = View.VISIBLE
                            }
                            EventBus.getDefault().post(FastScrollEvent(false))
                            fragment.isFastScrolling = true
                            // rawY is in screen coordinates, so the drag distance stays correct
                            // while the list moves under the finger.
                            fragment.touchStartY = event.rawY
                            val lm0: MediaLayoutManager? = fragment.layoutManager
                            // The visible range is saved at the press: downLastPosition is the
                            // last visible index minus one row, e.g. last visible 33 with
                            // spanCount 3 gives 30, and with no layout manager both positions
                            // become 0.
                            fragment.downLastPosition =
                                (lm0?.findLastVisibleItemPosition()
                                    ?: 0) - (lm0?.spanCount ?: 0)
                            fragment.downFirstPosition = lm0?.findFirstVisibleItemPosition() ?: 0
                        }

                        MotionEvent.ACTION_MOVE -> {
                            fragment.isFastScrolling = true
                            // Example: itemCount 200 and a 50 px drag down a 500 px bar give p =
                            // 0.1 and an offset of 20; a positive offset is added to
                            // downLastPosition (30 becomes 50), a zero or negative one to
                            // downFirstPosition, and the result is clamped to 0..itemCount-1,
                            // which yields -1 when itemCount is 0.
                            val p: Float = (event.rawY - fragment.touchStartY) / fragment.getScrollBar().height
                            var pos: Int = (fragment.mediaAdapter().itemCount * p).toInt()
                            pos = (if (pos > 0) fragment.downLastPosition else fragment.downFirstPosition) + pos
                            if (pos < 0) pos = 0
                            if (pos >= fragment.mediaAdapter().itemCount) {
                                pos = fragment.mediaAdapter().itemCount - 1
                            }
                            // The list scrolls only when a previous position is known and the
                            // target changed; otherwise image requests are resumed.
                            if (fragment.lastScrollPosition >= 0 && fragment.lastScrollPosition != pos) {
                                fragment.recyclerView?.scrollToPosition(pos)
                                // A jump of more than twice scrollStep, e.g. over 20 items with
                                // scrollStep 10, pauses all image loads until a later event
                                // resumes them.
                                if (abs(
                                        pos - fragment.lastScrollPosition
                                    ) > fragment.scrollStep * 2
                                ) {
                                    // pause the image requests on a long jump
                                    val gg = com.bumptech.glide.Glide.with(view.context)
                                    synchronized(gg) {
                                        gg.pauseAllRequests()
                                    }
                                }
                                // Moving forward to a non-zero position shows the back-to-top
                                // button once; backTopVisible prevents repeating it.
                                if (pos != 0 && fragment.lastScrollPosition < pos && !fragment.backTopVisible) {
                                    fragment.backTopVisible = true
                                    fragment.mBackTopBtn.visibility = View.VISIBLE
                                }
                            } else {
                                com.bumptech.glide.Glide.with(view.context).resumeRequests()
                            }
                            // Recorded after every move, the first included, so the next move has
                            // a position to compare with.
                            fragment.lastScrollPosition = pos
                        }

                        else -> { // UP and others
                            // Release, cancel and every other action end the drag: image requests
                            // resume, the labels and data view hide and FastScrollEvent(true) is
                            // posted.
                            com.bumptech.glide.Glide.with(view.context).resumeRequests()
                            fragment.isFastScrolling = false
                            val bar = fragment.getScrollBar()
                            for (v in bar.labelViews as ArrayList<TextView>) {
                                v.visibility = View.GONE
                            }
                            bar.mData.visibility = View.GONE
                            EventBus.getDefault().post(FastScrollEvent(true))
                            val handler = fragment.scrollHandler
                            // Clearing all pending callbacks first means only the latest release's
                            // FragmentTask(fragment, 3) runs, one second after the finger lifts.
                            handler.removeCallbacksAndMessages(null)
                            handler.postDelayed(FragmentTask(fragment, 3), 1000L)
                            val manager = fragment.layoutManager
                            // The back-to-top button is hidden only when the list rests at its
                            // very first item.
                            if (manager != null && manager.findFirstVisibleItemPosition() == 0 && fragment.backTopVisible) {
                                fragment.backTopVisible = false
                                fragment.mBackTopBtn.visibility = View.GONE
                            }
                        }
                    }
                    consumed = true
                }
                return consumed
            }

            else -> {
                // Kinds not matched above, 0 and 2 included, come here; only ACTION_UP is looked
                // at, and the owner is cast only then.
                if (event!!.action == MotionEvent.ACTION_UP){
                    val fragment = owner as StickerGridFragment
                    // A release after a hold without movement closes the preview, reports
                    // currentItem as selected and consumes the event; a release after movement
                    // only clears isMoving and is not consumed.
                    if (fragment.isHolding && !fragment.isMoving) {
                        fragment.showPreview(false)
                        fragment.selectionListener.onItemSelected(fragment.currentItem)
                        fragment.isHolding = false
                        return true
                    } else if (fragment.isMoving) {
                        fragment.isMoving = false
                    }

                }
            }
        }
        // The sticker branch ends here for every case except a completed selection.
        return false
    }
}
