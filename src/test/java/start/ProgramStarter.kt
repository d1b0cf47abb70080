/*
 * Boots the app in Robolectric's native graphics mode on a 360x720 dp xhdpi screen, walks the
 * chain of started activities and saves a PNG of each screen shown. start() first fills the
 * MediaStore provider with sample photos and a video. Then, in each 100 ms tick of looper time, it
 * builds the last started activity, grants any permission that activity asked for and saves its
 * screen. After the last tick it saves the screen still shown. The shots counter numbers the files
 * in the order they are saved, so the output folder lists screens in the order they appeared.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.muxer.BufferInfo
import androidx.media3.muxer.Mp4Muxer
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.media.MediaStoreProvider

/**
 * Starts the program under Robolectric, as a device would: the manifest's application, then the
 * launcher activity (or -Dstart.activity), following each activity that one starts for
 * -Dstart.seconds of the main looper's time, and saves a PNG of each screen it shows in
 * -Dstart.out. build/start.sh runs it (and can name another Application, the other versions'); its
 * name keeps it out of the tests.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ProgramStarter {
    /**
     * Screens go to -Dstart.out, or to target/screens when that property is unset; mkdirs' result
     * is ignored when the folder already exists.
     */
    private val out = File(System.getProperty("start.out", "target/screens")).apply { mkdirs() }
    /**
     * Counts the saved screens so that file names carry two-digit, zero-padded numbers: 01, 02 and
     * so on.
     */
    private var shots = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        setUpMedia(app)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // -Dstart.activity names an activity class to begin with. Otherwise the package's launch
        // intent is used, which is null when the manifest has no launcher activity.
        var intent: Intent? = System.getProperty("start.activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown: Activity? = null
        // Runs ten 100 ms ticks per second, so the default 10 s gives 100 ticks. Only one started
        // intent is read per tick, so several starts made in one tick are shown over the following
        // ticks. Intents with no component, such as implicit ones, are skipped.
        repeat(System.getProperty("start.seconds", "10").toInt() * 10) {
            // A screen that closes at once (a splash, the permission proxy) leaves the one below it shown.
            intent?.takeIf { it.component != null }?.let { shown = show(it).takeUnless { a -> a.isFinishing } ?: shown }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            intent = shadowOf(app).nextStartedActivity
        }
        // The screen left shown after all ticks is saved once more, capturing its final state.
        shown?.let { save(it) }
    }

    /** The stand-in MediaStore, holding a few plain photos and one short video for the gallery to show. */
    fun setUpMedia(app: Application) {
        // Registers the MediaStore provider class under MediaStore.AUTHORITY, so the resolver
        // calls below reach it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val resolver = app.contentResolver
        // Each row is inserted first and its file is filled through the uri. Only then is
        // IS_PENDING cleared to 0, marking the item complete.
        val done = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
        // Adds four solid-colour JPEGs, named photo_0.jpg to photo_3.jpg by index, all under
        // DCIM/Camera/.
        listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).forEachIndexed { i, color ->
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "photo_$i.jpg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/")
                put(MediaStore.MediaColumns.WIDTH, 720)
                put(MediaStore.MediaColumns.HEIGHT, 960)
            })!!
            // The bitmap's 720x960 size matches the WIDTH and HEIGHT stored in its row.
            val photo = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            resolver.openOutputStream(uri)!!.use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            resolver.update(uri, done, null, null)
        }
        val video = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/")
            put(MediaStore.MediaColumns.WIDTH, 128)
            put(MediaStore.MediaColumns.HEIGHT, 96)
            put(MediaStore.MediaColumns.DURATION, 2000)
        })!!
        // The muxer writes through a FileOutputStream, so the row's DATA column supplies the file
        // path it opens.
        val path = resolver.query(video, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        val muxer = Mp4Muxer.Builder(FileOutputStream(path)).build()
        // One H.263 track at 128x96, matching the row's WIDTH and HEIGHT and the size of the frame
        // written into it.
        val track = muxer.addTrack(Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H263).setWidth(128).setHeight(96).build())
        val frame = greyH263Frame()
        // Writes ten copies of the same frame at 200 000 µs steps, from 0 to 1.8 s, each with
        // flags 1, which is MediaCodec's key-frame flag. The row's DURATION of 2000 ms covers
        // them.
        repeat(10) { muxer.writeSampleData(track, ByteBuffer.wrap(frame), BufferInfo(it * 200_000L, frame.size, 1)) }
        // The muxer is closed before IS_PENDING is cleared, so the file is complete by the time
        // the row is marked done.
        muxer.close()
        resolver.update(video, done, null, null)
    }

    /** One intra-coded H.263 sub-QCIF (128x96) picture, all mid grey: its header, then 48 macroblocks of DC only. */
    private fun greyH263Frame(): ByteArray {
        // The picture is built as a string of '0' and '1' characters and packed afterwards, so
        // each field can be written at its own bit length; these opening fields add up to 50 bits.
        val bits = StringBuilder("0000000000000000100000" + "00000000" + "1000000100000" + "01000" + "0" + "0")
        // Each of the 48 macroblocks adds 1 + 4 + 6 × 8 = 53 characters, 2544 in all.
        repeat(48) { bits.append("1" + "0011" + "11111111".repeat(6)) }
        // Pads with zeros to a whole number of bytes: 50 + 2544 = 2594 bits gains 6 zeros to reach
        // 2600, which is 325 bytes.
        while (bits.length % 8 != 0) bits.append('0')
        // Each 8-character group is parsed in base 2 and narrowed to a byte; for example,
        // "11111111" gives 255, which is stored as -1.
        return ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(intent: Intent): Activity {
        // Loads the activity class named by the intent's component; a name missing from the
        // classpath throws ClassNotFoundException and ends the run.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // launch would.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The user grants what the screen asks for.
        shadowOf(activity).lastRequestedPermission?.let {
            shadowOf(activity.application).grantPermissions(*it.requestedPermissions)
            // Reports every requested permission as granted, since IntArray starts as zeros and
            // PERMISSION_GRANTED is 0.
            activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
            ShadowLooper.idleMainLooper()
        }
        // The screen is saved after any grant has been handled, so the picture shows the state
        // after permission was given.
        save(activity)
        return activity
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // A window not yet laid out has zero width, and createBitmap rejects a zero size. The
        // window is therefore measured and laid out to the display, 720x1440 px for 360x720 dp at
        // xhdpi's 2x scale.
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Produces names such as 03-MainActivity.png. shots is raised before formatting, so the
        // first file is 01.
        val file = File(out, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
