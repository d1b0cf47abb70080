/*
 * Three callbacks share one object, and each reads the untyped constructor arguments first, second
 * and third as the types it needs: a Play task failure listener that handles a failed language
 * install, an inflate listener that turns an inflated view into a popup for a MoreViewWindow, and
 * a scroll listener that moves a view as content scrolls. Because every callback casts these
 * arguments, an instance must be built with values matching the one callback it will receive.
 */
package app.events

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.fenvaro.lib.photos.editor.view.GestureTouchListener
import com.faceunity.fu_ui.LanguageRegistry
import com.faceunity.fu_ui.widget.camera.CameraToolBarView
import com.faceunity.fu_ui.widget.camera.MoreDismissListener
import com.faceunity.fu_ui.widget.camera.MoreViewWindow
import databinding.MoreViewBinding
import functions.Action
import inflate.InflateListener
import com.google.android.play.core.splitinstall.SplitInstallException as InstallException
import com.google.android.gms.tasks.OnFailureListener as FailureListener
import androidx.viewbinding.ViewBindings

@Suppress("UNCHECKED_CAST")
class StoreTask(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : FailureListener,
    InflateListener,
    androidx.core.widget.NestedScrollListener{

    /**
     * On error code -1 the failure is handled like a completed install: the Action in first runs,
     * then the language string in second is recorded in LanguageRegistry.installedLanguages. Any
     * other code shows the exception message as a short toast using the Context in third.
     */
    override fun onFailure(e: Exception) {

        Log.e("AppConfiguration", "installLanguage addOnFailureListener=  exception=$e")
        val throwable = (e as InstallException)
        if (throwable.errorCode == -1) {
            val runAfterInstallSplit = first as Action
            runAfterInstallSplit.invoke()
            val map = LanguageRegistry.installedLanguages
            val language = second as String

            // The check keeps the registry free of duplicates when this listener fires more than
            // once for the same language.
            if (!map.contains(language)) {
                map.add(language)
            }
        } else {
            val tip = "installLanguage error: ${e.message}"
            val context = third as Context
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Child views are looked up in order, and the run block yields the ID of the first missing
     * one. The throw at the end then reports it by resource name. When all are present, the block
     * builds the binding, popup and listeners, then returns before reaching the throw.
     */
    override fun onInflated(view: View) {
        val missingId = run {
            val itemLayout = ViewBindings.findChildViewById<View>(view, 2131362072) as ConstraintLayout? ?: return@run 2131362072
            // Some lookups only check that a view exists, and their results are not passed to
            // MoreViewBinding.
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
            // The binding must be stored on the window before the listener setup below, which
            // reads it back through window.moreViewBinding.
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
            // Example: a base size of 360 by 200 with a 1080-pixel-wide screen gives 200 * 1080 /
            // 360 = 600. Multiplying before dividing keeps integer precision.
            val widthPixels = context.resources.displayMetrics.widthPixels
            // keeps the popup's aspect ratio at full screen width
            val height = baseHeight * widthPixels / baseWidth
            val popup = PopupWindow(view, widthPixels, height)
            // A transparent background, together with outside touch, lets a tap outside the popup
            // dismiss it.
            popup.setBackgroundDrawable(ColorDrawable(0))
            popup.isOutsideTouchable = true
            popup.isTouchable = true
            popup.animationStyle = 2132018468
            // setIsLaidOutInScreen exists only from API 29, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popup.setIsLaidOutInScreen(true)
            }
            window.popupWindow = popup
            val toolBar = third as CameraToolBarView
            // Dismissal is reported to the toolbar through MoreDismissListener, built from the
            // same toolbar and context.
            popup.setOnDismissListener(MoreDismissListener(toolBar, context))
            if (window.moreViewBinding != null) {
                // Every tappable item routes its clicks to the window itself, which acts as the
                // shared click listener.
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
                // Gestures on touchArea go through a detector built from the anchor view's context
                // and the window's gesture listener.
                val detector = GestureDetector(anchorContext, gestureListener)
                window.moreViewBinding.touchArea.setOnTouchListener(GestureTouchListener(detector, 7))
            }
            // The popup opens here only if a show was already pending and the toolbar is not
            // collapsed. Otherwise it stays built but hidden.
            if (window.pendingShow && !toolBar.collapsed) {
                window.show()
            }
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The view in first is pinned under the barrier and moves with the scroll position of the
     * NestedScrollView in second, not the one passed in. Example: barrier bottom 400, scroll view
     * top 100 and scrollY 150 give translationY 400 + 100 - 150 = 350.
     */
    override fun f(nestedScrollView: NestedScrollView) {
        val targetView = first as View
        val targetScrollView = second as NestedScrollView
        val barrier = third as Barrier
        val top = targetScrollView.top
        targetView.translationY = (barrier.bottom + top - targetScrollView.scrollY).toFloat()
    }


}
