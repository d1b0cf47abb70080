package app.media.dispatch

import android.view.View
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.TextEditFragment
import callbacks.MediaItemCallback
import listeners.MediaHolderListener

/**
 * One object serves the callbacks of the gallery, makeup and editor screens: `kind` picks the
 * branch and `target` is the screen, cast to what each kind expects (the sticker, selection and
 * media list adapters read `target` themselves). For a media list's holders it hands on the
 * screen's own image request, select mode and thumbnail and select clicks. As a function of one argument, kind 16 takes the
 * colour picked in the colour popup.
 */
class MultiDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : MediaHolderListener, MediaItemCallback,
    (Any?) -> Unit {

    override fun getRequestManager(): RequestBuilder<*> = (target as MediaHolderListener).getRequestManager()

    override fun isSelectMode(): Boolean = (target as MediaHolderListener).isSelectMode()

    override fun onThumbnailClick(view: View, position: Int) = (target as MediaItemCallback).onThumbnailClick(view, position)

    override fun onSelectClick(view: View, position: Int) = (target as MediaItemCallback).onSelectClick(view, position)

    override fun invoke(value: Any?) {
        when (kind) {
            // A colour from the popup is a custom colour: no palette position.
            16 -> (target as TextEditFragment).onColorChanged(value as Int, -1)
            12 -> (target as com.fenvaro.camera.makeup.cam.subfragments.FilterListFragment).viewModel.selectedLevelState.value = value as app.ui.model.BeautyItem
        }
    }
}
