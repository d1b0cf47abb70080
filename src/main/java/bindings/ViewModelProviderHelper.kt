package bindings

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.camera.makeup.cam.R

/**
 * The views of makeup_sticker_dialog that StickerDialogFragment binds: the message, the close
 * button and the two choices, this sticker only and all of them.
 */
class ViewModelProviderHelper(
    val root: FrameLayout,
    val messageView: AppCompatTextView,
    val closeButton: AppCompatImageView,
    val singleButton: AppCompatTextView,
) {
    /** The fourth view, which the fragment checks for but does not hand in. */
    val allButton: AppCompatTextView get() = root.findViewById(R.id.makeup_sticker_dialog_all)
}
