/*
 * Shows a blocking progress dialog whose bar animates from 0 to 100 over durationMillis. Neither
 * back press nor an outside touch closes it; the cancel text gets a ClickDispatcher with id 2.
 * cancelDownload dismisses it and, when binding is set, posts RendererAction id 1 to the
 * fragment's player handler, shows the play button and releases the editor with false.
 */
package app.ui.dialogs

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.faceunity.fu_ui.view.FilePickResultCallback
import com.fenvaro.camera.makeup.cam.editor.widget.CircleNumberProgressBar

import app.view.AnimationUpdater
import app.input.ClickDispatcher

class LoadingDialog(val durationMillis: Long) : BaseDialog() {
    var binding : FilePickResultCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(2131558522, container, false)
        val cancle = view.findViewById<View>(2131364121) as TextView
        val progressLoading = view.findViewById<View>(2131362242) as CircleNumberProgressBar
        cancle.setOnClickListener(ClickDispatcher(this, 2))
        isCancelable = false
        dialog?.setCancelable(false)
        // 创建ValueAnimator
        val animator = ValueAnimator.ofInt(0, 100).apply {
            duration = durationMillis
            addUpdateListener(AnimationUpdater(progressLoading, 1))
        }
        animator.start()
        return view
    }

    fun cancelDownload(){
        dismiss()
        binding?.let {
            it.fragment.apply {
                val q = videoRenderer!!
                val handler = q.playerHandler
                // The action is posted only when playerHandler is non-null, but videoRenderer
                // itself must be non-null or the !! throws.
                handler?.post(com.faceunity.core.renderer.RendererAction(q, 1))
                binding.playButton.visibility = View.VISIBLE
                releaseEditor(false)
            }
        }
    }
}
