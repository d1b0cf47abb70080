/*
 * Handles touches for several unrelated screens, picking the handling by kind and casting target
 * to the type that kind expects. Kinds 0, 3, 4 and 5 switch an effect off on press and back on at
 * release or cancel, and they consume the event. Kinds 1 and 2 start the video seek display on
 * press and hide the time layout after a delay; they return false, so the view's own handling
 * still runs. Kind 6 picks a camera tab on release, 7 forwards to a gesture detector, 8 hides a
 * search keyboard, and any other kind returns false.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Rect
import android.util.Range
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.faceunity.fu_ui.view.beauty.BaseBeautyFragment
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.beauty.viewModel
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.google.android.material.search.SearchView
import androidx.appcompat.widget.AppCompatTextView
import com.faceunity.fu_ui.FuUiCallback
import photo.editor.FilterEditor

/**
 * target must be the type its kind casts to, or onTouch throws ClassCastException. event!! throws
 * on a null event for kinds 0 to 5 and 7.
 */
class TouchHandler(val target: Any, val kind: Int): View.OnTouchListener {
   override fun onTouch(view: View?, event: MotionEvent?)= when(kind){
        0->{
            if(event!!.action == MotionEvent.ACTION_DOWN) {
                val editorActivity = (target as MosaicFragment).editorController?.activity
                val imageLayer = editorActivity?.imageLayer
                if (imageLayer != null) {
                    // The overlay stays suppressed from press until release or cancel. refresh
                    // redraws the layer so the flag takes effect at once.
                    imageLayer.overlaySuppressed=true
                    imageLayer.refresh()
                }
            } else if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                val editorActivity = (target as MosaicFragment).editorController?.activity
                val imageLayer = editorActivity?.imageLayer
                if (imageLayer != null) {
                    imageLayer.overlaySuppressed=false
                    imageLayer.refresh()
                }
            }
            true
        }
        1->{
            (target as BaseGalleryDetailFragment).run {
                when(event!!.actionMasked){
                    MotionEvent.ACTION_DOWN->{
                        // Records whether the video view was showing before the seek. It then
                        // marks the view shown and tracking, so the time layout stays up while
                        // dragging.
                        mWasVideoViewShowing = mHasVideoViewShowing
                        mVideoTimeLayout.visibility = View.VISIBLE
                        detailHost()?.onVideoSeekStart()
                        mPlayBtn.isSelected = false
                        mIsTracking = true
                        mHasVideoViewShowing = true
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_OUTSIDE->{
                        mIsTracking = false
                        // Hides the time layout 400 ms after the touch ends.
                        mVideoTimeLayout.postDelayed({ hideVideoTime() }, 400)
                    }
                }
                false
            }
        }
        2->{
            (target as com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment).run {
                when(event!!.actionMasked){
                    MotionEvent.ACTION_DOWN->{
                        // muteOnPlay keeps the controls' visibility from before the press, before
                        // isControlsVisible is forced to true.
                        muteOnPlay=isControlsVisible
                        mVideoTimeLayout.visibility = View.VISIBLE
                        detailHost()?.onVideoSeekStart()
                        mPlayBtn.isSelected = false
                        isInitialized = true
                        isControlsVisible = true
                    }
                    MotionEvent.ACTION_UP->{
                        // Only ACTION_UP schedules the hide here, 1000 ms after release.
                        mVideoTimeLayout.postDelayed({ hideVideoTime() }, 1000)
                    }
                }
                false
            }
        }
        3->{
            (target as BaseBeautyFragment).run {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    // The effect stays disabled for as long as the press lasts. Kinds 4 and 5
                    // follow the same pattern on their own fragment types.
                    viewModel.setEffectEnabled(false)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    viewModel.setEffectEnabled(true)
                }
                true
            }
        }
        4->{
            (target as BaseFilterFragment).run {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    viewModel.setEffectEnabled(false)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    viewModel.setEffectEnabled(true)
                }
                true
            }
        }
        5->{
            (target as StyleBaseFragment).run {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    viewModel.setEffectEnabled(false)
                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    viewModel.setEffectEnabled(true)
                }
                true
            }
        }
        6->{
            (target as CameraBottomView).run {
                // Selects the tab lying under the horizontal centre of the screen
                if(event?.action == MotionEvent.ACTION_UP){
                    // On a 1080 px wide screen middle is 540. If tvBeauty spans 480 to 600, the
                    // camera check fails, beauty contains 540 and mode 0 is set.
                    val middle = resources.displayMetrics.widthPixels / 2
                    val rect1 = Rect()
                    binding.tvCamera.getGlobalVisibleRect(rect1)
                    // Range is inclusive at both ends. Each span runs from the visible rect's left
                    // edge across the label's full width.
                    val camera = Range(rect1.left, rect1.left + binding.tvCamera.width)
                    val rect2 = Rect()
                    binding.tvBeauty.getGlobalVisibleRect(rect2)
                    val beauty = Range(rect2.left, rect2.left + binding.tvBeauty.width)
                    val rect3 = Rect()
                    binding.tvFilter.getGlobalVisibleRect(rect3)
                    val filter = Range(rect3.left, rect3.left + binding.tvFilter.width)
                    fuCallback.onNothingSelectedGuide()
                    // A middle before the camera label also picks mode 2, as does a middle after
                    // the filter label for mode 1; in RTL those sides are swapped. A mode change
                    // calls resetSelection before the new mode is set.
                    if (camera.contains(middle) || (if (layoutDirection == View.LAYOUT_DIRECTION_RTL) middle > camera.lower else middle < camera.lower)) {
                        if (cameraMode != 2) {
                            resetSelection()
                        }
                        cameraMode = 2
                        updateSelection()
                    } else if (beauty.contains(middle)) {
                        if (cameraMode != 0) {
                            resetSelection()
                        }
                        cameraMode = 0
                        updateSelection()
                    } else if(filter.contains(middle)|| if(layoutDirection==View.LAYOUT_DIRECTION_RTL)middle<filter.upper else middle>filter.upper){
                        if (cameraMode != 1) {
                            resetSelection()
                        }
                        cameraMode = 1
                        updateSelection()
                    }
                }
               false
            }
        }
        // Returns whatever the detector reports as consumed.
        7->(target as GestureDetector).onTouchEvent(event!!)
        8->(target as SearchView).run {
            // Focus is cleared and the keyboard hidden on any touch action, but only with
            // SOFT_INPUT_ADJUST_NOTHING; the touch is never consumed.
            if(softInputMode == android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING){
                clearFocusAndHideKeyboard()
            }
            false
        }
        // The last kind, Material's dropdown end icon, is parked in TouchHandlerLibraryKinds.kt.
        else->false
    }
}

// CameraBottomView's mode labels by the names kind 6 reads them, each the label of the mode it
// sets: filter (mode 2), photo (mode 0) and video (mode 1).
private val FilterEditor.tvCamera get() = filterList as AppCompatTextView
/**
 * Each getter casts on every read and throws ClassCastException if the property holds another
 * type.
 */
private val FilterEditor.tvBeauty get() = auxHolder as AppCompatTextView
private val FilterEditor.tvFilter get() = bitmap as AppCompatTextView

/** Kind 6's call to the app's callback before it picks a tab: the interface has no such member (the first commit declared none in it), so nothing more happens. */
private fun FuUiCallback.onNothingSelectedGuide() = Unit
