package androidx.appcompat.app

import com.fenvaro.lib.photos.editor.view.DoodleToolFragment
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment
import com.bumptech.glide.f
import com.bumptech.glide.v
import com.faceunity.fu_ui.view.CameraFragment
import com.fenvaro.photos.gallery.album.LibCameraAlbumActivity
import com.fenvaro.photos.gallery.common.lib.listener.SelectBottomCallback
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.base.ResultCallback
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RefreshMediaItemsAction
import com.fenvaro.photos.gallery.common.lib.ui.child.RestoreMediaItemsAction
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment
import com.fenvaro.photos.gallery.simple.ui.children.DeleteDialogFragment
import model.MediaItemHolder
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import thumbnails.ThumbnailListener
import android.view.View
import app.event2.MediaItemEntry
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
import org.greenrobot.eventbus.EventBus

/**
 * One object serves the callbacks of the camera, editor and gallery screens: `kind` picks the
 * branch and `x` is the screen, cast to what each kind expects. As a function of one argument:
 * 14 and 15 take the colour picked in the colour popup, 16 the select-all toggle of the top bar
 * (true for all, false for none), 20 the search result tapped. As the select bar's callback, 17
 * serves a media grid (share; delete, once confirmed, to the recycle bin) and 18 the recycle bin
 * (restore; delete for good, once confirmed). 28 holds the camera screen for its presenter, whose
 * recording's finishing step (DelegatingCallback) reads the screen from it. 22, a media detail screen's pages: a tap (b0) or the chrome's timeout
 * (onBackPressed) turns its full screen (mRestored) on or off, a video that starts (v0) is played as
 * at the end of the enter transition. 23, the camera video viewer's thumbnail strip (its cell size); 25, the picker's selected strip (a
 * tap unselects).
 */
class MultiScreenCallback(@JvmField var x: Any?, @JvmField val kind: Int) : (Any?) -> Unit, SelectBottomCallback, ThumbnailListener, o5.ItemClickListener {

    override fun onShareClick() {
        if (kind == 17) {
            val fragment = x as BaseControlMediaFragment
            v(fragment, f(ArrayList(fragment.selectedItems)))
        }
    }

    override fun onDeleteClick() {
        val dialog = DeleteDialogFragment()
        when (kind) {
            17 -> dialog.buttonClickListener = ResultCallback(x as BaseControlMediaFragment)
            18 -> dialog.buttonClickListener = { RefreshMediaItemsAction(x as RecycleBinFragment).invoke() }
            else -> return
        }
        dialog.show((x as BaseControlMediaFragment).childFragmentManager, DeleteDialogFragment::class.simpleName)
    }

    /** Kind 17: the grid's more popup, whose items its fragment's menu listener (MultiTypeCallback kind 7) runs. */
    override fun onMoreClick(view: View) {
        if (kind != 17) return
        androidx.appcompat.widget.PopupMenu(view.context, view).apply {
            inflate(com.fenvaro.photos.gallery.common.lib.R.menu.gallery_menu_select_more)
            setOnMenuItemClickListener((x as BaseControlMediaFragment).stateListener)
        }.show()
    }

    override fun onRestoreClick() {
        if (kind == 18) RestoreMediaItemsAction(x as RecycleBinFragment).invoke(true)
    }

    override fun invoke(value: Any?) {
        when (kind) {
            // A colour from the popup is a custom colour: no palette position.
            14 -> (x as DoodleToolFragment).onColorChanged(value as Int, -1)
            15 -> {
                val fragment = x as FreeBackgroundFragment
                fragment.customColor = true
                fragment.selectedColorIndex = value as Int
                fragment.colorPosition = -1
                fragment.textureAdapter?.selectedPosition = -1
                fragment.setPickColorVisible(true)
                fragment.editorListener?.applyColor(value, -1)
            }
            16 -> {
                val albums = (x as LibCameraAlbumActivity).mAlbumFragment
                if (value as Boolean) albums.selectAll() else albums.clearSelection()
            }
            // As the "more" button does: the tapped result is selected and its media shown.
            20 -> {
                val fragment = x as SearchResultFragment
                fragment.viewModel.selectedResult.value = value as MediaItemHolder
                fragment.showDetailFragment()
            }
        }
    }

    /** Kind 22: full screen on or off, the system bars with it. */
    fun b0() {
        val fragment = x as BaseDetailFragment
        fragment.mRestored = !fragment.mRestored
        fragment.applyDetailBackground(fragment.mRestored)
        if (fragment.mRestored) hideSystemBars() else systemBars()?.show(WindowInsetsCompat.Type.systemBars())
    }

    fun onBackPressed() = b0()

    fun v0() = (x as BaseDetailFragment).onEnterDetailEnd()

    /** Kind 25: a tap on the picker's selected strip takes that item out of the selection, as unchecking it does. */
    override fun onItemClick(view: View, position: Int) {
        val item = (x as SelectMediaFragment).selectedItems.getOrNull(position) ?: return
        EventBus.getDefault().post(MediaItemEntry(1, item))
    }

    /** Kind 23: the camera video viewer's thumbnail strip reports a frame cell's size. */
    override fun setCellArea(cellHeight: Int, cellWidth: Int) {
        (x as CameraVideoDetailFragment).cellArea = cellHeight * cellWidth
    }

    fun hideSystemBars() {
        val controller = systemBars() ?: return
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    private fun systemBars(): WindowInsetsControllerCompat? {
        val window = (x as BaseDetailFragment).activity?.window ?: return null
        return WindowCompat.getInsetsController(window, window.decorView)
    }
}
