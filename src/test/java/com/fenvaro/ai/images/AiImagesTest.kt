package com.fenvaro.ai.images

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import adapter.SlotsAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import aiimages.R
import com.faceunity.camera7.R as HomeR
import com.fenvaro.ai.images.feature.detail.AiImageDetailActivity
import com.fenvaro.ai.images.feature.generation.AiImageGeneratedActivity2
import com.fenvaro.collage.idleUntil
import com.fenvaro.collage.open
import com.fenvaro.collage.startStandIn
import com.fenvaro.collage.tapHomeTile
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File

/**
 * The AI images from the home tile: the catalogue's categories (the new one badged), an image's
 * detail screens, their slots filled with a picked photo (a person's face-checked), the points
 * checked against the points server, the generation run by GenerationWorker on the AI server
 * stand-in, its result saved to the gallery and shown in the history.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiImagesTest {
    private lateinit var servers: List<Process>

    @Before
    fun startServers() {
        // The one local account holds the points of one generation (the rule's default of 10).
        servers = listOf(startStandIn("content-server", "app.content.url", "/"), startStandIn("ai-server", "app.ai.url", "", "POINTS" to "10"))
    }

    @After
    fun stopServers() = servers.forEach { it.destroy() }

    private val app = RuntimeEnvironment.getApplication()
    private val photo by lazy {
        File(app.cacheDir, "photo.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
    }

    /** Taps the image at the grid's position: its detail screen, once its slots show. */
    private fun openDetail(grid: RecyclerView, position: Int): AiImageDetailActivity {
        grid.getChildAt(position).performClick()
        val detail = open<AiImageDetailActivity>(shadowOf(app).nextStartedActivity)
        idleUntil { detail.findViewById<RecyclerView>(R.id.slotsRecyclerView).childCount > 0 }
        return detail
    }

    /** Taps the first slot, and the gallery's picker hands back the photo; the slot's photos after that. */
    private fun pick(detail: AiImageDetailActivity): List<String> {
        val slots = detail.findViewById<RecyclerView>(R.id.slotsRecyclerView)
        slots.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(detail).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent()
            .putParcelableArrayListExtra("key-select-uris", arrayListOf(Uri.fromFile(photo)))
            .putStringArrayListExtra("key-select-paths", arrayListOf(photo.path))
            .putStringArrayListExtra("key-select-mime-types", arrayListOf("image/jpeg")))
        idleUntil { false }
        return (slots.adapter as SlotsAdapter).getImagePaths()
    }

    private val rows = { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
        .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } } }

    /** The gallery stand-in and the permissions that a device grants. */
    private fun setUpDevice() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * The enhance modes, run by name with the "action_id" that opens them (nothing in the tree passes it): beauty's
     * slot takes a person only; enhance runs on the AI server for the points, super resolution on the device at twice
     * the size; each result is saved to the gallery.
     */
    @Test
    fun enhanceModesRunAndSaveTheirResults() {
        setUpDevice()
        val mode = { id: Int ->
            open<AiImageDetailActivity>(Intent(app, AiImageDetailActivity::class.java).putExtra("action_id", id))
                .also { d -> idleUntil { d.findViewById<RecyclerView>(R.id.slotsRecyclerView).childCount > 0 } }
        }
        val beauty = mode(2)
        beauty.findViewById<RecyclerView>(R.id.slotsRecyclerView).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), pick(beauty))

        for ((id, count) in listOf(0 to 1, 1 to 2)) {
            val detail = mode(id)
            assertEquals(listOf(photo.path), pick(detail))
            detail.findViewById<View>(R.id.generateButton).performClick()
            repeat(3000) { if (rows().size < count) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
            assertEquals(count, rows().size)
        }
        val (enhanced, doubled) = rows().sorted().map { BitmapFactory.decodeFile(it) }
        assertEquals(64, enhanced.width)
        assertEquals(128, doubled.width)
    }

    /** A recreation (a rotation) with no slot pick pending keeps the task id that the screen was opened with. */
    @Test
    fun aRecreatedDetailKeepsItsTaskId() {
        val state = Bundle()
        Robolectric.buildActivity(AiImageDetailActivity::class.java, Intent(app, AiImageDetailActivity::class.java)
            .putExtra("action_id", 0).putExtra("task_id", 7L)).setup().saveInstanceState(state)
        assertEquals(7L, state.getLong("task_id", -1))
    }

    @Test
    fun photosAreFaceCheckedAndASceneIsGeneratedOnTheServerAndSaved() {
        setUpDevice()
        val browse = open<Activity>(tapHomeTile(HomeR.string.home_ai_images))
        val tabs = browse.findViewById<TabLayout>(R.id.tabLayout)
        idleUntil { tabs.tabCount == 2 }
        assertEquals(listOf("Portrait", "Scenes"), List(2) { tabs.getTabAt(it)!!.text.toString() })
        assertNull(tabs.getTabAt(0)!!.badge)
        assertNotNull(tabs.getTabAt(1)!!.badge)
        val pages = browse.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        val grid = { page: Int -> (pages.findViewHolderForAdapterPosition(page)?.itemView as? ViewGroup)?.getChildAt(0) as? RecyclerView }
        idleUntil { grid(0)?.childCount == 2 }

        // The portrait's slot takes a person: the face check finds no face in a plain grey photo, which stays out.
        val portrait = openDetail(grid(0)!!, 0)
        portrait.findViewById<RecyclerView>(R.id.slotsRecyclerView).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The first pick shows the tips on photos first.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), pick(portrait))
        portrait.finish()

        // A scene's slot takes any photo; Generate checks the points, and the task runs on the AI server.
        tabs.getTabAt(1)!!.select()
        idleUntil { grid(1)?.childCount == 1 && tabs.getTabAt(1)!!.badge == null }
        val scene = openDetail(grid(1)!!, 0)
        assertEquals(listOf(photo.path), pick(scene))
        scene.findViewById<View>(R.id.generateButton).performClick()
        var result: Intent? = null
        repeat(1000) { if (result == null) { Thread.sleep(10); ShadowLooper.idleMainLooper(); result = shadowOf(app).nextStartedActivity } }
        assertEquals(AiImageGeneratedActivity2::class.java.name, result!!.component!!.className)
        open<Activity>(result!!)
        idleUntil { rows().isNotEmpty() }
        assertNotNull(BitmapFactory.decodeFile(rows().single()))

        // The generation spent the account's 10 points: another is refused.
        scene.findViewById<View>(R.id.generateButton).performClick()
        idleUntil { false }
        assertNull(shadowOf(app).nextStartedActivity)

        // The browse screen's history shows the saved result.
        browse.findViewById<View>(R.id.historyButton).performClick()
        val history = open<Activity>(shadowOf(app).nextStartedActivity).findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        idleUntil { history.adapter?.itemCount == 1 }
        assertEquals(1, history.adapter!!.itemCount)
    }
}
