package app.sticker

import android.content.Intent
import app.download.DownloadDatabaseHolder
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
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
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The editor's poster, film strip and background shops against the content server stand-in: the
 * start's shop catalogue fills their tables; the background shop (FreeBackgroundActivity, as the
 * editor's free background panel opens it: run by name, as nothing in the tree opens that panel)
 * lists its rows; a background's page downloads it, marks its row and hands the pick on to the
 * media picker.
 */
@RunWith(StartRunner::class)
class EditorShopsTest {
    companion object {
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /** Idles the main looper while the background work runs, until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        var holds = false
        var waited = 0
        while (!holds && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            holds = done()
        }
    }

    /** The first column of the download database's first row, read off the main thread (which the database refuses). */
    private fun column(sql: String): String? {
        var value: String? = null
        thread {
            val database = DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).database
            value = database.query(sql, null).use { if (it.moveToFirst()) it.getString(0) else null }
        }.join()
        return value
    }

    @Test
    fun backgroundShopListsDownloadsAndHandsOn() {
        val app = RuntimeEnvironment.getApplication()
        idleUntil { column("SELECT fileName FROM FreeSticker") != null }
        assertEquals(listOf("poster_1.png", "splicing_1.png", "free_1.png"),
            listOf("PosterSticker", "SplicingSticker", "FreeSticker").map { column("SELECT fileName FROM $it") })

        val shop = Robolectric.buildActivity(FreeBackgroundActivity::class.java, Intent(app, FreeBackgroundActivity::class.java)
            .putExtra("selectPosition", 0).putExtra("key_shop_style_type", "DEFAULT")).setup().visible().get()
        val tabs = shop.supportFragmentManager.fragments.single().childFragmentManager
        val background = tabs.fragments.filterIsInstance<BackgroundShopFragment>().single()
        idleUntil { background.adapter.items.isNotEmpty() }
        assertEquals("free_1.png", (background.adapter.items.single() as model.StickerItem).fileName)

        background.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = Robolectric.buildActivity(ShopDetailActivity::class.java, shadowOf(shop).nextStartedActivity).setup().visible().get()
        val detail = page.supportFragmentManager.fragments.single() as ShopDetailFragment
        idleUntil { detail.freeSticker != null }
        page.findViewById<android.view.View>(R.id.iv_btn).performClick()
        idleUntil { column("SELECT downloaded FROM FreeSticker") == "1" }
        val file = File(column("SELECT localPath FROM FreeSticker")!!)
        assertTrue(File("stubs/content-server/files/photolib/free/free_1.png").readBytes().contentEquals(file.readBytes()))

        // The shop drops a tap within 500 ms of the last (or of the clock's start, here).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        page.findViewById<android.view.View>(R.id.btn_download_progress).performClick()
        val picker = shadowOf(page).nextStartedActivityForResult
        assertEquals(CGallerySelectActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(5, picker.requestCode)
    }
}
