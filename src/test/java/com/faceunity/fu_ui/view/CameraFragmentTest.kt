package com.faceunity.fu_ui.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.view.beauty.BeautyPanelFragment
import com.faceunity.fu_ui.view.filter.FilterFragment
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import beauty.faceunity.BeautyParams
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.util.concurrent.TimeUnit

/** The camera as the home's Camera tile opens it in MainActivity. */
@RunWith(StartRunner::class)
class CameraFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun shutterWritesPhotoAndOpensPreview() {
        val (_, fragment) = camera()
        tap(fragment.bottomController!!.binding.recordBtn)
        val started = waitFor { shadowOf(app).nextStartedActivity }!!
        val count = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
        assertEquals(1, count)
        assertEquals(CapturePreviewActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun galleryThumbnailOpensLatestShot() {
        val (_, fragment) = camera()
        tap(fragment.bottomController!!.binding.recordBtn)
        waitFor { shadowOf(app).nextStartedActivity }!!
        val bottomView = fragment.bottomController!!.binding.bottomView as CameraBottomView
        val shot = waitFor { bottomView.pendingUri }!!
        (bottomView.binding.gpuProc as View).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(LibCameraDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(shot, detail.data)
    }

    @Test
    fun filterModeThenFilterStripSetsRendererFilter() {
        val (_, fragment) = camera()
        val bottomView = fragment.bottomController!!.binding.bottomView as CameraBottomView
        // No VIP: the interstitial gate runs (no ad here, so it goes on), then the filter mode shows.
        (bottomView.binding.filterList as View).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, fragment.cameraMode)

        fragment.bottomController!!.binding.cameraFilterTv.performClick()
        val strip = waitFor { fragment.childFragmentManager.fragments.filterIsInstance<FilterFragment>().firstOrNull()?.view }!!
            .findViewById<RecyclerView>(2131363066)
        strip.measure(0, 0); strip.layout(0, 0, 1000, 200)
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val chosen = fragment.previewViewModel.getRenderRepository().skewMatrix as BeautyParams
        assertEquals(chosen, i_2.h_2.b().b)
        assertEquals("zhiganhui1", chosen.filterName)
    }

    @Test
    fun beautySlidersSetRendererStoredAndReadBack() {
        val (controller, fragment) = camera()
        fun panel(camera: CameraFragment): BeautyPanelFragment {
            camera.bottomController!!.binding.cameraBeautyTv.performClick()
            return waitFor { camera.childFragmentManager.fragments.filterIsInstance<BeautyPanelFragment>().firstOrNull()?.takeIf { it.view != null } }!!
        }
        val beauty = panel(fragment)
        val list = beauty.viewBinding.f as RecyclerView
        val bar = beauty.viewBinding.g as DiscreteSeekBar
        bar.measure(0, 0); bar.layout(0, 0, 1000, 40)
        // The skin tab's second slider, then the face shape tab's first, each dragged to 80 %.
        listOf(0 to 1, 1 to 0).forEach { (tab, position) ->
            (beauty.viewBinding.i as TabLayout).getTabAt(tab)!!.select()
            ShadowLooper.idleMainLooper()
            list.measure(0, 0); list.layout(0, 0, 1000, 200)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            val now = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_UP to 800f).forEach { (action, x) ->
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20f, 0))
            }
        }
        val set = listOf(beauty.skinAdapter.currentList[1], beauty.shapeAdapter.currentList[0]).associate { it.key to it.value }
        assertTrue(set.values.all { it > 0.5 })
        val renderer = i_2.h_2.b().b!!
        assertEquals(fragment.previewViewModel.getRenderRepository().skewMatrix, renderer)
        set.forEach { (key, value) -> assertEquals(value, renderer.b()[key]) }

        // Stored as the camera pauses; a new camera screen reads them back into its panel.
        controller.pause().stop()
        val (_, again) = camera()
        val back = panel(again)
        assertEquals(set, (back.skinAdapter.currentList + back.shapeAdapter.currentList).filter { it.key in set }.associate { it.key to it.value })
    }
}
