/*
 * Inflates the makeup video editor layout and gathers its views by id into one holder, passing
 * them positionally to the constructor. The root is inflated against the parent to get layout
 * params, but it is added to the parent only on request, following the usual view-binding inflate
 * contract.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.fenvaro.camera.makeup.R
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout

/**
 * Views of the makeup video editor (makeup_video_edit_fragment), which VideoEditFragment inflates.
 */
class FilterEditorBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val tvSave: TextView,
    @JvmField val tvAdd: TextView,
    @JvmField val playerView: PlayerView,
    @JvmField val overlay: View,
    @JvmField val btnPlay: AppCompatImageButton,
    @JvmField val btnCompare: AppCompatImageButton,
    @JvmField val seekBar: Slider,
    @JvmField val currentTimeText: TextView,
    @JvmField val durationText: TextView,
    @JvmField val slider: Slider,
    @JvmField val editToolsContainer: FrameLayout,
    @JvmField val tabLayout: TabLayout,
) : ViewBinding {
    /** The banner ad's place under the tabs, kept above the navigation bar (h kind 4). */
    @JvmField val editorBannerAdLayout: FrameLayout = rootView.findViewById(R.id.makeup_editor_banner_ad)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FilterEditorBinding {
            // Passing parent with attachToRoot false resolves the root's layout_* attributes
            // against parent without adding the root yet.
            val root = inflater.inflate(R.layout.makeup_video_edit_fragment, parent, false)
            // With a null parent the request to attach is dropped and the root stays detached.
            if (attachToParent) parent?.addView(root)
            // Each id lands in the constructor parameter in the same slot, so reordering either
            // list silently rebinds views to the wrong fields wherever their types agree; the root
            // must be a ConstraintLayout or the cast throws.
            return FilterEditorBinding(
                root as ConstraintLayout,
                root.findViewById(R.id.makeup_editor_toolbar),
                root.findViewById(R.id.makeup_editor_compare),
                root.findViewById(R.id.makeup_editor_sticker),
                root.findViewById(R.id.makeup_video_player),
                root.findViewById(R.id.makeup_editor_overlay),
                root.findViewById(R.id.makeup_video_play),
                root.findViewById(R.id.makeup_editor_touch),
                root.findViewById(R.id.makeup_video_progress),
                root.findViewById(R.id.makeup_video_time),
                root.findViewById(R.id.makeup_video_duration),
                root.findViewById(R.id.makeup_editor_slider),
                root.findViewById(R.id.makeup_editor_frame),
                root.findViewById(R.id.makeup_editor_tabs),
            )
        }
    }
}
