package app.sticker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor.EditorStart
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import model.StickerGroup
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.StartRunner
import store.StickerManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The sticker shop against the content server stand-in: the program's start loads the shop's
 * catalogue; the home's Shop tile shows the shop (its four tabs and the sticker groups); a group's
 * tap opens its page (MainActivity.onItemSelected), which downloads the group with its progress,
 * after which its stickers are files on the device, and its confirm's photo opens the editor on the
 * group, whose sticker goes on the save; a group whose file the server refuses says so.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerShopTest {
    companion object {
        /** Before the application starts, so its catalogue downloads reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /** Idles the main looper while the background work runs, until [done] (read off the main thread) holds. */
    private fun idleUntil(done: () -> Boolean) {
        var holds = false
        var waited = 0
        while (!holds && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            thread { holds = done() }.join()
        }
    }

    @Test
    fun shopTileListsGroupsDownloadsOneAndReportsARefusedOne() {
        val app = RuntimeEnvironment.getApplication()
        val database = StickerManager.getInstance(app).database
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { database.getGroupByName("stars") != null }
        val tiles = main.findViewById<ViewGroup>(com.faceunity.camera7.R.id.home_tiles)
        (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }
            .first { it.text == main.getString(com.faceunity.camera7.R.string.home_shop) }.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Poster", "Film strip", "Background", "Stickers"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text.toString() })
        tabs.getTabAt(3)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val groups = main.findViewById<RecyclerView>(R.id.sticker_groups_list)
        fun titles() = (0 until groups.childCount).map { groups.getChildAt(it).findViewById<TextView>(R.id.sticker_group_title).text.toString() }
        assertEquals(listOf("hearts", "stars"), titles())

        /** Taps the group's row and its page's download; the page, its progress showing. */
        fun download(position: Int): StickerShowActivity {
            groups.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            val page = Robolectric.buildActivity(StickerShowActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            // The shop drops a tap within 500 ms of the last (or of the clock's start, here): a device's clock has run longer.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            page.findViewById<View>(R.id.download_tv).performClick()
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.download_view).visibility)
            return page
        }
        val page = download(0)
        // The page hears of the work's end after the worker has marked the group, once WorkManager has stored it.
        val confirm = page.findViewById<View>(R.id.confirm_tv)
        idleUntil { database.getGroupByName("hearts").downloaded && confirm.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, confirm.visibility)
        var files = emptyList<File>()
        thread { files = database.getItemsByGroup("hearts").map { File(it.localPath) } }.join()
        assertTrue(files.isNotEmpty() && files.all { it.length() > 0 })
        // The group is usable: its confirm asks for the photo to put its stickers on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        confirm.performClick()
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(CGallerySelectActivity::class.java.name, pick.component!!.className)
        // The picker's pick opens the editor on the photo with its sticker panel on the group: a heart tapped there is on the save.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("key-select-uris", arrayListOf(EditorStart.photo().first)))
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val panel = editor.currentFragment as StickerPanelFragment
        var hearts: RecyclerView? = null
        EditorStart.idleUntil { hearts = panel.childFragmentManager.fragments.filterIsInstance<StickerListFragment>().firstOrNull { it.groupName == "hearts" }
            ?.view?.findViewById(2131363953); editor.layerContainer.currentLayer != null && hearts?.childCount == 1 }
        assertEquals("hearts", (panel.groups[panel.viewPager.currentItem] as StickerGroup).name)
        hearts!!.getChildAt(0).performClick()
        // The screen draws the editor (its photo's place in the view, which the save reads), then the save.
        editor.editorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        val saved = EditorStart.save(editor)
        // The pink heart in the middle of the red photo.
        val pink = saved.getPixel(saved.width / 2, saved.height / 2)
        assertTrue(Integer.toHexString(pink), Color.red(pink) > 200 && Color.green(pink) in 80..130 && Color.blue(pink) > 150)

        // The server refuses the stars' sticker (404): the page says the download failed and offers it again.
        val refused = download(1)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Download failed " }
        assertEquals("Download failed ", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, refused.findViewById<View>(R.id.download_view).visibility)
        assertEquals(View.VISIBLE, refused.findViewById<View>(R.id.download_tv).visibility)
        assertEquals(View.GONE, refused.findViewById<View>(R.id.confirm_tv).visibility)
        var stars = true
        thread { stars = database.getGroupByName("stars").downloaded }.join()
        assertFalse(stars)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("hearts", "stars"), titles())
    }
}
