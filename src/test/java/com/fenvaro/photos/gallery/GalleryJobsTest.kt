package com.fenvaro.photos.gallery

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.view.MenuItem
import android.widget.ListView
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.AlbumPickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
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
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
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
import com.fenvaro.photos.gallery.data.bean.MediaItem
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

    /** Each test's program starts anew: the gallery's store is made again for its application, on an empty database (the last test's rows would shadow the new media store's ids). */
    @After
    fun forgetStore() {
        GalleryMediaStore::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
        app.deleteDatabase("gallery-db")
    }

    private fun idle() = repeat(30) { Thread.sleep(10); ShadowLooper.idleMainLooper() }

    /** Runs the main looper until the work off the main thread has given what is asked (5 s at most). */
    private fun waitFor(done: () -> Boolean) = repeat(2000) { if (!done()) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }

    /** The start command's photos and video, which the user lets the app read. */
    private fun media() {
        forgetStore()
        // The store's database outlives a test in this process: it starts empty, as on a new device.
        thread { GalleryMediaStore.getInstance(app).database.clearAllTables() }.join()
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
    private fun openViewer(more: () -> Unit = {}): LibCameraDetailActivity {
        media()
        more()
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

    /** The viewer's album button opens the gallery's home: its photo grid, its albums and, from its search button, the time and place pages. */
    @Test
    fun viewerAlbumButtonOpensTheGalleryHomeWithGridAlbumsAndTimeAndPlacePages() {
        val home = openHome(5)
        val pages = home.cameraHomeFragment
        assertTrue(pages.photosFragment.adapter.currentList().all { it is MediaItem })

        pages.mViewPager.currentItem = 1
        val albums = { pages.albumFragment.getAlbumAdapter().itemCount }
        waitFor { albums() > 0 }
        assertEquals("Camera", pages.albumFragment.getAlbumAdapter().getData(0)!!.name)

        home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.gallery_home_search, 0)
        idle()
        val search = home.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        val times = search.childFragmentManager.fragments.filterIsInstance<TimeLocationFragment>().single()
        // The start's photos hold no place, so both lists load empty.
        waitFor { times.viewModel.cityLocations.value != null }
        assertEquals(emptyList<Any>(), times.viewModel.timeLocations.value)
        assertEquals(emptyList<Any>(), times.viewModel.cityLocations.value)
    }

    /** The viewer's album button opens the gallery's home; its photos grid holds the media store's items. */
    private fun openHome(count: Int, more: () -> Unit = {}): LibCameraHomeActivity {
        val viewer = openViewer(more)
        (viewer.supportFragmentManager.fragments.single() as CameraDetailFragment).mToolbar.menu.performIdentifierAction(R.id.menu_album, 0)
        val home = setUp(LibCameraHomeActivity::class.java, shadowOf(app).nextStartedActivity)
        waitFor { home.cameraHomeFragment.photosFragment.adapter.currentList().size == count }
        assertEquals(count, home.cameraHomeFragment.photosFragment.adapter.currentList().size)
        return home
    }

    private fun photo(folder: String, name: String) {
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        app.contentResolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
    }

    private fun rows(album: String) = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        "bucket_display_name = ?", arrayOf(album), null)!!.use { it.count }

    /** The photos page: a long press selects the first item and starts select mode, the select boxes add the others. */
    private fun select(photos: BaseControlMediaFragment, vararg positions: Int) {
        val grid = photos.recyclerView!!
        fun at(position: Int, id: Int): View = grid.run { measure(720, 1440); layout(0, 0, 720, 1440); cell(position, id) }
        at(positions[0], R.id.media_thumbnail).performLongClick()
        idle()
        positions.drop(1).forEach { at(it, R.id.media_select).performClick(); idle() }
        assertEquals(positions.size, photos.selectedItems.size)
    }

    /** The select bar's more popup, and its item. */
    private fun more(photos: BaseControlMediaFragment, itemId: Int) {
        photos.mSelectBottomControlBar.mMoreLayout.performClick()
        fun list(view: View): ListView? = view as? ListView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val menu = list(shadowOf(app).latestPopupWindow.contentView)!!
        menu.performItemClick(null, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == itemId }, 0)
        idle()
    }

    /** The album picker that the grid opens: the album of that name is tapped, and its answer handed back. */
    private fun pickAlbum(home: LibCameraHomeActivity, name: String) {
        val request = shadowOf(home).nextStartedActivityForResult
        val picker = setUp(GalleryPickerActivity::class.java, request.intent)
        val albums = picker.supportFragmentManager.fragments.filterIsInstance<AlbumPickerFragment>().single()
        waitFor { albums.adapter!!.itemCount > 1 }
        val list = picker.findViewById<RecyclerView>(R.id.rv_album).apply { measure(720, 1440); layout(0, 0, 720, 1440) }
        list.findViewHolderForAdapterPosition((0 until albums.adapter!!.itemCount).first { albums.adapter!!.getItem(it)!!.name == name })!!.itemView.performClick()
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    /** The system's consent screen that a write, trash or delete request opens (the stand-in says yes). */
    private fun consent(activity: androidx.activity.ComponentActivity) {
        val request = shadowOf(activity).lastIntentSenderRequest
        val consent = Robolectric.buildActivity(MediaRequestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        activity.activityResultRegistry.dispatchResult(request.requestCode, shadowOf(consent).resultCode, null)
        idle()
    }

    /** Select several on the photos page, then copy them to another album, and move one there. */
    @Test
    fun homeGridSelectsSeveralThenCopiesAndMovesThemToAnotherAlbum() {
        val home = openHome(6) { photo("Pictures/Trip/", "trip.jpg") }
        val photos = home.cameraHomeFragment.photosFragment
        val inCamera = { photos.adapter.currentList().indices.filter { (photos.adapter.getItem(it) as? ImageItem)?.bucketName == "Camera" } }
        select(photos, inCamera()[0], inCamera()[1])
        more(photos, R.id.gallery_menu_add_to_album)
        pickAlbum(home, "Trip")
        waitFor { rows("Trip") == 3 }
        assertEquals(3, rows("Trip"))
        assertEquals(4, rows("Camera"))

        waitFor { !photos.isSelectMode() }
        select(photos, inCamera()[0])
        val moved = photos.selectedItems.single()
        more(photos, R.id.gallery_menu_move_to_album)
        pickAlbum(home, "Trip")
        consent(home)
        waitFor { rows("Trip") == 4 }
        assertEquals(4, rows("Trip"))
        assertFalse(File(moved.path!!).exists())
    }
}
