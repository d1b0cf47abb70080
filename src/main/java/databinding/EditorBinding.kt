package databinding

import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenvaro.camera.makeup.R
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout

/**
 * Views of the makeup photo editor (makeup_editor_fragment), looked up by EditorFragment's
 * onCreateView, which hands them in the order of the constructor's parameters.
 */
class EditorBinding(
    private val rootView: ConstraintLayout,
    @JvmField val frame: FrameLayout,
    @JvmField val touchButton: AppCompatImageButton,
    @JvmField val stickerButton: FrameLayout,
    @JvmField val optionsFrame: FrameLayout,
    @JvmField val tabLayout: TabLayout,
    @JvmField val listFrame: FrameLayout,
    @JvmField val imageButton: AppCompatImageButton,
    @JvmField val slider: Slider,
    @JvmField val panelFrame: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val previewFrame: FrameLayout,
    @JvmField val overlayView: View,
    @JvmField val glSurfaceView: GLSurfaceView,
) : ViewBinding {
    /** The banner ad's place under the tabs, kept above the navigation bar (h kind 3). */
    @JvmField val editorBannerAdLayout: FrameLayout = rootView.findViewById(R.id.makeup_editor_banner_ad)

    /** The overlay over the preview that dismisses the sticker panel, as PreviewDisplayHandler shows and hides it. */
    val previewControlDismissView: View get() = overlayView

    override fun getRoot(): ConstraintLayout = rootView
}
