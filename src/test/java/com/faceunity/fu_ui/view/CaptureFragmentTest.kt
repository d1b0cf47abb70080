/*
 * Runs one end-to-end test of the photo edit screen. It writes a small red JPEG, opens
 * FuEditActivity on it by name, and drives CaptureFragment's menu tabs, skin slider, filter strip
 * and sticker grid. After each pick it compares the picked value with what i_2.h_2.b() exposes,
 * then checks that opening the sticker panel's custom page changes none of the three. Last, it
 * taps the right button and waits, through waitFor's polling, for the saved JPEG, its MediaStore
 * row and the corner's file entry. The steps must run in this order, because later assertions
 * reuse item, filter and prop from earlier ones.
 */
package com.faceunity.fu_ui.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.beauty.BeautyLoadingFragment
import com.faceunity.fu_ui.view.filter.FilterDialogFragment
import com.faceunity.fu_ui.view.sticker.StickerPanelFragment
import com.faceunity.fu_ui.view.sticker.StickerSettingFragment
import app.makeup.ui.CameraStickerGridAdapter
import android.view.ViewGroup
import com.fenvaro.collage.StandIn
import org.junit.ClassRule
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.utils.MediaFiles
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File
import java.util.concurrent.TimeUnit

/** Beauty on a photo from the phone: FuEditActivity (nothing in the tree opens it: run by name) with CaptureFragment. */
@RunWith(StartRunner::class)
class CaptureFragmentTest {
    /**
     * A class rule starts once, before any test in the class, so the server is up when the
     * application first fetches its catalogue.
     */
    companion object {
        /** Before the application starts, so its sticker catalogue downloads reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /**
     * Walks the view tree depth-first and collects every RecyclerView backed by
     * CameraStickerGridAdapter, in child order. Any other leaf view gives an empty list.
     */
    private fun grids(view: View): List<RecyclerView> = when {
        view is RecyclerView && view.adapter is CameraStickerGridAdapter -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun beautyOnPhotoSavesResult() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // The source photo is 64×48, so the saved result's width can be checked against 64 further
        // down.
        val photo = File(app.getExternalFilesDir(null), "phone.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(app, FuEditActivity::class.java).putExtra("path", photo.path).putExtra("edit_mime_type", 0)
        val activity = Robolectric.buildActivity(FuEditActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // first() throws if the activity holds no CaptureFragment, which fails the test right
        // here.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().first()
        // The disk edit's own beauty (DiskEditBeautyViewModel) is what the renderer holds.
        assertEquals(fragment.viewModel.getRenderRepository().skewMatrix, i_2.h_2.b().b)

        // Each menu tab opens its panel.
        val menu = fragment.binding.menuGroup
        // mapOf keeps insertion order, so the tabs are clicked in this order. Two tabs share
        // stylePanel and two share adjustPanel. Each check only shows that the tab's panel is
        // visible, not that the others are hidden.
        val panels = mapOf(R.id.mode_filter to fragment.binding.detailPanel, R.id.mode_video to fragment.binding.extraPanel,
            R.id.mode_group_composition to fragment.binding.stylePanel, R.id.mode_gif to fragment.binding.stylePanel,
            R.id.mode_continuous_photo to fragment.binding.adjustPanel, R.id.mode_photo to fragment.binding.adjustPanel)
        panels.forEach { (tab, panel) ->
            menu.findViewById<RadioButton>(tab).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(View.VISIBLE, panel.visibility)
        }
        // Skin, its second slider dragged to 80 %: the renderer gets it.
        val beauty = fragment.childFragmentManager.fragments.filterIsInstance<BeautyLoadingFragment>().single()
        // The binding's f and g are cast to the types this test drives. A different view type
        // throws ClassCastException here.
        val list = beauty.viewBinding.f as RecyclerView
        val bar = beauty.viewBinding.g as DiscreteSeekBar
        // The views are measured and laid out by hand, because findViewHolderForAdapterPosition
        // returns null for an unlaid list. The bar's 1000-pixel width gives the drag's x values
        // their meaning.
        list.measure(0, 0); list.layout(0, 0, 1000, 200); bar.measure(0, 0); bar.layout(0, 0, 1000, 40)
        // Position 1 is the second skin entry, the same one read back from currentList[1] below.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val now = SystemClock.uptimeMillis()
        // The three events share one timestamp and drag from x=100 to x=800 at y=20, the bar's
        // middle height.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_UP to 800f).forEach { (action, x) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20f, 0))
        }
        val item = beauty.skinAdapter.currentList[1]
        // The drag ends at x=800 of 1000, so the test only asks for a value past the middle rather
        // than an exact 0.8.
        assertTrue(item.value > 0.5)
        assertEquals(item.value, i_2.h_2.b().b!!.b()[item.key])

        // Filter: the panel holds the filter strip, a pick reaches the renderer's beauty.
        menu.findViewById<RadioButton>(R.id.mode_filter).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val filter = fragment.childFragmentManager.fragments.filterIsInstance<FilterDialogFragment>().single()
        assertTrue(fragment.binding.detailPanel.findViewById<View>(filter.id) != null)
        val strip = filter.viewBinding.filterList as RecyclerView
        strip.measure(0, 0); strip.layout(0, 0, 1000, 200)
        // The strip's second entry is picked. The next assertion requires that it is not the
        // "origin" entry.
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(filter.J0.key != "origin")
        assertEquals(filter.J0.key, i_2.h_2.b().b!!.filterName)
        // Stickers: the panel lists the catalogue, a free sticker's bundle is the renderer's prop.
        menu.findViewById<RadioButton>(R.id.mode_video).performClick()
        val stickers = fragment.childFragmentManager.fragments.filterIsInstance<StickerSettingFragment>().single()
        assertTrue(fragment.binding.extraPanel.findViewById<View>(stickers.id) != null)
        // Polls until the first sticker grid inside extraPanel has child views, for up to 200
        // rounds of 100 ms.
        val grid = waitFor { grids(fragment.binding.extraPanel).firstOrNull { it.childCount > 0 } }!!
        // Takes the first cell whose jt_best_vip_icon is not visible. first() throws if every cell
        // shows it.
        val free = (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<View>(R.id.jt_best_vip_icon).visibility != View.VISIBLE }
        free.performClick()
        // singleOrNull gives null for zero items or for several, so waitFor keeps polling until
        // exactly one is present. A single item of another type makes the cast throw.
        val prop = waitFor { i_2.h_2.b().c().items.singleOrNull() as com.faceunity.core.model.c_2? }!!
        assertEquals(File(app.filesDir, "sticker/cat_ears.bundle").path, prop.f.path)
        // The panel's last page, the gallery grid ("custom"), reads the screen's beauty: the renderer keeps skin, filter and sticker.
        val tabs = stickers.viewBinding.tabLayout
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.last { it.text == app.getString(R.string.sticker_category_custom) }.view.performClick()
        // Waits until a StickerPanelFragment exists and has created its view.
        waitFor { stickers.childFragmentManager.fragments.filterIsInstance<StickerPanelFragment>().firstOrNull()?.view }!!
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(item.value, i_2.h_2.b().b!!.b()[item.key])
        assertEquals(filter.J0.key, i_2.h_2.b().b!!.filterName)
        assertEquals(prop, i_2.h_2.b().c().items.singleOrNull())

        // Files left in cameraDir would otherwise let the later search pick up an older JPEG.
        File(MediaFiles.cameraDir).listFiles()?.forEach { it.delete() } // earlier tests' saves in this JVM
        fragment.binding.rightButton.performClick()
        val saved = waitFor { File(MediaFiles.cameraDir).listFiles()?.firstOrNull { it.name.endsWith(".jpeg") } }!!
        assertEquals(64, BitmapFactory.decodeFile(saved.path).width)
        assertEquals(item.value, i_2.h_2.b().b!!.b()[item.key])
        // The device's media scan, which the save asks for, gives the gallery its row.
        val rows = { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", arrayOf(saved.path), null)!!.use { it.count } }
        // takeIf turns a count of 0 into null, so waitFor keeps polling. After the time runs out,
        // null fails the comparison with 1.
        assertEquals(1, waitFor { rows().takeIf { it > 0 } })
        // The saved file's entry shows in the corner.
        waitFor { fragment.binding.fileEntry.childCount.takeIf { it > 0 } }!!
    }
}
