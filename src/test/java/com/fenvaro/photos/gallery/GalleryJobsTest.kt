package com.fenvaro.photos.gallery

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity
import com.fenvaro.photos.gallery.common.lib.ui.view.VideoDetailFragment
import com.fenvaro.editor.export.ui.preview.ImagePreviewFragment
import com.fenvaro.editor.export.ui.preview.PreviewActivity
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.camera.motionphoto.MotionPhotoAssembler
import com.fenvaro.camera.motionphoto.MotionPhotoLayoutReader
import com.fenvaro.camera.motionphoto.MotionPhotoVideoExtractor
import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.fenvaro.photos.gallery.common.lib.ui.detail.LabelEditDialog
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment
import com.fenvaro.photos.gallery.detail.LibFileManagerDetailActivity
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import android.widget.TextView
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment
import pin.SetPinFragment
import settings.SettingsHolder
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.AlbumPickerFragment
import com.fenvaro.photos.gallery.common.lib.ui.picker.DialogClickListener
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
import app.sort.MultiComparator
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.view.EditorIntentTransitActivity
import com.fenvaro.photo.simple.collage.ui.SimpleCollageActivity
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.MediaSearchDao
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
    /** The screens that a test opened: they close after it, so their observers of the viewer's shared list (DetailEvents) go with them. */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun forgetStore() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        GalleryMediaStore::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
        app.deleteDatabase("gallery-db")
        SettingsHolder::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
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
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get().also { idle() }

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

        viewer.findViewById<View>(R.id.layout_detail_share).performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(item.getMediaUri(), send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))

        recycle(viewer)
        val rows = { app.contentResolver.query(item.getMediaStoreUri(), null, null, null, null)!!.use { it.count } }
        waitFor { rows() == 0 }
        assertEquals(0, rows())
        assertFalse(File(item.path!!).exists())
        assertTrue(File(recycled(item)!!.recycledPath!!).exists())
    }

    /** The store's row of the item in the recycle bin (looked up again: a refresh may have put another copy of the item on the page). */
    private fun recycled(item: MediaItem) = GalleryMediaStore.getInstance(app).run { var r: MediaItem? = null; thread { r = queryMedia(MediaSearchDao.RECYCLED).find { it.id == item.id } }.join(); r }

    /** The viewer's delete: confirmed, the system asks the user (the stand-in says yes), then the current item goes to the recycle bin. */
    private fun recycle(viewer: LibCameraDetailActivity): MediaItem {
        val detail = viewer.supportFragmentManager.fragments.single() as CameraDetailFragment
        val item = detail.currentItem!!
        viewer.findViewById<View>(R.id.layout_detail_delete).performClick()
        idle()
        val confirm = detail.childFragmentManager.fragments.filterIsInstance<DeleteDialogFragment>().single().dialog as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        consent(viewer)
        waitFor { recycled(item) != null && detail.currentItem != item }
        return item
    }

    /** The start's first photo, taken at a place: its Exif holds the position, which the device's geocoder names. */
    private fun placed() {
        val path = app.contentResolver.query(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        androidx.exifinterface.media.ExifInterface(path).apply { setLatLong(48.137, 11.575); saveAttributes() }
        val place = android.location.Address(java.util.Locale.US).apply { setAddressLine(0, "Marienplatz 1, Munich"); adminArea = "Bavaria"; locality = "Munich" }
        shadowOf(GalleryMediaStore.getInstance(app).geocoder).setFromLocation(listOf(place))
    }

    /** The viewer's album button opens the gallery's home: its photo grid, its albums and, from its search button, the time and place pages. */
    @Test
    fun viewerAlbumButtonOpensTheGalleryHomeWithGridAlbumsAndTimeAndPlacePages() {
        val home = openHome(5, ::placed)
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
        // The photo taken at a place: the place list groups it by its region, the time list by its address.
        waitFor { times.viewModel.cityLocations.value != null }
        assertEquals(listOf("Marienplatz 1, Munich"), times.viewModel.timeLocations.value!!.map { it.key })
        assertEquals(listOf("Bavaria"), times.viewModel.cityLocations.value!!.map { it.key })
        assertEquals(listOf("photo_0.jpg"), times.viewModel.cityLocations.value!!.single().mediaItems.map { it.displayName })
    }

    /** The viewer's album button opens the gallery's home; its photos grid holds the media store's items. */
    private fun openHome(count: Int, more: () -> Unit = {}, inViewer: (LibCameraDetailActivity) -> Unit = {}): LibCameraHomeActivity {
        val viewer = openViewer(more).also(inViewer)
        (viewer.supportFragmentManager.fragments.single() as CameraDetailFragment).mToolbar.menu.performIdentifierAction(R.id.menu_album, 0)
        val home = setUp(LibCameraHomeActivity::class.java, shadowOf(app).nextStartedActivity)
        // The home reads the media store again 3 s after it opens.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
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

    /** The system's consent screen that a write, trash or delete request opens (the stand-in says yes); its answer goes to the screen shown then. */
    private fun consent(activity: androidx.activity.ComponentActivity, shown: () -> androidx.activity.ComponentActivity = { activity }) {
        val request = shadowOf(activity).lastIntentSenderRequest
        val consent = Robolectric.buildActivity(MediaRequestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shown().activityResultRegistry.dispatchResult(request.requestCode, shadowOf(consent).resultCode, null)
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

    /** A photo added to its own album stays: the copy onto itself is refused, the album keeps its four photos. */
    @Test
    fun homeGridAddsAPhotoToItsOwnAlbumAndKeepsIt() {
        val home = openHome(5)
        val photos = home.cameraHomeFragment.photosFragment
        select(photos, photos.adapter.currentList().indexOfFirst { (it as? ImageItem)?.bucketName == "Camera" })
        val item = photos.selectedItems.single()
        more(photos, R.id.gallery_menu_add_to_album)
        pickAlbum(home, "Camera")
        waitFor { !photos.isSelectMode() }
        assertTrue(File(item.path!!).exists())
        assertEquals(4, rows("Camera"))
    }

    /** The album page's own album of the key (8 the private area, 4 the recycle bin), tapped. */
    private fun tapAlbum(home: LibCameraHomeActivity, key: Int) {
        val pages = home.cameraHomeFragment
        pages.mViewPager.currentItem = 1
        val albums = pages.albumFragment.getAlbumAdapter()
        waitFor { albums.itemCount > 0 }
        val list = pages.albumFragment.requireView().findViewById<RecyclerView>(R.id.gallery_recycler_view).apply { measure(720, 1440); layout(0, 0, 720, 1440) }
        list.findViewHolderForAdapterPosition((0 until albums.itemCount).first { albums.getData(it)!!.hierarchyKey == key })!!.itemView.performClick()
        idle()
    }

    /** The album page's private album: a new PIN is set twice, then the gate refuses a wrong one and opens the private area with it. */
    @Test
    fun privateAlbumSetsAPinRefusesAWrongOneAndUnlocksWithIt() {
        val home = openHome(5)
        fun enter(gate: SetPinFragment, vararg pins: String) = pins.forEach {
            gate.requireView().findViewById<EditText>(R.id.gallery_pin_input).setText(it)
            gate.requireView().findViewById<View>(R.id.gallery_pin_ok).performClick()
            idle()
        }
        fun gate() = home.supportFragmentManager.fragments.filterIsInstance<SetPinFragment>().single()
        fun area() = home.supportFragmentManager.fragments.filterIsInstance<PrivateMediaFragment>().singleOrNull()
        tapAlbum(home, 8)
        enter(gate(), "1234", "1234")
        assertEquals("1234", SettingsHolder.getInstance(app).preferences.getString(SetPinFragment.KEY_PASSWORD, null))
        assertTrue(area()!!.isResumed)

        tapAlbum(home, 8)
        enter(gate(), "0000")
        assertEquals(app.getString(R.string.gallery_pin_wrong), gate().requireView().findViewById<TextView>(R.id.gallery_pin_message).text.toString())
        assertEquals(null, area())
        enter(gate(), "1234")
        assertTrue(area()!!.isResumed)
    }

    /** Two photos deleted in the viewer wait in the recycle bin: one is restored to its album, the other deleted for good. */
    @Test
    fun recycleBinRestoresOnePhotoAndDeletesTheOtherForGood() {
        val deleted = ArrayList<MediaItem>()
        val home = openHome(3, inViewer = { viewer -> repeat(2) { deleted.add(recycle(viewer)) } })
        val (restored, gone) = deleted
        tapAlbum(home, 4)
        val bin = home.supportFragmentManager.fragments.filterIsInstance<RecycleBinFragment>().single()
        fun at(item: MediaItem) = bin.adapter.currentList().indexOfFirst { (it as? MediaItem)?.id == item.id }
        waitFor { bin.adapter.currentList().size == 2 }
        select(bin, at(restored))
        bin.mSelectBottomControlBar.mRestoreLayout.performClick()
        val restoredRows = { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", arrayOf(restored.path), null)!!.use { it.count } }
        waitFor { restoredRows() == 1 }
        assertEquals(1, restoredRows())
        assertTrue(File(restored.path!!).exists())

        waitFor { !bin.isSelectMode() && at(gone) >= 0 }
        select(bin, at(gone))
        val recycledPath = recycled(gone)!!.recycledPath!!
        bin.mSelectBottomControlBar.mDeleteLayout.performClick()
        idle()
        (bin.childFragmentManager.fragments.filterIsInstance<DeleteDialogFragment>().single().dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { recycled(gone) == null }
        assertEquals(null, recycled(gone))
        assertFalse(File(recycledPath).exists())
    }

    /** The viewer's label panel labels the photo; the home's search (IME search action) finds it under its label. */
    @Test
    fun viewerLabelsAPhotoWhichTheHomeSearchFindsByItsLabel() {
        var labelled: MediaItem? = null
        val home = openHome(5, inViewer = { viewer ->
            val detail = viewer.supportFragmentManager.fragments.single() as CameraDetailFragment
            detail.mDragAddLabel.performClick()
            idle()
            val dialog = detail.childFragmentManager.fragments.filterIsInstance<LabelEditDialog>().single()
            dialog.mInput.setText("Beach day")
            dialog.requireView().findViewById<View>(R.id.btn_save).performClick()
            labelled = detail.currentItem
            val label = { GalleryMediaStore.getInstance(app).run { var l: String? = null; thread { l = queryAllMedia().single { it.id == labelled!!.id }.label }.join(); l } }
            waitFor { label() == "Beach day" }
            assertEquals("Beach day", label())
        })
        home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.gallery_home_search, 0)
        idle()
        val search = home.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        search.searchEdit.setText("beach")
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        val results = home.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        waitFor { results.searchResults.isNotEmpty() }
        assertEquals("Beach day", results.searchResults.single().title)
        assertEquals(listOf(labelled!!.id), results.searchResults.single().mediaItems.map { it.id })
    }

    /** The file-manager gallery (run by name): its photos page lists the media store's items and a tap opens the media viewer on the tapped item; its own viewer (by name) opens on a photo's URI among its folder and renames it. */
    @Test
    fun fileManagerGalleryListsTheMediaAndItsViewersShowThem() {
        media()
        val home = setUp(LibFileManagerHomeActivity::class.java, Intent(app, LibFileManagerHomeActivity::class.java))
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        val photos = home.fileManagerHomeFragment.photosFragment
        waitFor { photos.adapter.currentList().size == 5 }
        assertEquals(5, photos.adapter.currentList().size)
        photos.recyclerView!!.run { measure(720, 1440); layout(0, 0, 720, 1440); cell(1, R.id.media_thumbnail) }.performClick()
        idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(LibMediaDetailActivity::class.java.name, open.component!!.className)
        val pages = setUp(LibMediaDetailActivity::class.java, open).supportFragmentManager.fragments.filterIsInstance<BaseDetailFragment>().single()
        waitFor { pages.currentItem != null }
        assertEquals((photos.adapter.getItem(1) as MediaItem).id, pages.currentItem!!.id)

        val photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)
        val viewer = setUp(LibFileManagerDetailActivity::class.java, Intent(app, LibFileManagerDetailActivity::class.java).setData(photo))
        waitFor { viewer.supportFragmentManager.fragments.filterIsInstance<BaseDetailFragment>().singleOrNull()?.currentItem != null }
        val detail = viewer.supportFragmentManager.fragments.filterIsInstance<BaseDetailFragment>().single()
        assertEquals(5, detail.mMediaItems.size)
        assertEquals("photo_1.jpg", detail.currentItem!!.displayName)
        (detail as BaseGalleryDetailFragment).mToolbar.menu.performIdentifierAction(R.id.action_detail_menu_rename, 0)
        rename(viewer, photo)
        assertTrue(File(File(detail.mMediaItems.first().path!!).parent, "renamed.jpg").exists())
    }

    /** The rename dialog (j_2.S) that a viewer's rename opens: the new name, once the system grants the write (the stand-in says yes). */
    private fun rename(viewer: Activity, photo: android.net.Uri, shown: () -> androidx.activity.ComponentActivity = { viewer as androidx.activity.ComponentActivity }) {
        val rename = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        fun edit(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(rename.window!!.decorView)!!.setText("renamed")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        consent(viewer as androidx.activity.ComponentActivity, shown)
        val name = { app.contentResolver.query(photo, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use { it.moveToFirst(); it.getString(0) } }
        waitFor { name() == "renamed.jpg" }
        assertEquals("renamed.jpg", name())
    }

    /** The viewer's rename goes on when the screen is made anew (the phone turned) while the system asks for the write. */
    @Test
    fun viewerRenameEndsAfterTheScreenIsMadeAnewWhileTheSystemAsks() {
        media()
        val photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)
        val viewer = setUp(LibFileManagerDetailActivity::class.java, Intent(app, LibFileManagerDetailActivity::class.java).setData(photo))
        val screen = opened.last()
        fun detail() = (screen.get() as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<BaseDetailFragment>().singleOrNull()
        waitFor { detail()?.currentItem != null }
        (detail() as BaseGalleryDetailFragment).mToolbar.menu.performIdentifierAction(R.id.action_detail_menu_rename, 0)
        rename(viewer, photo) {
            screen.recreate()
            waitFor { detail()?.currentItem != null }
            screen.get() as androidx.activity.ComponentActivity
        }
    }

    /** The file viewer (ActionViewActivity, run by name) on a photo's URI: its toolbar's set as offers the photo to the apps that take it, and its rename renames it. */
    @Test
    fun fileViewerSetsThePhotoAsAndRenamesIt() {
        media()
        val photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3)
        val viewer = setUp(ActionViewActivity::class.java, Intent(app, ActionViewActivity::class.java).setDataAndType(photo, "image/jpeg"))
        waitFor { viewer.supportFragmentManager.fragments.filterIsInstance<VideoDetailFragment>().singleOrNull()?.currentItem != null }
        val detail = viewer.supportFragmentManager.fragments.filterIsInstance<VideoDetailFragment>().single()
        assertEquals("photo_2.jpg", detail.currentItem!!.displayName)
        detail.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.gallery_common_toolbar).menu.performIdentifierAction(R.id.gallery_video_menu_set_as, 0)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals(photo, attach.data)

        detail.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.gallery_common_toolbar).menu.performIdentifierAction(R.id.gallery_video_menu_rename, 0)
        rename(viewer, photo)
    }

    /** The picker's dialog listener, kind 2 (an in-app update's restart): it completes the downloaded update, then closes the dialog. */
    @Test
    fun updateDialogCompletesTheDownloadedUpdate() {
        val calls = ArrayList<String>()
        fun <T> record(type: Class<T>): T = type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> calls.add(m.name); null })
        DialogClickListener(record(com.google.android.play.core.appupdate.AppUpdateManager::class.java), 2).onClick(record(DialogInterface::class.java), DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("completeUpdate", "dismiss"), calls)
    }

    /** The media name order (MultiComparator kind 6, names descending) puts an item without a name last, whichever way round it is asked. */
    @Test
    fun mediaNameOrderPutsAnItemWithoutANameLast() {
        val named = ImageItem().apply { displayName = "a.jpg" }
        val order = MultiComparator(6)
        assertEquals(listOf(-1, 1), listOf(order.compare(named, ImageItem()), order.compare(ImageItem(), named)))
    }

    /** Motion photos (nothing in the program calls them yet): the start's photo and video are written as one motion photo, whose layout is read back and whose video is extracted whole. */
    @Test
    fun motionPhotoIsWrittenReadAndItsVideoExtracted() {
        media()
        val store = app.contentResolver.query(MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { c -> (0 until c.count).map { c.moveToPosition(it); File(c.getString(0)) } }
        val (photo, video) = store.first { it.name == "photo_0.jpg" } to store.first { it.name == "clip.mp4" }
        val motion = File(photo.parentFile, "motion.jpg")
        val written = MotionPhotoAssembler().assemble(photo, video, 0L, motion)
        assertTrue(written.reason, written.success)
        val layout = MotionPhotoLayoutReader.read(motion)!!
        assertTrue(layout.declaredByXmp)
        assertEquals(video.length(), layout.videoLength)
        assertEquals(motion.length() - video.length(), layout.videoOffset)
        val extracted = File(photo.parentFile, "extracted.mp4")
        assertTrue(MotionPhotoVideoExtractor.extract(motion, extracted, layout))
        assertArrayEquals(video.readBytes(), extracted.readBytes())
    }

    /** The cutout album (run by name) on a folder lists its media; a tap opens the cutout viewer on it; an exported file opens in PreviewActivity (by name). */
    @Test
    fun cutoutAlbumOpensItsViewerAndPreviewShowsAnExportedFile() {
        media()
        // The start's read of the media store, once the rows are in.
        thread { kotlinx.coroutines.runBlocking { com.fenvaro.photos.gallery.data.GalleryDataLoader(app).refresh() } }.join()
        val folder = GalleryMediaStore.getInstance(app).run { var p: String? = null; thread { p = queryAllMedia().first().path }.join(); File(p!!).parent }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.fenvaro.photos.gallery.simple.ui.children.CutoutAlbumChildrenActivity") as Class<Activity>
        val album = setUp(type, Intent(app, type).putExtra("key-album-path", folder).putExtra("args-media-type", 2).putExtra("key-album-title", "Cutout"))
        val children = (album as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<BaseMediaFragment>().single()
        waitFor { children.adapter.currentList().size == 4 }
        assertEquals(4, children.adapter.currentList().size)
        val tapped = children.adapter.getItem(2) as MediaItem
        grid(album.window.decorView)!!.cell(2, R.id.media_thumbnail).performClick()
        idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(CutoutDetailActivity::class.java.name, open.component!!.className)
        val viewer = setUp(CutoutDetailActivity::class.java, open)
        val pages = viewer.supportFragmentManager.fragments.filterIsInstance<BaseDetailFragment>().single()
        waitFor { pages.currentItem != null }
        assertEquals(tapped.id, pages.currentItem!!.id)

        val preview = setUp(PreviewActivity::class.java, Intent(app, PreviewActivity::class.java).putExtra("preview_path", tapped.path).putExtra("preview_mime_type", "image/jpeg"))
        assertFalse(preview.isFinishing)
        assertTrue(preview.supportFragmentManager.fragments.single() is ImagePreviewFragment)
    }
}
