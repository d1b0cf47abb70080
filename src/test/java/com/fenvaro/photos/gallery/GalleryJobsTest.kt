package com.fenvaro.photos.gallery

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.DialogInterface
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.faceunity.camera7.hilt.RateAndGalleryHelper
import com.fenvaro.photos.gallery.data.GalleryMediaStore
import com.fenvaro.photos.gallery.detail.CameraDetailFragment
import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity
import com.fenvaro.photos.gallery.simple.ui.children.DeleteDialogFragment
import java.io.File
import kotlin.concurrent.thread
import stubs.media.MediaRequestActivity
import app.ui.util.ViewHelper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.view.EditorIntentTransitActivity
import com.fenvaro.photo.simple.collage.ui.SimpleCollageActivity
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import media.adapter.BaseMediaAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.ProgramStarter
import start.StartRunner

/** The gallery's jobs on the four photos and the video that the start command puts into the MediaStore stand-in. */
@RunWith(StartRunner::class)
class GalleryJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Each test's program starts anew: the gallery's store is made again for its application. */
    @After
    fun forgetStore() = GalleryMediaStore::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

    private fun idle() = repeat(30) { Thread.sleep(10); ShadowLooper.idleMainLooper() }

    /** Runs the main looper until the work off the main thread has given what is asked (5 s at most). */
    private fun waitFor(done: () -> Boolean) = repeat(2000) { if (!done()) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }

    /** The start command's photos and video, which the user lets the app read. */
    private fun media() {
        ProgramStarter().setUpMedia(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private fun <T : Activity> setUp(type: Class<T>, intent: android.content.Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** The first media grid under the view, laid out so that its cells stand. */
    private fun grid(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view.takeIf { it.adapter is BaseMediaAdapter }?.apply { measure(720, 1440); layout(0, 0, 720, 1440) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }

    private fun RecyclerView.cell(position: Int, id: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    @Test
    fun collageTilePicksTwoToNinePhotosAndOpensTheCollage() {
        media()
        // The home's collage tile: its transit screen opens the picker for 2 to 9 photos.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditorIntentTransitActivity.start(home, 1003)
        val transit = Robolectric.buildActivity(EditorIntentTransitActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(transit).nextStartedActivityForResult
        val picker = setUp(CGallerySelectActivity::class.java, request.intent)
        val grid = grid(picker.window.decorView)!!
        val items = (grid.adapter as BaseMediaAdapter).currentList()
        assertEquals(4, items.size)
        assertTrue(items.all { it is ImageItem })

        val next = picker.findViewById<View>(R.id.multi_select_next)
        grid.cell(0, R.id.media_select).performClick()
        idle()
        assertFalse(next.isEnabled)
        grid.cell(2, R.id.media_select).performClick()
        idle()
        assertTrue(next.isEnabled)
        next.performClick()
        assertTrue(picker.isFinishing)

        shadowOf(transit).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val collage = shadowOf(app).nextStartedActivity
        assertEquals(SimpleCollageActivity::class.java.name, collage.component!!.className)
        val paths = collage.getStringArrayExtra("arg_paths")
        assertArrayEquals(arrayOf((items[0] as ImageItem).path, (items[2] as ImageItem).path), paths)
    }

    /** The camera's thumbnail (LazyStickerProvider kind 9) opens its viewer on the first photo. */
    private fun openViewer(): LibCameraDetailActivity {
        media()
        val photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        val camera = Robolectric.buildActivity(Activity::class.java).setup().get()
        ViewHelper.openCameraDetail(RateAndGalleryHelper(), camera, photo)
        return setUp(LibCameraDetailActivity::class.java, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun cameraThumbnailOpensTheViewerWhichSwipesFavouritesAndDeletesToTheRecycleBin() {
        val viewer = openViewer()
        val detail = viewer.supportFragmentManager.fragments.single() as CameraDetailFragment
        assertEquals(5, detail.mMediaItems.size)
        assertEquals("photo_0.jpg", detail.currentItem!!.displayName)

        detail.mViewPager.currentItem = 1
        idle()
        assertEquals(detail.mMediaItems[1], detail.currentItem)
        viewer.findViewById<View>(R.id.layout_favorite).performClick()
        idle()
        val item = detail.currentItem!!
        assertTrue(GalleryMediaStore.getInstance(app).run { var f = false; thread { f = queryAllMedia().single { it.id == item.id }.isFavorite }.join(); f })

        viewer.findViewById<View>(R.id.layout_detail_delete).performClick()
        idle()
        val confirm = detail.childFragmentManager.fragments.filterIsInstance<DeleteDialogFragment>().single().dialog as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The system asks the user (the stand-in says yes), then the item goes to the recycle bin.
        val request = shadowOf(viewer).lastIntentSenderRequest
        val consent = Robolectric.buildActivity(MediaRequestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        viewer.activityResultRegistry.dispatchResult(request.requestCode, shadowOf(consent).resultCode, null)
        val rows = { app.contentResolver.query(item.getMediaStoreUri(), null, null, null, null)!!.use { it.count } }
        waitFor { item.recycledPath != null && rows() == 0 }
        assertEquals(0, rows())
        assertFalse(File(item.path!!).exists())
        assertTrue(File(item.recycledPath!!).exists())
    }
}
