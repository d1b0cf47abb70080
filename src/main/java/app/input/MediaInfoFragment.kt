/*
 * Shows a centered dialog of file details for a MediaItem passed in the arguments under
 * "media_item". onCreateView inflates the layout and caches every text view and row, and onStart
 * sizes and centers the window. onViewCreated resolves the file path and closes with a toast when
 * the file is missing. Otherwise it fills name, time, size and path and, depending on item type
 * and the data present, resolution, duration, EXIF device, focal length, aperture and location.
 * Rows are only shown or hidden by onViewCreated, so a row it never touches keeps the visibility
 * set in the layout.
 */
package app.input

import com.fenvaro.lib.photos.editor.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import util.MediaFormat
import gallery.util.GalleryUtils
import org.apache.commons.lang3.time.DateFormatUtils
import java.io.File

class MediaInfoFragment : DialogFragment() {

    private lateinit var name: AppCompatTextView
    private lateinit var time: AppCompatTextView
    private lateinit var location: AppCompatTextView
    private lateinit var resolution: AppCompatTextView
    private lateinit var size: AppCompatTextView
    private lateinit var path: AppCompatTextView
    private lateinit var device: AppCompatTextView
    private lateinit var focalLength: AppCompatTextView
    private lateinit var aperture: AppCompatTextView
    private lateinit var duration: AppCompatTextView
    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // The views are looked up on the returned root, so every lateinit field is set before
        // onViewCreated reads them.
        val contentView = View.inflate(context, R.layout.fragment_media_info, viewGroup)
        name = contentView.findViewById(R.id.tv_name)
        time = contentView.findViewById(R.id.tv_time)
        location = contentView.findViewById(R.id.tv_location)
        resolution = contentView.findViewById(R.id.tv_resolution)
        duration = contentView.findViewById(R.id.tv_duration)
        size = contentView.findViewById(R.id.tv_size)
        path = contentView.findViewById(R.id.tv_path)
        device = contentView.findViewById(R.id.tv_device)
        focalLength = contentView.findViewById(R.id.tv_focal_length)
        aperture = contentView.findViewById(R.id.tv_aperture)
        resolutionLayout = contentView.findViewById(R.id.layout_resolution)
        deviceLayout = contentView.findViewById(R.id.layout_device)
        locationLayout = contentView.findViewById(R.id.layout_location)
        focalLengthLayout = contentView.findViewById(R.id.layout_focal_length)
        apertureLayout = contentView.findViewById(R.id.layout_aperture)
        durationLayout = contentView.findViewById(R.id.layout_duration)
        return contentView
    }

    final override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        context?.let {
            // Width and height come from dimension resources; the window is only resized when a
            // context is attached.
            dialog?.window?.setLayout(
                it.resources.getDimensionPixelSize(R.dimen.dp_400)
                , it.resources.getDimensionPixelSize(R.dimen.dp_350))
        }
        // Clears the decor view background; onViewCreated also makes the window background
        // transparent.
        dialog?.window?.decorView?.setBackgroundResource(0)
    }

    @SuppressLint("SetTextI18n")
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        arguments?.let { bundle ->
            @Suppress("DEPRECATION")
            val mediaItem = bundle.getParcelable<MediaItem>("media_item")
            mediaItem?.let {
                // Recycled items take precedence: an item that is both recycled and private reads
                // recycledPath, then privatePath, then path.
                val filePath = if(it.isRecycled){
                    it.recycledPath
                }else if (it.isPrivate){
                    it.privatePath
                }else it.path
                // A null path returns without a toast or dismiss, so the dialog stays shown with
                // unfilled fields.
                filePath?:return
                val file = File(filePath)
                // The toast and the dismiss happen only when there is a context. The method
                // returns either way.
                if (!file.exists()) {
                    context?.let {
                        Toast.makeText(it, R.string.file_does_not_exist, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    return
                }
                name.text = file.name
                // The timestamp is formatted as year/month/day with 24-hour time and seconds.
                time.text = DateFormatUtils
                    .format(it.timestamp, "yyyy/MM/dd HH:mm:ss")
                if (it is ImageItem) {
                    // Both dimensions must be nonzero: 4000 and 3000 give "4000 x 3000", while a
                    // zero on either side hides the row.
                    if (it.width != 0 && it.height != 0) {
                        resolution.text = "${it.width} x ${it.height}"
                    } else {
                        resolutionLayout.visibility = View.GONE
                    }
                    val mimeType = it.mimeType
                    // EXIF rows are read only for a non-null MIME type that ExifInterface
                    // supports; other images show none of them.
                    if (mimeType != null && ExifInterface.isSupportedMimeType(mimeType)) {
                        val exifInterface = ExifInterface(filePath)

                        val make = exifInterface.getAttribute(ExifInterface.TAG_MAKE)
                        val model = exifInterface.getAttribute(ExifInterface.TAG_MODEL)
                        // The device row needs both tags: make "A" and model "B1" give "A B1", and
                        // if either is missing the row stays as inflated.
                        if (make != null && model != null) {
                            val deviceName = "$make $model"
                            deviceLayout.visibility = View.VISIBLE
                            device.text = deviceName
                        }

                        val focalLengthValue =
                            exifInterface.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)
                        // 0.0 is the default returned when the tag is absent, so a missing focal
                        // length never shows; 4.5 gives "4.5mm".
                        if (focalLengthValue != 0.0) {
                            focalLengthLayout.visibility = View.VISIBLE
                            focalLength.text = "${focalLengthValue}mm"
                        }

                        val fNumber = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER)
                        if (fNumber != null) {
                            apertureLayout.visibility = View.VISIBLE
                            // The raw tag string is used unchanged, so "1.8" shows as "f/1.8".
                            aperture.text = "f/$fNumber"
                        }
                    }
                } else if (it is VideoItem) {
                    // A resolution label wins over the dimensions; with neither, the row is
                    // hidden.
                    if (it.resolutionLabel != null) {
                        resolution.text = it.resolutionLabel
                        resolutionLayout.visibility = View.VISIBLE
                    }else if (it.width !=0 && it.height != 0){
                        resolution.text =  "${it.width} x ${it.height}"
                        resolutionLayout.visibility = View.VISIBLE
                    }else{
                        resolutionLayout.visibility = View.GONE
                    }
                    // Videos always show the duration row, whatever the duration value.
                    durationLayout.visibility = View.VISIBLE
                    duration
                        .text = MediaFormat.formatDuration(it.duration)
                }
                // Holds the item's stored size for every item type, images included.
                var videoSize = it.size
                // A negative size falls back to the length of the file at filePath.
                if (videoSize < 0) {
                    filePath.let { videoPath ->
                        videoSize = File(videoPath).length()
                    }
                }
                size.text = GalleryUtils.formatFileSize(videoSize)
                // Private items show a fixed string instead of a path. Others show it.path, which
                // for a recycled item is not the recycledPath used by the file checks.
                if (it.isPrivate) {
                    path.setText(R.string.other_folders)
                } else {
                    path.text = it.path
                }
                // The address only gates the row. The text joins city, thoroughfare,
                // subThoroughfare and country, with each part after the first prefixed by ", ". For
                // example, "Lyon" and "France" give "Lyon, France".
                if (it.address != null) {
                    val stringBuilder = StringBuilder()
                    it.city?.let { city ->
                        stringBuilder.append(city)
                    }
                    it.thoroughfare?.let { thoroughfare ->
                        stringBuilder.append(if (stringBuilder.isEmpty()) thoroughfare else ", $thoroughfare")
                    }
                    it.subThoroughfare?.let { subThoroughfare ->
                        stringBuilder.append(if (stringBuilder.isEmpty()) subThoroughfare else ", $subThoroughfare")
                    }
                    it.country?.let { country ->
                        stringBuilder.append(if (stringBuilder.isEmpty()) country else ", $country")
                    }
                    // The row is shown whenever address is non-null, even when all four parts are
                    // null and the text is empty.
                    locationLayout.visibility = View.VISIBLE
                    location.text = stringBuilder.toString()
                }
            }
        }
    }
}
