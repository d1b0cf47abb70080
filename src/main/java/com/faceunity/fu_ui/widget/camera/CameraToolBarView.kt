package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import makeup.sticker.ui.StickerAction
import toolbar.ToolBarCallback

/**
 * The camera screen's top bar. Its "more" entry opens the popup of music effects and on/off
 * switches (CameraToolBarController); the camera screen hands it the callback that reaches it.
 */
class CameraToolBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /** The bar's views: its row of entries and the "more" entry in it. */
    class Binding(val toolBarLayout: LinearLayout, val moreButton: AppCompatTextView)

    val binding: Binding

    var onCameraToolBarCallback: ToolBarCallback? = null

    /** While collapsed the "more" popup is not shown. */
    var collapsed = false

    /** The owner's DataViewModel, looked up once the bar is attached under a view model store owner. */
    private val userPreferences = lazy { LazyStickerProvider(this, 10).invoke() as DataViewModel? }

    val controller: CameraToolBarController by lazy {
        StickerAction(3, this, context).invoke() as CameraToolBarController
    }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.camera_tool_bar, this, true)
        binding = Binding(root.findViewById(R.id.tool_bar_layout), root.findViewById(R.id.tool_bar_more))
        binding.moreButton.setOnClickListener { if (!collapsed) controller.refreshViewStates() }
    }

    fun peekUserPreferences(): DataViewModel? = userPreferences.value

    companion object {
        /**
         * The "more" popup's music effects, taken in turn: none, then each effect's render bundle
         * and the music it plays (an app asset).
         */
        val musicFilters = listOf(
            MusicFilterItem(null, R.drawable.camera_music_none, R.string.camera_music_none, null),
            MusicFilterItem("effect/music_filter/music_1.bundle", R.drawable.camera_music_1, R.string.camera_music_1, "music/music_1.wav"),
            MusicFilterItem("effect/music_filter/music_2.bundle", R.drawable.camera_music_2, R.string.camera_music_2, "music/music_2.wav"),
        )
    }
}
