package com.fenvaro.photos.gallery

import android.Manifest
import android.app.Activity
import android.view.View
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

    private fun idle() = repeat(30) { Thread.sleep(10); ShadowLooper.idleMainLooper() }

    private fun <T : Activity> setUp(type: Class<T>, intent: android.content.Intent): T {
        ProgramStarter().setUpMedia(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The first media grid under the view, laid out so that its cells stand. */
    private fun grid(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view.takeIf { it.adapter is BaseMediaAdapter }?.apply { measure(720, 1440); layout(0, 0, 720, 1440) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }

    private fun RecyclerView.cell(position: Int, id: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    @Test
    fun collageTilePicksTwoToNinePhotosAndOpensTheCollage() {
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
}
