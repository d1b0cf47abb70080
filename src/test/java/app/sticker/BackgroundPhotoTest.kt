/*
 * Drives the camera's custom sticker page through the media picker. The camera screen is built,
 * media is set up, and the sticker button opens DefaultStickerFragment, whose pager jumps to its
 * last page. That page's first cell requests a picker activity, which the test builds from the
 * captured intent, taps its first photo in, and whose result it replays to the camera. The panel's
 * list must then hold that photo second and have it selected.
 */
package app.sticker

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.camera
import com.faceunity.fu_ui.view.sticker.DefaultStickerFragment
import com.faceunity.fu_ui.view.sticker.StickerPanelFragment
import com.faceunity.fu_ui.view.waitFor
import com.fenvaro.collage.StandIn
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.simple.R
import media.adapter.BaseMediaAdapter
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.ProgramStarter
import start.StartRunner

/**
 * A background sticker with the user's own photo: the camera's Sticker tab, its last page (the
 * custom grid), the grid's first cell opens the media picker, and the picked photo joins the grid,
 * selected.
 */
@RunWith(StartRunner::class)
class BackgroundPhotoTest {
    companion object {
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    @Test
    fun pickedPhotoJoinsTheCustomGridSelected() {
        val app = RuntimeEnvironment.getApplication()
        val (controller, camera) = camera()
        ProgramStarter().setUpMedia(app)
        controller.get().findViewById<View>(com.faceunity.fu_ui.R.id.cameraStickerTv).performClick()
        // Waits until the tabs fragment exists and has pages, since the pager is then moved to
        // itemCount - 1, its last page.
        val tabs = waitFor { camera.childFragmentManager.fragments.filterIsInstance<DefaultStickerFragment>().firstOrNull()?.takeIf { it.adapter.itemCount > 0 } }!!
        tabs.viewBinding.viewPager.setCurrentItem(tabs.adapter.itemCount - 1, false)
        val panel = waitFor { tabs.childFragmentManager.fragments.filterIsInstance<StickerPanelFragment>().firstOrNull()?.takeIf { it.binding.recyclerView.childCount > 0 } }!!
        // Cell 0 is the one that opens the picker; the picked photo later lands after it, at index
        // 1.
        panel.binding.recyclerView.getChildAt(0).performClick()

        val request = waitFor { shadowOf(controller.get()).nextStartedActivityForResult }!!
        assertEquals(CGallerySelectActivity::class.java.name, request.intent.component!!.className)
        val picker = Robolectric.buildActivity(CGallerySelectActivity::class.java, request.intent).setup().get()
        val photos = waitFor { grid(picker.window.decorView)?.takeIf { it.childCount > 0 } }!!
        // The adapter's list is typed more broadly than ImageItem, so the first ImageItem's
        // position is used both for the tap and to remember which photo was picked.
        val at = (photos.adapter as BaseMediaAdapter).currentList().indexOfFirst { it is ImageItem }
        val photo = (photos.adapter as BaseMediaAdapter).currentList()[at] as ImageItem
        photos.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(R.id.media_select).performClick()
        waitFor { picker.isFinishing.takeIf { it } }
        // The picker's recorded result code and intent are replayed into the camera activity as
        // the answer to its original request.
        shadowOf(controller.get()).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The photo follows the grid's first cell, and is the page's selection.
        waitFor { panel.adapter.currentList.size.takeIf { it == 2 } }
        // The new entry's icon is the picked photo's uri as a string.
        assertEquals(photo.getUri().toString(), panel.adapter.currentList[1].icon)
        assertEquals(panel.adapter.currentList[1], panel.viewModel.selected.value)
    }

    /**
     * A depth-first search for the RecyclerView whose adapter is a BaseMediaAdapter. It is
     * measured and laid out at 720 x 1440 so that it has children and view holders for the tap.
     */
    private fun grid(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view.takeIf { it.adapter is BaseMediaAdapter }?.apply { measure(720, 1440); layout(0, 0, 720, 1440) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }
}
