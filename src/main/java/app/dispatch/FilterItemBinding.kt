package app.dispatch

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.faceunity.fu_ui.R

/**
 * One view binding for three layouts, told apart by kind: 12, the makeup style panel
 * (fragment_style); 13, a makeup combination's row; 14, the large preview screen
 * (activity_large_preview). The views stand in the order their callers look them up; each name
 * reads its kind's view.
 */
class FilterItemBinding private constructor(val root: View, private val views: Array<View>, val kind: Int) {
    constructor(root: View, a: View, b: View, c: View, d: View, e: View, kind: Int) :
        this(root, arrayOf(a, b, c, d, e), kind)

    constructor(root: View, a: View, b: View, c: View, d: View, e: View, f: View, kind: Int) :
        this(root, arrayOf(a, b, c, d, e, f), kind)

    // Kind 12, the style panel.
    val clearStub: View get() = views[0]
    val resetStub: View get() = views[1]
    val confirmButton: View get() = views[2]
    val emptyState: View get() = views[3]
    val recyclerView: RecyclerView get() = views[4] as RecyclerView
    val copyMakeupButton: View get() = views[5]
    /** The group panel's stub (clear_stub) and the content it covers, as FilterItemHandler names them. */
    val detailStub: View get() = views[0]
    @JvmField
    val contentLayout: View = views[3]
    /** The style panel's action bar stub and its hint, which StyleViewCollector shows and hides. */
    @JvmField
    val actionsStub: View? = root.findViewById(R.id.style_actions_stub)
    @JvmField
    val hintText: View? = root.findViewById(R.id.style_hint)
    /** The copy button, which saves the makeup as the user's own (MakeupStyleFragment shows it). */
    val styleMakeupSaveStyleBtn: View get() = views[5]
    /** The panel itself, which StyleDetailFragment activates with its stub panels. */
    val titleView: View get() = root

    // Kind 13, a makeup combination's row.
    val downloadIcon: View get() = views[0]
    val downloadingStub: View get() = views[1]
    val imageView: View get() = views[2]
    val selectedGroup: View get() = views[3]
    val textView: View get() = views[4]

    // Kind 14, the large preview.
    val container: View get() = views[0]
    val previewImage: ImageView get() = views[1] as ImageView
    val previewImageView: View get() = views[1]
    val scaleImageView: View get() = views[2]
    val zoomImageView: SubsamplingScaleImageView get() = views[2] as SubsamplingScaleImageView
    val videoContainer: View get() = views[3]
    val videoView: VideoView get() = views[4] as VideoView
    val playButton: View get() = views[5]
    val closeButton: View get() = views[6]
    val shareButton: View get() = views[7]

    companion object {
        fun inflate(inflater: LayoutInflater): FilterItemBinding {
            val root = inflater.inflate(R.layout.activity_large_preview, null, false)
            val ids = intArrayOf(
                R.id.large_preview_container, R.id.large_preview_image, R.id.large_preview_scale_image,
                R.id.large_preview_video_container, R.id.large_preview_video, R.id.large_preview_play,
                R.id.large_preview_close, R.id.large_preview_share,
            )
            return FilterItemBinding(root, Array(ids.size) { root.findViewById(ids[it]) }, 14)
        }
    }
}
