/*
 * Handles taps on a cutout background cell. It moves the shared selection in CutoutItemAdapter,
 * resets the host fragment's color and stencil choices, and then either applies the background at
 * once or starts its download. The adapter's selectedPosition and previousPosition are the state
 * shared with binding, which reads selectedPosition to draw the check mark. Both are written
 * before notifyItemChanged so the rebind sees the new values. Download updates come back through
 * the LiveData from DownLoadSingleFileWork.enqueue into BackgroundDownloadCallback.
 */
package app.editor.adapter

import com.fenvaro.lib.photos.editor.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.download.CutoutBackground
import app.widget.RoundOutlineProvider
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import com.fenvaro.lib.photos.editor.view.BackgroundDownloadCallback
import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment

/**
 * The holder keeps a reference to its adapter because the selection state lives there, not in the
 * holder.
 */
class CutoutBackgroundHolder(val adapter: CutoutItemAdapter, view: View) :
    RecyclerView.ViewHolder(view), View.OnClickListener {
    val imageView: AppCompatImageView = view.findViewById(R.id.image_radius)
    val selectedIndicator: AppCompatImageView = view.findViewById(R.id.img_select)
    val downloadIcon: AppCompatImageView = view.findViewById(R.id.img_download)
    val progressText: AppCompatTextView = view.findViewById(R.id.progress_tv)

    init {
        view.setOnClickListener(this)
        // clipToOutline on the next line is what makes this outline actually crop the thumbnail.
        imageView.outlineProvider = RoundOutlineProvider(this, 1)
        imageView.clipToOutline = true
    }

    override fun onClick(view: View) {
        // A click is dropped while the holder has no bound position, and every click is ignored
        // while the adapter's enabled flag is false.
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION && adapter.enabled) {
            adapter.previousPosition = adapter.selectedPosition
            // Tapping the cell that is already selected does nothing. Otherwise both the new row
            // and the old row are rebound so that only one check mark shows. A negative previous
            // index has no row to refresh.
            if (adapter.previousPosition != position) {
                adapter.selectedPosition = position
                adapter.notifyItemChanged(position)
                if (adapter.previousPosition >= 0) {
                    adapter.notifyItemChanged(adapter.previousPosition)
                }
                // The rows have already been redrawn at this point, so a null host still changes
                // the visible selection but applies no background.
                val host = adapter.context as CutoutBackgroundFragment? ?: return
                val background = adapter.items!![position] as CutoutBackground
                host.selectedCutoutIndex = position
                // Choosing a background clears any solid-color choice: the color selection goes to
                // -1, colorIndex goes to 0 and the stencil highlight goes to the first entry.
                host.colorAdapter!!.selectedPosition = -1
                host.colorIndex = 0
                host.stencilAdapter!!.highlight(0)
                host.exitAbsorbMode()
                // Status 1 takes the download path. Setting downloadState to 1 is what makes
                // onBindViewHolder show the percent text, and the observer, not this method,
                // applies the result. Any other status applies the background directly.
                if (background.status == 1) {
                    host.backgroundFileName = background.fileName
                    background.downloadState = 1
                    val liveData = DownLoadSingleFileWork.enqueue(host.requireContext(), background)
                    val observer = BackgroundDownloadCallback(background, host, position)
                    // Observing with viewLifecycleOwner stops the callbacks once the fragment's
                    // view is destroyed.
                    liveData.observe(host.viewLifecycleOwner, ChangeObserver(observer, 4))
                } else {
                    host.selectBackground(background)
                }
            }
        }
    }
}
