/*
 * Shows a centered, title-less dialog that cannot be cancelled. It holds a circular progress bar
 * fed by the editor view model's index flow, and a text view whose tap asks the view model to
 * cancel saving the video. onCreateView styles the window, inflates the layout and fills binding
 * by hand. onViewCreated then depends on binding being set, so that order matters.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.cam.R
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorViewModel
import com.fenvaro.camera.makeup.cam.editor.widget.CircleNumberProgressBar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import util.parcel.DownloadingBinding

@AndroidEntryPoint
class EditorDialogFragment : DialogFragment() {
    /**
     * viewModels() scopes this to the dialog fragment itself, so it is not the instance owned by
     * any other fragment or activity.
     */
    private val editorViewModel: EditorViewModel by viewModels()
    lateinit var binding: DownloadingBinding
    /**
     * Returns the inflated root only after all three child ids are found; otherwise it throws,
     * naming the id that was last looked up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let { dialog ->
            dialog.run {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                this@EditorDialogFragment.dialog!!.window!!.let { window ->
                    window.decorView.setPadding(0, 0, 0, 0)
                    window.attributes = window.attributes.apply {
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                    }
                }
                window?.setGravity(Gravity.CENTER)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Together with the next line, this stops back presses and outside touches from
                // dismissing the dialog.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        val view = inflater.inflate(R.layout.dialog_save_progress, container, false)
        // The third view is not kept, it only has to be present in the layout
        var missingId = 2131362242
        val progressBar = ViewBindings.findChildViewById<CircleNumberProgressBar>(view, missingId)
        if (progressBar != null) {
            missingId = 2131364121
            val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (textView != null) {
                missingId = 2131364177
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                    // The layout root must be a LinearLayout, or this cast throws.
                    val root = view as LinearLayout
                    binding = DownloadingBinding().also {
                        it.progressBar = progressBar
                        it.textView = textView
                    }
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textView.setOnClickListener {
            editorViewModel.cancelSaveVideo()
        }

        // flowWithLifecycle stops collecting when the fragment drops below STARTED and restarts
        // when it returns, so progress updates only while visible.
        viewLifecycleOwner.lifecycleScope.launch {
            editorViewModel.indexFlow.flowWithLifecycle(lifecycle).collect {
                binding.progressBar.progress = it
            }
        }
    }
}
