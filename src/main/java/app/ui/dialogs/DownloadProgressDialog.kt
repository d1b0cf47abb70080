/*
 * Shows the download state of one language split in a dialog with a circular progress bar and a
 * line of text. onCreateView binds the views, adds the dialog to
 * SplitLanguageManager.stateListeners and paints the current languageMap through updateProgress.
 * Each state then picks what is shown: a queued tag shows the reset state and an Offset shows the
 * amount loaded so far. A RemoteLanguage starts the load, and an InstalledLanguage closes the
 * dialog and runs finishCallback. languageTag and finishCallback are lateinit and must be set
 * before the view is created.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.faceunity.fu_ui.InstalledLanguage
import com.faceunity.fu_ui.LifecycleRemover
import com.faceunity.fu_ui.Offset
import com.faceunity.fu_ui.OffsetBase
import com.faceunity.fu_ui.RemoteLanguage
import com.faceunity.fu_ui.SplitLanguageManager
import com.faceunity.fu_ui.widget.custom.CircleProgressBar

import java.util.LinkedHashMap

import app.input.ClickDispatcher
import makeup.sticker.ui.StickerAction
import androidx.viewbinding.ViewBindings

class DownloadProgressDialog : DialogFragment() {
    /**
     * Assigned in onCreateView before updateProgress first runs. updateProgress reads it on every
     * call, so calling that method any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: androidx.work.impl.model.w_2
    lateinit var languageTag: String
    lateinit var finishCallback: StickerAction

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        dialog?.requestWindowFeature(1)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.apply {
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
                        // Only the first text view gets a click listener, dispatched with id 1.
                        view1.setOnClickListener(ClickDispatcher(this, 1))
                        SplitLanguageManager.stateListeners.add(this)
                        lifecycle.addObserver(LifecycleRemover(this))
                        updateProgress(SplitLanguageManager.languageMap)
                        return binding.x as ConstraintLayout
                    }
                }
            }
        }
        // Reaching here means a lookup failed, and id then holds that failed id, whose resource
        // name goes into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    fun updateProgress(state: LinkedHashMap<String, OffsetBase>) {
        SplitLanguageManager
        val tag = languageTag
        // A tag still queued for download always shows the reset state, whatever the state map holds.
        if (!SplitLanguageManager.languageDownQueue.isEmpty() && SplitLanguageManager.languageDownQueue.contains(tag)) {
            (binding.y as CircleProgressBar).setProgress(0)
            (binding.G as TextView).setText(2131952112)
        } else {
            val i = state[languageTag]
            // Example: offsetX=1.5 and offsetY=3.0 give 50 percent and the text "1.50MB/3.00MB". A missing
            // entry matches no branch and leaves the views unchanged.
            if (i is Offset) {
                (binding.y as CircleProgressBar).setProgress(((i.offsetX / i.offsetY) * 100).toInt())
                (binding.G as TextView).text = "${String.format("%.2f", i.offsetX)}MB/${String.format("%.2f", i.offsetY)}MB"
            } else if (i is RemoteLanguage) {
                val context = getContext()
                // With no attached context, nothing starts. Otherwise DispatchingInvoker with id 0
                // is the load callback and resets the bar and text.
                context?.let { SplitLanguageManager.loadLanguageSplit(it, languageTag, DispatchingInvoker(this, 0)) }
            } else if (i is InstalledLanguage) {
                // dismiss comes first, so finishCallback runs while the dialog is already closing.
                dismiss()
                finishCallback.invoke()
            }
        }
    }
}
