/*
 * Handles taps on a stencil cell with the same selection flow as the background cell. It moves
 * selectedIndex on CutoutStencilAdapter, rebinds the old and new rows, resets the color and
 * stencil state on the selection listener, and then either applies the stencil or downloads it.
 * For the download it builds its own WorkManager request: a one-time DownLoadMultipleFileWork job
 * with a connected-network constraint, input data naming the URLs and the download path, and that
 * path as the job's tag. The job's WorkInfo LiveData feeds DownloadProgressCallback, which is
 * observed for the life of the listener's view.
 */
package app.editor.adapter

import com.fenvaro.lib.photos.editor.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.download.CutoutStencil
import app.notch.AppHelper
import app.widget.RoundOutlineProvider
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork
import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.lib.photos.editor.view.DownloadProgressCallback

class CutoutStencilHolder(val adapter: CutoutStencilAdapter, view: View) :
    RecyclerView.ViewHolder(view), View.OnClickListener {
    @JvmField
    val imageView: AppCompatImageView = view.findViewById(R.id.image_radius)
    @JvmField
    val selectedIndicator: AppCompatImageView = view.findViewById(R.id.img_select)
    @JvmField
    val downloadIcon: AppCompatImageView = view.findViewById(R.id.img_download)
    @JvmField
    val progressText: AppCompatTextView = view.findViewById(R.id.progress_tv)

    init {
        view.setOnClickListener(this)
        imageView.outlineProvider = RoundOutlineProvider(this, 2)
        imageView.clipToOutline = true
    }

    override fun onClick(view: View) {
        val position = bindingAdapterPosition
        // Taps are ignored while selectionEnabled is false or while the holder has no bound
        // position.
        if (position != RecyclerView.NO_POSITION && adapter.selectionEnabled) {
            // pendingIndex keeps the old selection so its row can be rebound after selectedIndex
            // moves. Tapping the current selection changes nothing.
            adapter.pendingIndex = adapter.selectedIndex
            if (adapter.pendingIndex != position) {
                adapter.selectedIndex = position
                adapter.notifyItemChanged(position)
                if (adapter.pendingIndex >= 0) {
                    adapter.notifyItemChanged(adapter.pendingIndex)
                }
                // Without a listener, the rows still redraw but nothing is applied.
                val listener = adapter.selectionListener ?: return
                val stencil = adapter.items[position] as CutoutStencil
                listener.selectedCutoutIndex = position
                listener.colorAdapter!!.selectedPosition = -1
                listener.colorIndex = 0
                listener.stencilAdapter!!.highlight(0)
                listener.exitAbsorbMode()
                // Status 1 starts a download, and setting downloadState to 1 is what makes binding
                // show the percent text. Any other status applies the stencil at once.
                if (stencil.status == 1) {
                    val name = stencil.fileName
                    listener.backgroundFileName = name
                    stencil.downloadState = 1
                    val context = listener.requireContext()
                    val url: String
                    val fallback: String
                    // The URL is the license base URL plus "photolib/" and the downloadPath; for
                    // example, "s/x.zip" gives base + "photolib/s/x.zip".
                    if (AppHelper.instantAppChecked) {
                        url = license.LicenseManager.getBaseUrl() + "photolib/${stencil.downloadPath}"
                        fallback = license.LicenseManager.getBaseUrl() + "photolib/${stencil.downloadPath}"
                    } else {
                        url = license.LicenseManager.getBaseUrl() + "photolib/${stencil.downloadPath}"
                        fallback = license.LicenseManager.getBaseUrl() + "photolib/${stencil.downloadPath}"
                    }
                    // WorkManager is obtained with the application context, so the job itself is
                    // not tied to the fragment; only the observation below is.
                    val applicationContext = context.applicationContext
                    // The job does not run until a network connection is available.
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                    val inputData = workDataOf(
                        "key-uri" to url,
                        "downloadPathCdn" to fallback,
                        "downloadPath" to stencil.downloadPath,
                        "downloadType" to stencil.downloadType
                    )
                    val request = OneTimeWorkRequest.Builder(DownLoadMultipleFileWork::class.java)
                        .setConstraints(constraints)
                        .setInputData(inputData)
                        .addTag(stencil.downloadPath!!)
                        .build()
                    val workManager = WorkManager.getInstance(applicationContext)
                    workManager.enqueue(request)
                    // Updates are observed by request id, so only this job's progress reaches
                    // DownloadProgressCallback.
                    val work = workManager.getWorkInfoByIdLiveData(request.id)
                    val observer = DownloadProgressCallback(listener, stencil, position)
                    work.observe(listener.viewLifecycleOwner, ChangeObserver(observer, 5))
                } else {
                    listener.selectStencil(stencil)
                }
            }
        }
    }
}
