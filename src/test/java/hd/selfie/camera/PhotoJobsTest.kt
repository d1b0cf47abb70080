/*
 * Runs the hd camera app with its own application class. Before each test, the main activity
 * starts the camera screen with camera and storage permissions granted and a media-store provider
 * registered under MediaStore's authority. One test stores a 40x30 JPEG under DCIM/Camera, taps
 * the gallery button and waits for the browse screen's image. The other test takes a shot and
 * opens each editor from the preview screen. Screens are chained by building each activity from
 * the intent the previous one started, so each click must come before its nextStartedActivity
 * read.
 */
package hd.selfie.camera

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hd.selfie.camera.activity.ImageBrowseActivity
import hd.selfie.camera.activity.MainActivity
import hd.selfie.camera.activity.PreviewActivity
import hd.selfie.camera.fragment.TuEditSkinNewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.lasque.tusdk.impl.activity.TuFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.media.MediaStoreProvider

/** The hd camera's photo jobs after the shot: browsing the camera folder's photos and editing a photo just taken. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TuApplication::class)
class PhotoJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var camera: TuFragmentActivity

    @Before
    fun openCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // The contentResolver insert and openOutputStream calls in the tests resolve to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the main activity's pending tasks so that its start of the camera screen is
        // recorded before nextStartedActivity is read.
        ShadowLooper.idleMainLooper()
        camera = Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun galleryButtonShowsNewestCameraPhoto() {
        // The !! fails the test with NullPointerException if the provider returns no row.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/")
        })!!
        // Writes real JPEG bytes into the new row, which gives the browse screen an image to
        // decode.
        app.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        camera.findViewById<View>(R.id.img_vew).performClick()
        val browse = Robolectric.buildActivity(ImageBrowseActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Expects an ImageView as the first child of the content root; the cast throws otherwise.
        val image = browse.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        // Sleeps 20 ms per round for at most about 20 seconds. Once a drawable is set, the
        // remaining rounds do nothing.
        repeat(1000) { if (image.drawable == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // Glide fits the 40x30 photo to the screen, keeping its shape.
        assertEquals(4 * image.drawable.intrinsicHeight, 3 * image.drawable.intrinsicWidth)
    }

    @Test
    fun editorsOpenOnThePhotoJustTaken() {
        camera.findViewById<View>(R.id.lsq_captureButton).performClick()
        // Idling lets the capture result start the preview screen, whose intent is read next.
        ShadowLooper.idleMainLooper()
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Clicks a preview button and builds the editor from the intent that click started.
        fun open(button: Int): TuFragmentActivity {
            preview.findViewById<View>(button).performClick()
            return Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        }
        // single() also requires the skin editor to hold exactly one fragment.
        assertEquals(TuEditSkinNewFragment::class.java, open(R.id.preview_skin).supportFragmentManager.fragments.single().javaClass)
        // The filter and multiple editors draw on the photo; holding their compare button shows the original instead.
        for (ids in listOf(listOf(R.id.preview_filter, R.id.lsq_imageWrapView, R.id.imageWrapView, R.id.edit_compare),
                listOf(R.id.preview_multiple, R.id.lsq_imageView, R.id.zhe_imageView, R.id.line_compare))) {
            // Each list gives, in order, the preview button, the edited image, the original image
            // and the compare button.
            val editor = open(ids[0])
            val edited = editor.findViewById<ImageView>(ids[1])
            assertNotNull((edited.drawable as BitmapDrawable).bitmap)
            // Sends only ACTION_DOWN and no ACTION_UP, so the button counts as held while the
            // visibilities are read.
            editor.findViewById<View>(ids[3]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(edited.visibility, editor.findViewById<View>(ids[2]).visibility))
        }
    }
}
