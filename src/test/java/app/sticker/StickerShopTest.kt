package app.sticker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.shop.EditorShopActivity
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.google.android.material.tabs.TabLayout
import model.StickerGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import store.StickerManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The sticker shop against the content server stand-in: the program's start loads the shop's
 * catalogue; the shop (run by name: nothing opens EditorShopActivity) shows its four tabs and the
 * sticker groups; a group's page (MainActivity.onItemSelected) downloads the group with its
 * progress, after which its stickers are files on the device.
 */
@RunWith(StartRunner::class)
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
    fun shopListsGroupsAndDownloadsOne() {
        val app = RuntimeEnvironment.getApplication()
        val database = StickerManager.getInstance(app).database
        idleUntil { database.getGroupByName("hearts") != null }

        val shop = Robolectric.buildActivity(EditorShopActivity::class.java).setup().get()
        val tabs = shop.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Poster", "Film strip", "Background", "Stickers"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab).text.toString() })
        tabs.getTabAt(3)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val groups = shop.findViewById<RecyclerView>(R.id.sticker_groups_list)
        assertEquals("hearts", groups.getChildAt(0).findViewById<TextView>(R.id.sticker_group_title).text.toString())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var group: StickerGroup? = null
        thread { group = database.getGroupByName("hearts") }.join()
        main.onItemSelected(group!!)
        val page = Robolectric.buildActivity(StickerShowActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The shop drops a tap within 500 ms of the last (or of the clock's start, here): a device's clock has run longer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        page.findViewById<View>(R.id.download_tv).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.download_view).visibility)
        // The page hears of the work's end after the worker has marked the group, once WorkManager has stored it.
        val confirm = page.findViewById<View>(R.id.confirm_tv)
        idleUntil { database.getGroupByName("hearts").downloaded && confirm.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.confirm_tv).visibility)
        var files = emptyList<File>()
        thread { files = database.getItemsByGroup("hearts").map { File(it.localPath) } }.join()
        assertTrue(files.isNotEmpty() && files.all { it.length() > 0 })
    }
}
