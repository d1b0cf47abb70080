package app.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.w_2

import com.faceunity.fu_ui.i_2
import com.faceunity.fu_ui.j_2
import com.faceunity.fu_ui.k_2
import com.faceunity.fu_ui.l_2
import com.faceunity.fu_ui.m_2
import com.faceunity.fu_ui.n_2
import com.faceunity.fu_ui.widget.custom.CircleProgressBar

import java.util.LinkedHashMap

import app.input.ClickDispatcher
import makeup.sticker.ui.StickerAction
import bindings.ViewBindings

/**
 * languageTag and finishCallback must be set before the view is created, because updateProgress
 * reads them right away.
 */
class DownloadProgressDialog : w_2() {
    lateinit var binding: androidx.work.impl.model.w_2
    lateinit var languageTag: String
    lateinit var finishCallback: StickerAction

    override fun v0(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        O0?.requestWindowFeature(1)
        O0?.setCanceledOnTouchOutside(true)
        O0?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        val view = inflater.inflate(2131558756, group, false)
        // Every required child view must be present, otherwise the missing id is reported
        var id = 2131362354
        val view1 = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362354)
        if (view1 != null) {
            id = 2131362355
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362355) != null) {
                id = 2131362356
                val bar = ViewBindings.findChildViewById<CircleProgressBar>(view, 2131362356)
                if (bar != null) {
                    id = 2131362357
                    val view2 = ViewBindings.findChildViewById<TextView>(view, 2131362357)
                    if (view2 != null) {
                        binding = androidx.work.impl.model.w_2(view as ConstraintLayout, view1, bar, view2)
                        view1.setOnClickListener(ClickDispatcher(this, 1))
                        n_2.c.add(this)
                        t0.a(m_2(this))
                        // Shows the current state at once instead of waiting for the next update.
                        updateProgress(n_2.b)
                        return binding.x as ConstraintLayout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    fun updateProgress(state: LinkedHashMap<String, l_2>) {
        n_2.a
        val tag = languageTag
        // A tag listed in n_2.d always shows the reset state, whatever the state map holds.
        if (!n_2.d.isEmpty() && n_2.d.contains(tag)) {
            (binding.y as CircleProgressBar).setProgress(0)
            (binding.G as TextView).setText(2131952112)
        } else {
            val i = state[languageTag]
            // Example: a=1.5 and b=3.0 give 50 percent and the text "1.50MB/3.00MB". A missing
            // entry matches no branch and leaves the views unchanged.
            if (i is i_2) {
                (binding.y as CircleProgressBar).setProgress(((i.a / i.b) * 100).toInt())
                (binding.G as TextView).text = "${String.format("%.2f", i.a)}MB/${String.format("%.2f", i.b)}MB"
            } else if (i is k_2) {
                val context = a0()
                // With no context nothing is started. The callback resets the progress views
                // through DispatchingInvoker id 0.
                context?.let { n_2.a(it, languageTag, DispatchingInvoker(this, 0)) }
            } else if (i is j_2) {
                // The dialog is dismissed before finishCallback runs.
                X0(false, false)
                finishCallback.invoke()
            }
        }
    }
}
