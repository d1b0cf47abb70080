/*
 * Shows a full-screen dialog anchored at the bottom. The view with handler id 2 runs
 * subscriptionCallback and the one with id 3 runs watchAdCallback, both then dismissing, while ids
 * 0 and 1 only dismiss. onCreateView first shapes the window, then inflates the layout and checks
 * nine child ids before building FiveViewBinding from five views. Both callbacks must therefore be
 * set before the user can tap.
 */
package app.ui.dialogs

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import compat.LayoutParamsCompat

import com.google.android.gms.internal.ads.FiveViewBinding

import com.fenvaro.camera.makeup.cam.editor.FinishOrBillingAction
import makeup.sticker.ui.StickerAction
import androidx.viewbinding.ViewBindings

class SubscriptionDialog : DialogFragment() {
    lateinit var binding: FiveViewBinding
    lateinit var subscriptionCallback: FinishOrBillingAction
    lateinit var watchAdCallback: StickerAction

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // dialog is null before the dialog exists, and then this block is skipped, but the
        // dialog!! below still throws.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
            // window!! throws NullPointerException if the dialog has no window.
            val window = window!!
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The attributes are written back because changes to the returned object take effect
            // only when they are set on the window again.
            window.attributes = layoutParams
            this.window?.setGravity(Gravity.BOTTOM)
            this.window?.setBackgroundDrawableResource(2131099735)
        }
        // Immersive full screen, drawing behind the system bars
        dialog!!.window?.apply {
            // The hiding flags go on the decor view and FLAG_FULLSCREEN on the window, so both
            // layers hide the status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // With a detached fragment, getContext() is null, the chain yields null and the !!
            // throws NullPointerException.
            navigationBarColor = getContext()?.resources?.getColor(2131099735, null)!!
            // Display cutout settings exist only from API 28, so older versions skip the
            // LayoutParamsCompat step. attributes is reassigned afterwards for the same reason as
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp: WindowManager.LayoutParams = attributes
                LayoutParamsCompat.applyCutoutMode(lp)
                attributes = lp
            }
        }
        val view = inflater.inflate(2131558781, group, false)
        // Every required child view must be present, otherwise the missing id is reported
        var id = 2131363648
        val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363648)
        if (layout != null) {
            id = 2131363649
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363649) != null) {
                id = 2131363650
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363650) != null) {
                    id = 2131363651
                    val view1 = ViewBindings.findChildViewById<ImageView>(view, 2131363651)
                    if (view1 != null) {
                        id = 2131363652
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363652) != null) {
                            id = 2131363653
                            val layout1 = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363653)
                            if (layout1 != null) {
                                id = 2131363654
                                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363654) != null) {
                                    id = 2131363655
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363655) != null) {
                                        id = 2131363656
                                        val view2 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363656)
                                        if (view2 != null) {
                                            binding = FiveViewBinding(view as ConstraintLayout, layout, view1, layout1, view2)
                                            // The fifth bound view starts hidden right after
                                            // binding.
                                            view2.visibility = View.GONE
                                            (binding.x as ConstraintLayout).setOnClickListener(DialogClickHandler(this, 0))
                                            (binding.G as ImageView).setOnClickListener(DialogClickHandler(this, 1))
                                            (binding.H as ConstraintLayout).setOnClickListener(DialogClickHandler(this, 2))
                                            (binding.y as ConstraintLayout).setOnClickListener(DialogClickHandler(this, 3))
                                            // The returned view is binding.x, which also carries
                                            // the id 0 listener. A tap on it outside child views
                                            // that have their own listeners only dismisses.
                                            return binding.x as ConstraintLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the lookup that failed. The views not kept in FiveViewBinding are still
        // required.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
