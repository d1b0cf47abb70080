package com.fenvaro.cutout

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.R
import com.fenvaro.collage.idleUntil
import com.fenvaro.collage.open
import com.fenvaro.collage.StandIn
import com.fenvaro.collage.tapHomeTile
import com.fenvaro.cutout.ui.detail.CollageCutoutBackgroundDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.StartRunner

/**
 * The cutout templates from the home tile: the synced backgrounds' grid and a background's detail
 * screen; the cutout editor's feature module isn't in this build, so choosing the template says so.
 */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutoutTemplateTest {
    companion object {
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    @Test
    fun backgroundChosenSaysTheEditorIsMissing() {
        val app = RuntimeEnvironment.getApplication()
        val browse = open<Activity>(tapHomeTile(R.string.home_cutout_templates))
        // The grid is found by position, as child 0 of the fragment container, so a layout change
        // there makes this cast throw.
        val grid = browse.findViewById<FrameLayout>(appres.R.id.fragment_container).getChildAt(0) as RecyclerView
        // The child count stays zero until the adapter has data, so the item count is checked only
        // after this wait.
        idleUntil { grid.childCount > 0 }
        assertEquals(2, grid.adapter!!.itemCount)
        grid.getChildAt(0).performClick()
        // The click only records the started intent, and the detail activity is built from it
        // here.
        val detail = open<CollageCutoutBackgroundDetailActivity>(shadowOf(app).nextStartedActivity)
        val column = detail.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as LinearLayout
        val use = column.getChildAt(1) as Button
        // The image sits at 0 and the button at 1 in the content column. Waiting on both keeps the
        // click from running before the background has loaded.
        idleUntil { use.isEnabled && (column.getChildAt(0) as ImageView).drawable != null }
        assertNotNull((column.getChildAt(0) as ImageView).drawable)
        use.performClick()
        assertEquals(app.getString(resources.R.string.cutout_editor_unavailable), ShadowToast.getTextOfLatestToast())
        // After the toast the detail screen stays open and does not finish.
        assertFalse(detail.isFinishing)
    }
}
