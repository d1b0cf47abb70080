/*
 * Shows a full-screen, bottom-aligned dialog on a transparent background that only its buttons can
 * close. onCreateView inflates the layout and checks that four required children exist. It then
 * wires the close, single and all buttons to StickerDialogClickListener with indices 0, 1 and 2.
 * The single and all buttons run singleCallback and allCallback, which the caller must assign
 * before either button is tapped.
 */
package com.fenvaro.camera.makeup.sticker

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import bindings.ViewModelProviderHelper

class StickerDialogFragment : DialogFragment() {
    private lateinit var binding: ViewModelProviderHelper
    /**
     * Both callbacks must be set before the single or all button is tapped, because reading an
     * unset lateinit throws.
     */
    lateinit var singleCallback: StickerAction
    lateinit var allCallback: StickerAction

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Window setup is skipped when there is no dialog. The width and height attributes make
        // the window fill the screen.
        dialog?.apply {
            this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
            dialog!!.window!!.let { window ->
                window.decorView.setPadding(0, 0, 0, 0)
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = params
            }
            this.window?.setGravity(Gravity.BOTTOM)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Back presses and outside touches do not close the dialog, so dismissal happens only
            // through the three buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        val view = inflater.inflate(2131558785, container, false)
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = 2131363912
        val firstText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363912)
        if (firstText != null) {
            missingId = 2131363913
            val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363913)
            if (closeButton != null) {
                missingId = 2131363914
                val secondText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363914)
                if (secondText != null) {
                    missingId = 2131363915
                    // The fourth child is only checked for presence and is not passed to the
                    // binding.
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363915) != null) {
                        binding = ViewModelProviderHelper(view as FrameLayout, firstText, closeButton, secondText)
                        closeButton.setOnClickListener(StickerDialogClickListener(this, 0))
                        (binding.singleButton as AppCompatTextView)
                            .setOnClickListener(StickerDialogClickListener(this, 1))
                        (binding.allButton as AppCompatTextView)
                            .setOnClickListener(StickerDialogClickListener(this, 2))
                        return binding.root as FrameLayout
                    }
                }
            }
        }
        // Reached only when a lookup fails. missingId then holds the ID of the first child not
        // found, and the message shows its resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
