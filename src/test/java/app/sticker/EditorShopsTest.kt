package app.sticker

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadDatabaseHolder
import app.editor.EditorStart
import app.editor.element.PosterElement
import app.editor2.ExportLauncher
import app.sticker.ui.SplicingViewHolder
import app.sticker.ui.StickerAdapter
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity
import model.BaseStickerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The editor's poster, splicing and background shops against the content server stand-in: the
 * start's shop catalogue fills their tables; the poster and splicing modes (started by name, as
 * ExportLauncher's edit type starts them) open their panels, whose shop buttons open the shops on
 * the photos' count's group; an item's page downloads it and its use button hands the file back
 * through the shop to the panel, which applies it; the panel's own list picks another. The
 * background shop is opened with the extras that its panel sends.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorShopsTest {
    companion object {
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Idles the main looper while the background work (Room, WorkManager) runs, until [done] holds (at most a minute). */
    private fun idleUntil(what: String, done: () -> Boolean) {
        var waited = 0
        while (!done()) {
            assertTrue("waited for $what", waited++ < 600)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }

    /** Lets the AsyncTasks queued so far finish and hand their results to the main looper. */
    private fun drainTasks() {
        val done = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
        idleUntil("the queued tasks") { done.count == 0L }
        ShadowLooper.idleMainLooper()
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

    /** The editor that ExportLauncher starts on two picked photos in the mode named. */
    private fun open(editType: String): PhotoEditorActivity {
        val launcher = ExportLauncher(app)
        launcher.images = List(2) { EditorStart.photo().first }
        launcher.editType = editType
        launcher.build().start()
        return Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
    }

    /**
     * In the opened [shop], taps the item with [file] on its [page]'s list ([list] finds it),
     * downloads it on its page and taps use; the shop's result, once it closes.
     */
    private fun <P : Fragment> pick(shop: AppCompatActivity, page: Class<P>, list: (P) -> RecyclerView, table: String, file: String): Intent {
        val tab = shop.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance(page).single()
        val items = { (list(tab).adapter as StickerAdapter).items }
        idleUntil("$file in the shop") { items().any { (it as BaseStickerItem).fileName == file } }
        val position = items().indexOfFirst { (it as BaseStickerItem).fileName == file }
        list(tab).scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list(tab).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val asked = shadowOf(shop).nextStartedActivityForResult
        val item = Robolectric.buildActivity(ShopDetailActivity::class.java, asked.intent).setup().visible().get()
        val detail = item.supportFragmentManager.fragments.single() as ShopDetailFragment
        idleUntil("$file's page") { detail.posterSticker ?: detail.splicingSticker ?: detail.freeSticker != null }
        item.findViewById<View>(R.id.iv_btn).performClick()
        idleUntil("$file downloaded") { column("SELECT downloaded FROM $table WHERE fileName = '$file'") == "1" }
        // The page drops a use tap within 500 ms of the last (or of the clock's start, here).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        item.findViewById<View>(R.id.btn_download_progress).performClick()
        assertTrue(item.isFinishing)
        val used = shadowOf(item)
        shadowOf(shop).receiveResult(asked.intent, used.resultCode, used.resultIntent)
        assertTrue(shop.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(shop).resultCode)
        return shadowOf(shop).resultIntent
    }

    /**
     * The panel's shop [button] opens its shop ([strips]: the film strip page's count tapped);
     * [file] picked there goes back to the editor once the panel lists it ([listed], handed the
     * downloaded file). That file, as the stand-in serves it.
     */
    private fun <P : Fragment> pickInShop(editor: PhotoEditorActivity, button: View, page: Class<P>, list: (P) -> RecyclerView, table: String, file: String,
                                          strips: String?, listed: (String) -> Boolean): String {
        button.performClick()
        val asked = shadowOf(editor).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val shopClass = Class.forName(asked.intent.component!!.className) as Class<AppCompatActivity>
        val shop = Robolectric.buildActivity(shopClass, asked.intent).setup().visible().get()
        if (strips != null) {
            val counts = (shop.supportFragmentManager.fragments.single() as StickerShopFragment).filmstripRecycler
            ShadowLooper.idleMainLooper()
            (0 until counts.adapter!!.itemCount).map { counts.findViewHolderForAdapterPosition(it) as SplicingViewHolder? }
                .first { it?.titleView?.text == strips }!!.container.performClick()
        }
        val result = pick(shop, page, list, table, file)
        val path = downloaded(table, file)
        idleUntil("$file in the panel") { listed(path) }
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, result)
        ShadowLooper.idleMainLooper()
        return path
    }

    private fun downloaded(table: String, file: String): String {
        val path = column("SELECT localPath FROM $table WHERE fileName = '$file'")!!
        val served = File("stubs/content-server/files/photolib/${table.removeSuffix("Sticker").lowercase()}/$file")
        assertTrue(served.readBytes().contentEquals(File(path).readBytes()))
        return path
    }

    /** The saved picture's corner: the picked template's frame (green or yellow), or the clear edge without one. */
    private fun corner(editor: PhotoEditorActivity): Int {
        if (editor.saveResultFragment != null) editor.closeSaveResult(null)
        return EditorStart.save(editor).getPixel(0, 0)
    }

    private fun green(color: Int) = Color.green(color) > 200 && Color.red(color) < 60 && Color.blue(color) < 60
    private fun yellow(color: Int) = Color.green(color) > 200 && Color.red(color) > 200 && Color.blue(color) < 60

    /**
     * The splicing mode's panel opens its shop, whose film strip page shows the strips for two
     * photos once its "2" is tapped: the second template
     * downloaded and used is applied (its layout draws its green frame over the photos), then the
     * first (a layout without a frame), then the panel's list picks the second again; each save
     * shows the pick. The poster panel the same way: its second template puts the photos side by
     * side under a green frame, its first stacks them under a yellow one. The background shop's
     * pick comes back under the key that its panel reads (one test: the page's quick-tap guard
     * keeps the last tap's time for the process).
     */
    @Test
    fun eachEditorPanelsShopHandsItsPickToThePanelAndTheSave() {
        // The start's catalogue in the tables, which the panels list.
        idleUntil("the catalogue") { column("SELECT COUNT(*) FROM SplicingSticker") == "3" && column("SELECT COUNT(*) FROM PosterSticker") == "3" }
        val splicing = open("splicing")
        // Its list loaded, and the first load's delayed apply done.
        idleUntil("the splicing panel's list") { splicing.splicingFragment?.let { it.mDatas.size == 2 && !it.mRestore && !it.mHandler.hasMessages(1) } == true }
        val strip = splicing.splicingFragment!!
        val stripListed = { path: String -> strip.mSplicingLayouts.any { it.resource.localPath == path } }
        val stripShop = strip.requireView().findViewById<View>(com.fenvaro.lib.photos.editor.R.id.splicing_shop_View)
        val second = pickInShop(splicing, stripShop, ShopListFragment::class.java, { it.recyclerView!! }, "SplicingSticker", "splicing_2_2.png", "2", stripListed)
        idleUntil("the second splicing layout applied") { splicing.selectedPath == second }
        assertEquals("splicing_2_2.png", splicing.currentSplicingLayout!!.fileName)
        corner(splicing).let { assertTrue(Integer.toHexString(it), green(it)) }
        val first = pickInShop(splicing, stripShop, ShopListFragment::class.java, { it.recyclerView!! }, "SplicingSticker", "splicing_2_1.png", "2", stripListed)
        idleUntil("the first splicing layout applied") { splicing.selectedPath == first }
        assertEquals("splicing_2_1.png", splicing.currentSplicingLayout!!.fileName)
        // No frame: the fitted photos' clear edge (black in the JPEG).
        corner(splicing).let { assertTrue(Integer.toHexString(it), Color.green(it) < 60) }
        // The panel's list, slid away when its first layout was applied, back by its arrow: its other layout tapped.
        strip.mSlideView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val index = strip.mSplicingLayouts.indexOfFirst { it.resource.localPath == second }
        strip.mRecyclerView.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(second, splicing.selectedPath)
        corner(splicing).let { assertTrue(Integer.toHexString(it), green(it)) }

        val poster = open("poster")
        // Its templates and layouts in, and the list that they start loaded.
        idleUntil("the poster panel's list") { (poster.posterFragment as PosterCollageFragment?)?.let { it.itemCollection != null && it.posterItems.size == 2 } == true }
        drainTasks()
        val panel = poster.posterFragment as PosterCollageFragment
        val posterListed = { path: String -> panel.layoutItems.any { it.poster!!.localPath == path } }
        val posterShop = panel.requireView().findViewById<View>(com.fenvaro.lib.photos.editor.R.id.collage_layout_back)
        val sideBySide = pickInShop(poster, posterShop, PosterShopFragment::class.java, { it.recyclerView }, "PosterSticker", "poster_2_2.png", null, posterListed)
        assertEquals(listOf(225f, 675f), poster.posterLayer!!.elements.map { (it as PosterElement).shape.x })
        corner(poster).let { assertTrue(Integer.toHexString(it), green(it)) }
        pickInShop(poster, posterShop, PosterShopFragment::class.java, { it.recyclerView }, "PosterSticker", "poster_2_1.png", null, posterListed)
        assertEquals(listOf(300f, 900f), poster.posterLayer!!.elements.map { (it as PosterElement).shape.y })
        corner(poster).let { assertTrue(Integer.toHexString(it), yellow(it)) }
        // The panel's list: the side by side template tapped.
        val other = panel.layoutItems.indexOfFirst { it.poster!!.localPath == sideBySide }
        panel.layoutRecyclerView.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(225f, 675f), poster.posterLayer!!.elements.map { (it as PosterElement).shape.x })
        corner(poster).let { assertTrue(Integer.toHexString(it), green(it)) }

        val backgrounds = Robolectric.buildActivity(FreeBackgroundActivity::class.java, Intent(app, FreeBackgroundActivity::class.java)
            .putExtra("selectPosition", 0).putExtra("isImmersiveStatusBar", false).putExtra("key_shop_style_type", "DEFAULT")).setup().visible().get()
        val background = pick(backgrounds, BackgroundShopFragment::class.java, { it.recyclerView }, "FreeSticker", "free_1.png")
        assertEquals(downloaded("FreeSticker", "free_1.png"), background.getStringExtra("freePath"))
        assertEquals(1, background.getIntExtra("freePosition", 0))
    }
}
