/*
 * Drives the camera's AR sticker panel against a content server held by a class rule. Camera and
 * audio permission and the camera feature are granted, the home screen is built, and its
 * home_camera tile and then the camera's sticker tab are tapped. In the first non-empty sticker
 * grid, one cell must show the VIP icon and one must not. The free cell's bundle must download
 * byte for byte and be applied. The VIP cell must raise a dialog and write no bundle.
 */
package app.sticker

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.makeup.ui.CameraStickerGridAdapter
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.view.CameraFragment
import com.fenvaro.collage.StandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import start.StartRunner
import java.util.concurrent.TimeUnit

/**
 * AR stickers on the live camera against the content server stand-in: the home's Camera tile, the
 * camera's Sticker tab, the panel with the catalogue that the start loaded (sticker_config.json,
 * sticker_string.json); a free sticker downloads and applies, a pro one asks a user without VIP.
 */
@RunWith(StartRunner::class)
class CameraStickerTest {
    companion object {
        /** Before the application starts, so its catalogue downloads reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /**
     * Each "second" is ten rounds of advancing the main looper 100 ms and sleeping 50 ms of real
     * time, which lets background downloads post between rounds. idle(5) is 50 rounds: 5 s of
     * looper time and 2.5 s of wall time.
     */
    private fun idle(seconds: Int) = repeat(seconds * 10) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /**
     * Collects, depth first, every RecyclerView whose adapter is a CameraStickerGridAdapter; a
     * match's own children are not searched.
     */
    private fun grids(view: View): List<RecyclerView> = when {
        view is RecyclerView && view.adapter is CameraStickerGridAdapter -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { grids(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun panelListsDownloadsAndAsksForPro() {
        val app = RuntimeEnvironment.getApplication()
        // The feature and permissions are set before MainActivity is built, so they are in place
        // when the camera screen starts.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(2)
        val tiles = main.findViewById<ViewGroup>(R.id.home_tiles)
        (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }.first { it.text == main.getString(R.string.home_camera) }.performClick()
        idle(1)
        val camera = main.supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name) as CameraFragment
        main.findViewById<View>(com.faceunity.fu_ui.R.id.cameraStickerTv).performClick()
        idle(3)

        // Takes the first grid that has children. A sorted result of [false, true] means exactly
        // two cells, one without the VIP icon and one with it.
        val hot = grids(camera.binding.stickerMenuContainer).first { it.childCount > 0 }
        val cells = (0 until hot.childCount).map { hot.getChildAt(it) }
        val pro = cells.map { it.findViewById<View>(com.faceunity.fu_ui.R.id.jt_best_vip_icon).visibility == View.VISIBLE }
        assertEquals(listOf(false, true), pro.sorted())

        // pro.indexOf(false) picks the cell without the VIP icon. After five idled seconds, its
        // bundle under filesDir/sticker must equal the server's copy.
        cells[pro.indexOf(false)].performClick()
        idle(5)
        val bundle = File(app.filesDir, "sticker/cat_ears.bundle")
        assertArrayEquals(File("stubs/content-server/files/camera/sticker/cat_ears.bundle").readBytes(), bundle.readBytes())
        // The downloaded bundle is the prop on the FaceUnity stand-in's render kit.
        assertEquals(bundle.path, (i_2.h_2.b().c().items.single() as com.faceunity.core.model.c_2).f.path)

        // The VIP cell must only raise a dialog: the latest dialog is showing and
        // star_glasses.bundle never reaches filesDir.
        cells[pro.indexOf(true)].performClick()
        idle(2)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(File(app.filesDir, "sticker/star_glasses.bundle").exists())
    }
}
