/*
 * A bottom strip of three mode labels for the camera screen: it keeps a mode number of 0, 1 or 2,
 * bolds the matching label and dims the other two to half alpha. A click reaches onModeViewClick,
 * which writes the mode, vibrates on a change and calls highlightSelectedMode. Setting cameraMode
 * from outside restyles through refreshModeLayout instead, but only after onGlobalLayout has
 * marked the layout ready. refreshModeLayout also scrolls the strip so the chosen label sits at
 * the screen's horizontal centre, and hides labels under the right edge of gpuProc. Once laid out,
 * the view can follow its lifecycle owner to show or hide enabledTypes as the VIP state changes.
 */
package com.faceunity.fu_ui.widget.camera

import ads.InterstitialCallback
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Range
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.media3.exoplayer.TaskRunnable
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import billing.InAppBillingAndAdsManager
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.utils.RecentMediaHelper
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.widget.custom.ModeView
import photo.editor.FilterEditor
import di.ViewHostContext
import layout.ViewModelProviderHelper

/**
 * 自定义拍照 模式切换View
 *
 */

class CameraBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Hilt_CameraBottomView(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {
     /**
      * Set once by onGlobalLayout when the root has a non-zero height. Until then the cameraMode
      * setter stores the value without restyling, because label positions are not yet measured.
      */
     var isLayoutReady = false
     /**
      * Read only in onGlobalLayout: when it is true at layout time, observeLifecycle is started
      * there.
      */
     var isPendingObserve = false
     var onModeChangeListener: OnModeChangeListener? = null //mode变化回调
     /**
      * Every styling and layout method here reads binding, so calling any of them before it is
      * assigned throws UninitializedPropertyAccessException.
      */
     lateinit var binding: FilterEditor;
     lateinit var fuCallback: FuUiCallback
     lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    var beautyDataViewModel: BeautyDataViewModel? = null
    /**
     * Only mode 2 in highlightSelectedMode uses this; while it is null, that branch skips the
     * interstitial call.
     */
    var lifecycleOwner: FragmentActivity? = null
    /**
     * Filled lazily by vibrate from the system service and reused on later calls.
     */
    var vibrator: Vibrator? = null

    // 点击切换时直接写入，不触发 setter 中的刷新
    private var mode = DEFAULT_MODE

     /**
      * A set made while isLayoutReady is false only stores the value, so the caller must trigger a
      * refresh later, for example through onLayoutReady.
      */
     var cameraMode: Int
        get() = mode
        set(value) {
            mode = value
            if (isLayoutReady) {
                refreshModeLayout()
            }
        }

    /**
     * Runs before the later property initializers and the inflating init block, so fuCallback and
     * inAppBillingAndAdsManager are assigned first. The injected flag limits injection to once
     * while it stays set.
     */
    init {
        // 编辑模式下不注入依赖
        if (!isInEditMode && !injected){
            injected = true
            val component = ((generatedComponent() as CameraBottomViewInjector) as ViewHostContext).moduleComponent
                fuCallback = component.fuCallbackProvider.get() as FuUiCallback
                inAppBillingAndAdsManager = component.inAppBillingAndAdsManagerProvider.get() as InAppBillingAndAdsManager
        }
    }

    private val TAG = "CameraModeView"
    /** The log tag, for the thumbnail's observer (CallbackFunction kind 3). */
    val logTag: String get() = TAG
    private val mainHandler = Handler(Looper.getMainLooper())
 /**
  * Read once at construction; later changes to RecentMediaHelper.imagesUri do not reach this
  * field.
  */
 var pendingUri: Uri? = RecentMediaHelper.imagesUri

    /**
     * Inflates the f_body_outlet layout into this view as the last construction step, after all
     * the field initializers above.
     */
    init {
        ViewModelProviderHelper(context, 24).inflate(
            R.layout.f_body_outlet,
            this,
           MultiTypeCallback(this, 21))

    }

    /**
     * 根据当前模式刷新选中样式，并把选中项滚动到屏幕中间
     */
    fun refreshModeLayout() {


        // Default target for the centring below. A mode outside 0..2 matches no branch, so the
        // styles stay unchanged and the strip centres on auxHolder.
        var tempView: View = binding.auxHolder as AppCompatTextView
        when (cameraMode) {
            0 -> {
                 (binding.auxHolder as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                 (binding.auxHolder as AppCompatTextView).alpha = 1f
                 (binding.filterList as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                 (binding.filterList as AppCompatTextView).alpha = 0.5f
                 (binding.bitmap as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                 (binding.bitmap as AppCompatTextView).alpha = 0.5f
                 tempView = binding.auxHolder as AppCompatTextView

            }
            1 -> {
                 (binding.auxHolder as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                 (binding.auxHolder as AppCompatTextView).alpha = 0.5f
                 (binding.filterList as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                 (binding.filterList as AppCompatTextView).alpha = 0.5f
                 (binding.bitmap as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                 (binding.bitmap as AppCompatTextView).alpha = 1f
                 tempView = binding.bitmap as AppCompatTextView
            }
            2 -> {
                 (binding.filterList as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                 (binding.filterList as AppCompatTextView).alpha = 1f
                 (binding.auxHolder as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                 (binding.auxHolder as AppCompatTextView).alpha = 0.5f
                 (binding.bitmap as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                 (binding.bitmap as AppCompatTextView).alpha = 0.5f
                 tempView = binding.filterList as AppCompatTextView
            }
        }
        //计算偏移量
        val outRect = Rect()
        tempView.getGlobalVisibleRect(outRect)
        val centX = outRect.centerX()
        // Example: on a 1080 px wide screen, a label whose centre is at x = 700 gives xscroll =
        // 540 - 700 = -160. scrollBy(160, 0) then shifts the content 160 px left and brings the
        // label's centre to 540.
        val xscroll = getResources().getDisplayMetrics().widthPixels / 2 - centX
        (binding.extraValues as ModeView).scrollBy(-xscroll, 0)

        // Each range runs from a view's left edge to left plus width, so its upper end is that
        // view's right edge. The tests below use only kuRange.upper, the right edge of gpuProc.
        val outRectKu = Rect()
        (binding.gpuProc as ConstraintLayout).getGlobalVisibleRect(outRectKu)
        val kuRange = Range(outRectKu.left, outRectKu.left + (binding.gpuProc as ConstraintLayout).width)

        val closeRect = Rect()
        (binding.filterList as AppCompatTextView).getGlobalVisibleRect(closeRect)
        val closeRange = Range(closeRect.left, closeRect.left + (binding.filterList as AppCompatTextView).width)

        val photoRect = Rect()
        (binding.auxHolder as AppCompatTextView).getGlobalVisibleRect(photoRect)
        val photoRange =
            Range(photoRect.left, photoRect.left + (binding.auxHolder as AppCompatTextView).width)

        val videoRect = Rect()
        (binding.bitmap as AppCompatTextView).getGlobalVisibleRect(videoRect)
        val videoRange =
            Range(videoRect.left, videoRect.left + (binding.bitmap as AppCompatTextView).width)

        // Hides labels that the right edge of observer falls on. Range.contains includes both
        // ends, and only the first matching range applies. The photo branch shows the filter
        // label again, the else branch all three.
        if (closeRange.contains(kuRange.upper)) {
            (binding.filterList as AppCompatTextView).visibility = View.INVISIBLE
        }else if(photoRange.contains(kuRange.upper)){
            (binding.filterList as AppCompatTextView).visibility = View.VISIBLE
            (binding.auxHolder as AppCompatTextView).visibility = View.INVISIBLE
        } else if(videoRange.contains(kuRange.upper)){
            (binding.bitmap as AppCompatTextView).visibility = View.INVISIBLE
        } else{
            (binding.filterList as AppCompatTextView).visibility = View.VISIBLE
            (binding.auxHolder as AppCompatTextView).visibility = View.VISIBLE
            (binding.bitmap as AppCompatTextView).visibility = View.VISIBLE
        }
    }
    /** The setup that needs the final size: the selected mode's style and the strip's scroll. */
    fun onLayoutReady() = refreshModeLayout()

    /**
     * Called on every layout pass until it is removed. The first pass in which the root
     * (binding.context) has a non-zero height unregisters the listener, so the ready state is set
     * exactly once.
     */
    override fun onGlobalLayout() {
        if ((binding.context as ConstraintLayout).height != 0) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this)
            isLayoutReady = true

            if (isPendingObserve) {
                observeLifecycle()
            }
        }
    }
    /**
     * Does nothing when no lifecycle owner is attached to the view tree. Each call adds another
     * observer and another collector, so call it once per attached lifecycle.
     */
    fun observeLifecycle() {

        val observer = findViewTreeLifecycleOwner()
        observer?.let {
            it.lifecycle.addObserver(ExportDirObserver())
            // The collection runs in lifecycleScope and is cancelled when that lifecycle is
            // destroyed. On each vipFlow emission it reads isVipOrAdFree again rather than using
            // the emitted value.
            it.lifecycleScope.launch {
                (inAppBillingAndAdsManager as VipAdManager).vipFlow.collect {
                    val isVipOrAdFree = inAppBillingAndAdsManager.isVipOrAdFree
                    (binding.enabledTypes as View).visibility =
                        if (isVipOrAdFree) View.GONE else View.VISIBLE
                }
            }
        }
    }

     /**
      * Unlike refreshModeLayout, this does no measuring itself; it restyles, sets the background
      * and hands the target label to the task posted at the end. A mode outside 0..2 only picks
      * auxHolder as the target, with no styling or background change.
      */
     fun highlightSelectedMode() {
        val targetView = when (cameraMode) {
            0 -> {
                setBackgroundColor(Color.TRANSPARENT)
                (binding.auxHolder as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (binding.auxHolder as AppCompatTextView).alpha = 1f
                (binding.filterList as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (binding.filterList as AppCompatTextView).alpha = 0.5f
                (binding.bitmap as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (binding.bitmap as AppCompatTextView).alpha = 0.5f
                binding.auxHolder as AppCompatTextView
            }
            1 -> {
                setBackgroundColor(Color.TRANSPARENT)
                (binding.auxHolder as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (binding.auxHolder as AppCompatTextView).alpha = 0.5f
                (binding.filterList as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (binding.filterList as AppCompatTextView).alpha = 0.5f
                (binding.bitmap as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (binding.bitmap as AppCompatTextView).alpha = 1f
                binding.bitmap as AppCompatTextView
            }

            2 -> {
                // Only mode 2 turns the background white. When lifecycleOwner is set, it also asks
                // the ads manager for an interstitial through showInterstitialOrRun.
                setBackgroundColor(Color.WHITE)
                lifecycleOwner?.let {
                        (inAppBillingAndAdsManager as VipAdManager).showInterstitialOrRun(it, InterstitialCallback(7))
                }
                (binding.filterList as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (binding.filterList as AppCompatTextView).alpha = 1f
                (binding.auxHolder as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (binding.auxHolder as AppCompatTextView).alpha = 0.5f
                (binding.bitmap as AppCompatTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (binding.bitmap as AppCompatTextView).alpha = 0.5f
                binding.filterList as AppCompatTextView
            }

            else -> binding.auxHolder as AppCompatTextView
        }
        // The chosen label and this view go to a TaskRunnable posted to the main looper with a 50
        // ms delay, so it runs after this method has returned.
        mainHandler.postDelayed(TaskRunnable(24, targetView, this), 50)
    }

    // TouchHandler kind 6 (a swipe on the strip) changes mode as onModeViewClick does: vibrate on
    // a change of mode, then restyle.
    fun resetSelection() = vibrate()
    fun updateSelection() = highlightSelectedMode()

     /**
      * On the first call with vibrator null, this fetches the system vibrator, stores it and
      * vibrates for 20 ms; later calls reuse the stored one. If the service is unavailable,
      * nothing happens.
      */
     fun vibrate() {
    vibrator?.vibrate(20)?: (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?).also {vibrator=it}?.vibrate(20)
    }

    companion object {
        /**
         * Mode 0, whose label is auxHolder in the styling branches.
         */
        const val DEFAULT_MODE = 0
        @JvmStatic
        fun onModeViewClick(modeView: CameraBottomView,it: View?) {
            when (it?.id) {
                R.id.tv_camera_filter_mode -> {
                    // Vibrates only on an actual change. mode is written directly, bypassing the
                    // cameraMode setter, and highlightSelectedMode runs even when the same label
                    // is clicked again.
                    if (modeView.mode != 2) {
                        modeView.vibrate()
                    }
                    modeView.mode = 2
                    modeView.highlightSelectedMode()
                }
                R.id.tv_camera_photo_mode -> {
                    if (modeView.mode != 0) {
                        modeView.vibrate()
                    }
                    modeView.mode = 0
                    modeView.highlightSelectedMode()
                }
                R.id.tv_camera_video_mode -> {
                    if (modeView.mode != 1) {
                        modeView.vibrate()
                    }
                    modeView.mode = 1
                    modeView.highlightSelectedMode()
                }
            }
        }
    }
}
