package app.sticker

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadDatabaseHolder
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity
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
 * start's shop catalogue fills their tables; each shop, opened with the extras that its editor
 * panel sends (run by name, as nothing in the tree opens those panels), lists its rows on its tab;
 * an item's page downloads it and its use button hands the downloaded file back to the shop, which
 * returns it to the editor as its result and closes.
 */
@RunWith(StartRunner::class)
class EditorShopsTest {
    companion object {
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    private val app get() = RuntimeEnvironment.getApplication()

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
            val database = DownloadDatabaseHolder.getInstance(app).database
            value = database.query(sql, null).use { if (it.moveToFirst()) it.getString(0) else null }
        }.join()
        return value
    }

    /**
     * Opens the shop with the editor panel's [extras], taps the first item of its [page]'s list
     * ([list] finds it), downloads it on its page and taps use; the shop's result, once it closes.
     */
    private fun <P : Fragment> pick(shop: Class<out AppCompatActivity>, page: Class<P>, table: String, list: (P) -> RecyclerView, extras: Intent): Intent {
        idleUntil { column("SELECT fileName FROM $table") != null }
        val opened = Robolectric.buildActivity(shop, extras.setClass(app, shop)).setup().visible().get()
        val pages = opened.supportFragmentManager.fragments.single().childFragmentManager
        val tab = pages.fragments.filterIsInstance(page).single()
        idleUntil { (list(tab).adapter?.itemCount ?: 0) > 0 }
        list(tab).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val asked = shadowOf(opened).nextStartedActivityForResult
        val item = Robolectric.buildActivity(ShopDetailActivity::class.java, asked.intent).setup().visible().get()
        val detail = item.supportFragmentManager.fragments.single() as ShopDetailFragment
        idleUntil { detail.posterSticker ?: detail.splicingSticker ?: detail.freeSticker != null }
        item.findViewById<View>(R.id.iv_btn).performClick()
        idleUntil { column("SELECT downloaded FROM $table") == "1" }
        // The shop drops a tap within 500 ms of the last (or of the clock's start, here).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        item.findViewById<View>(R.id.btn_download_progress).performClick()
        assertTrue(item.isFinishing)
        val used = shadowOf(item)
        shadowOf(opened).receiveResult(asked.intent, used.resultCode, used.resultIntent)
        assertTrue(opened.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(opened).resultCode)
        return shadowOf(opened).resultIntent
    }

    /** The file that the table's first row was downloaded to, as the stand-in serves it. */
    private fun downloaded(table: String, served: String): String {
        val file = File(column("SELECT localPath FROM $table")!!)
        assertTrue(File("stubs/content-server/files/photolib/$served").readBytes().contentEquals(file.readBytes()))
        return file.path
    }

    /**
     * The layouts tool's film strip page (LayoutsFragment), the poster collage panel
     * (PosterCollageFragment) and the free background panel (FreeBackgroundFragment2) open their
     * shops; each pick comes back under the key that the panel reads (one start: the shop's
     * quick-tap guard keeps the last tap's time for the process).
     */
    @Test
    fun eachEditorShopReturnsThePickToItsPanel() {
        val strip = pick(SplicingShopActivity::class.java, ShopListFragment::class.java, "SplicingSticker", { it.recyclerView!! },
            Intent().putExtra("selectPosition", 0).putExtra("groupName", "splicingCollage1").putExtra("selectPath", "")
                .putExtra("isImmersiveStatusBar", false).putExtra("key_shop_style_type", "default"))
        assertEquals(downloaded("SplicingSticker", "splicing/splicing_1.png"), strip.getStringExtra("splicingPath"))

        val poster = pick(PosterShopActivity::class.java, PosterShopFragment::class.java, "PosterSticker", { it.recyclerView },
            Intent().putExtra("selectPosition", 0).putExtra("groupName", "posterCollage1").putExtra("selectPath", "")
                .putExtra("isImmersiveStatusBar", false).putExtra("key_shop_style_type", "default"))
        assertEquals(downloaded("PosterSticker", "poster/poster_1.png"), poster.getStringExtra("posterPath"))

        val background = pick(FreeBackgroundActivity::class.java, BackgroundShopFragment::class.java, "FreeSticker", { it.recyclerView },
            Intent().putExtra("selectPosition", 0).putExtra("isImmersiveStatusBar", false).putExtra("key_shop_style_type", "DEFAULT"))
        assertEquals(downloaded("FreeSticker", "free/free_1.png"), background.getStringExtra("freePath"))
        assertEquals(1, background.getIntExtra("freePosition", 0))
    }
}
