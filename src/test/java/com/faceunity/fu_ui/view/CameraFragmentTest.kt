/*
 * Runs the camera screen, as MainActivity opens it, through its UI: the shutter in photo, video
 * and timed-continuous modes, the gallery thumbnail, the filter and beauty panels, the more
 * popup's switches, and the capture and large previews. Each test gets a controller and fragment
 * pair from camera(), then taps views or dispatches touch events. It idles the main looper or
 * polls until asynchronous work lands. It checks the rows in the content resolver's MediaStore
 * tables, the intents started on the application's shadow, the renderer's params and MmkvStore.
 * Lists and seek bars are measured and laid out by hand before use, so that view holders exist and
 * touch positions map to known fractions.
 */
package com.faceunity.fu_ui.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.view.beauty.BeautyPanelFragment
import com.faceunity.fu_ui.utils.MediaFiles
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import databinding.MoreMenuBinding
import com.faceunity.fu_ui.R as FuR
import com.faceunity.fu_ui.view.filter.FilterFragment
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import beauty.faceunity.BeautyParams
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.custom.RecordBtn
import androidx.preference.ListPreference
import androidx.preference.TwoStatePreference
import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.util.concurrent.TimeUnit

/** The camera as the home's Camera tile opens it in MainActivity. */
@RunWith(StartRunner::class)
class CameraFragmentTest {
    /**
     * A getter, so each access reads the application of the test being run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun shutterWritesPhotoAndOpensPreview() {
        val (_, fragment) = camera()
        tap(fragment.bottomController!!.binding.recordBtn)
        // The shutter finishes asynchronously, so the started intent is polled for rather than
        // read at once.
        val started = waitFor { shadowOf(app).nextStartedActivity }!!
        val count = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
        // Exactly one image row: one tap stores one photo.
        assertEquals(1, count)
        assertEquals(CapturePreviewActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun videoModeRecordsSavesAndOpensPreview() {
        val (_, fragment) = camera()
        val started = recordVideo(fragment)
        // The fragment stays in video mode after recording, which cameraMode reports as 1.
        assertEquals(1, fragment.cameraMode)
        val saved = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
        assertEquals(1, saved)
        assertEquals(CapturePreviewActivity::class.java.name, started.component!!.className)
        // The preview is given the saved row, which holds what the encoders wrote.
        val uri = started.getParcelableExtra<Uri>("key_media_uri")!!
        // Non-empty bytes behind the uri show the row is backed by written data, not only an
        // inserted entry.
        assertTrue(app.contentResolver.openInputStream(uri)!!.use { it.readBytes().isNotEmpty() })
    }

    @Test
    fun videoModeShutterPressTakenAwayStartsNoRecording() {
        val (_, fragment) = camera()
        ((fragment.bottomController!!.binding.bottomView as CameraBottomView).binding.bitmap as View).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The system takes the press away (ACTION_CANCEL) before the hold would start a recording.
        val shutter = fragment.bottomController!!.binding.recordBtn
        val now = SystemClock.uptimeMillis()
        // Both events share one downTime; no ACTION_UP is sent, so only the cancel can end the
        // press.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After a further second of looper time the flag is still false, so no delayed start
        // outlived the cancel.
        assertFalse(fragment.bottomController!!.recording)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryThumbnailOpensLatestShot() {
        val (_, fragment) = camera()
        tap(fragment.bottomController!!.binding.recordBtn)
        val shot = waitFor { shadowOf(app).nextStartedActivity }!!.getParcelableExtra<Uri>("key_media_uri")!!
        val bottomView = fragment.bottomController!!.binding.bottomView as CameraBottomView
        // Waiting for pendingUri to equal this shot means the thumbnail compared below belongs to
        // this photo and not an earlier one.
        waitFor { bottomView.pendingUri.takeIf { it == shot } }
        // The thumbnail shows the shot (MediaStore's thumbnail of it), not the grey placeholder.
        val shown = waitFor { ((bottomView.binding.enabledTypes as ImageView).drawable as? BitmapDrawable)?.bitmap }!!
        val picture = app.contentResolver.openInputStream(shot)!!.use { BitmapFactory.decodeStream(it) }
        // Only the centre pixels are compared, so the check holds whatever size the thumbnail is
        // scaled to.
        assertEquals(picture.getPixel(picture.width / 2, picture.height / 2), shown.getPixel(shown.width / 2, shown.height / 2))
        (bottomView.binding.gpuProc as View).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(LibCameraDetailActivity::class.java.name, detail.component!!.className)
        // The thumbnail's click opens the detail screen with the shot as the intent's data.
        assertEquals(shot, detail.data)
    }

    @Test
    fun timedContinuousTakesStoredShotsAtStoredInterval() {
        val (_, fragment) = camera()
        // The settings, from the toolbar's more popup: timed continuous shooting on, two shots two seconds apart.
        val bar = fragment.binding.toolBar
        // The popup's binding is not ready straight away and accessing it may throw; runCatching
        // turns that into null so the wait keeps polling.
        waitFor { runCatching { bar.controller.moreViewBinding }.getOrNull() }!!
        bar.binding.moreButton.performClick()
        waitFor { bar.controller.popupWindow.takeIf { it.isShowing } }!!.contentView.findViewById<View>(FuR.id.settingTV).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }!!).setup().get()
            .supportFragmentManager.findFragmentById(FuR.id.fragment_container) as SettingsFragment
        val continuous = settings.findPreference<TwoStatePreference>("key_setting_timed_continuous_beat")!!
        // Clicked only when unchecked, so the switch ends up on whatever earlier tests stored.
        if (!continuous.isChecked) continuous.performClick()
        // Both list values are set to "2": two seconds between shots and two shots in all.
        listOf("key_setting_beat_interval", "key_setting_number_consecutive_shots").forEach { settings.findPreference<ListPreference>(it)!!.value = "2" }

        fun shots() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }
        val shutter = fragment.bottomController!!.binding.recordBtn as RecordBtn
        tap(shutter)
        // The first shot is stored right after the tap.
        assertEquals(1, waitFor { shots().takeIf { it > 0 } })
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS); Thread.sleep(300)
        // After 1.5 s of looper time and 0.3 s of real time there is still one shot, because the
        // second waits out the 2 s interval.
        assertEquals(1, shots())
        assertEquals(2, waitFor { shots().takeIf { it > 1 } })
        // Then it stops, as a second tap stops it.
        repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
        assertEquals(2, shots())
        assertFalse(shutter.isContinuousShooting)
        // Turns continuous shooting back off for later tests; the two list values stay at "2".
        continuous.performClick() // stored settings outlive a test here
    }

    @Test
    fun filterModeThenFilterStripSetsRendererFilter() {
        val (_, fragment) = camera()
        val bottomView = fragment.bottomController!!.binding.bottomView as CameraBottomView
        // No VIP: the interstitial gate runs (no ad here, so it goes on), then the filter mode shows.
        (bottomView.binding.filterList as View).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A cameraMode of 2 is the filter mode this click switches to.
        assertEquals(2, fragment.cameraMode)

        fragment.bottomController!!.binding.cameraFilterTv.performClick()
        val strip = waitFor { fragment.childFragmentManager.fragments.filterIsInstance<FilterFragment>().firstOrNull()?.view }!!
            .findViewById<RecyclerView>(2131363066)
        // measure(0, 0) passes unspecified specs; the 1000 by 200 layout gives the strip room to
        // bind its first items, so position 2 has a view holder.
        strip.measure(0, 0); strip.layout(0, 0, 1000, 200)
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val chosen = fragment.previewViewModel.getRenderRepository().skewMatrix as BeautyParams
        // The view model's params object and the renderer's are equal, so the pick reached the
        // renderer; the third item's filter is "zhiganhui1".
        assertEquals(chosen, i_2.h_2.b().b)
        assertEquals("zhiganhui1", chosen.filterName)
    }

    @Test
    fun filterSliderSetsLevelWithinFilterRange() {
        val (_, fragment) = camera()
        ((fragment.bottomController!!.binding.bottomView as CameraBottomView).binding.filterList as View).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        fragment.bottomController!!.binding.cameraFilterTv.performClick()
        // takeIf waits until the fragment's view exists, so viewBinding can be read.
        val panel = waitFor { fragment.childFragmentManager.fragments.filterIsInstance<FilterFragment>().firstOrNull()?.takeIf { it.view != null } }!!
        val strip = panel.viewBinding.filterList
        strip.measure(0, 0); strip.layout(0, 0, 1000, 200)
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The slider dragged to about 80 %: the filter's level is about 0.8 of its range 0..1.
        val bar = panel.viewBinding.seekBar
        bar.measure(0, 0); bar.layout(0, 0, 1000, 40)
        val now = SystemClock.uptimeMillis()
        // Down at x = 100, then move and up at x = 800 on a 1000 px bar, so the thumb ends about
        // 80 % along; all events share one time.
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_UP to 800f).forEach { (action, x) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20f, 0))
        }
        val level = (fragment.previewViewModel.getRenderRepository().skewMatrix as BeautyParams).filterIntensity
        // The check is deliberately loose: any level above half and no more than 1.0 passes, not
        // exactly 0.8.
        assertTrue("level $level", level > 0.5 && level <= 1.0)
    }

    @Test
    fun beautySlidersSetRendererStoredAndReadBack() {
        val (controller, fragment) = camera()
        fun panel(camera: CameraFragment): BeautyPanelFragment {
            camera.bottomController!!.binding.cameraBeautyTv.performClick()
            // Waits until the beauty panel's view exists before its bindings are used.
            return waitFor { camera.childFragmentManager.fragments.filterIsInstance<BeautyPanelFragment>().firstOrNull()?.takeIf { it.view != null } }!!
        }
        val beauty = panel(fragment)
        val list = beauty.viewBinding.f as RecyclerView
        val bar = beauty.viewBinding.g as DiscreteSeekBar
        // Laid out once; the same bar serves both tabs, acting on whichever item was clicked last.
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
        // Reads back, key to value, the levels the drags wrote into the two adapters' items.
        val set = listOf(beauty.skinAdapter.currentList[1], beauty.shapeAdapter.currentList[0]).associate { it.key to it.value }
        assertTrue(set.values.all { it > 0.5 })
        val renderer = i_2.h_2.b().b!!
        assertEquals(fragment.previewViewModel.getRenderRepository().skewMatrix, renderer)
        // The renderer holds the same params as the view model, and each dragged value sits under
        // its key in the renderer's map.
        set.forEach { (key, value) -> assertEquals(value, renderer.b()[key]) }

        // Stored as the camera pauses; a new camera screen reads them back into its panel.
        controller.pause().stop()
        val (_, again) = camera()
        val back = panel(again)
        // Only the keys dragged above are compared, because the new panel's lists hold other items
        // too.
        assertEquals(set, (back.skinAdapter.currentList + back.shapeAdapter.currentList).filter { it.key in set }.associate { it.key to it.value })
    }

    @Test
    fun morePopupMusicEffectsAndSwitchesStored() {
        val (_, fragment) = camera()
        fun popup(camera: CameraFragment): MoreMenuBinding {
            val bar = camera.binding.toolBar
            // The popup is inflated off the main thread when the bar is built: wait until it exists.
            val more = waitFor { runCatching { bar.controller.moreViewBinding }.getOrNull() }!!
            bar.binding.moreButton.performClick()
            ShadowLooper.idleMainLooper()
            return more
        }
        val more = popup(fragment)
        // The music effects in turn: the second effect's track and the music switch, whose choice is stored; then none again.
        repeat(2) { more.fuMusicTV.performClick() }
        assertEquals(app.getString(FuR.string.camera_music_2), more.musicNameTV.text)
        assertEquals("music/music_2.wav", fragment.fuCameraPresenter.musicPath)
        assertEquals(View.VISIBLE, fragment.binding.musicSwitch.visibility)
        // The stored value is read first, so the check works whichever way earlier runs left it;
        // the overlay button toggles it.
        val music = MmkvStore.getBoolean("key_music_switch", false)
        fragment.binding.overlayButton.performClick()
        // The default of music makes a missing key fail the comparison instead of passing it.
        assertEquals(!music, MmkvStore.getBoolean("key_music_switch", music))
        assertEquals(!music, fragment.binding.musicSwitch.isSelected)
        more.fuMusicTV.performClick()
        assertEquals(null, fragment.fuCameraPresenter.musicPath)
        assertEquals(View.GONE, fragment.binding.musicSwitch.visibility)
        assertFalse(more.fuMusicTV.isSelected)

        // Each on/off switch flips, is stored under its key, and a new camera screen's popup shows it so.
        val switches = mapOf(FuR.id.fuFilterTV to "key_camera_grid", FuR.id.beautyTV to "key_setting_shutter_sound",
            FuR.id.stickerTV to "key_more_self_flash_light", FuR.id.makeupTV to "key_setting_touch_shooting",
            FuR.id.adjustTV to "key_setting_timed_continuous_beat")
        fun MoreMenuBinding.switch(id: Int) = touchArea.rootView.findViewById<View>(id)
        // Each target is the opposite of the switch's shown state; the click must store exactly
        // that value under its key, and the write may lag.
        val chosen = switches.map { (id, key) ->
            val on = !more.switch(id).isSelected
            more.switch(id).performClick()
            // The default of !on means an absent key reads as not yet stored, so the wait goes on
            // until the write lands.
            assertEquals(on, waitFor { MmkvStore.getBoolean(key, !on).takeIf { it == on } })
            on
        }
        // A fresh camera screen's popup reads the stored values, so its switches must match the
        // states chosen above.
        val again = popup(camera().second)
        assertEquals(chosen, switches.keys.map { again.switch(it).isSelected })
        // Stored settings outlive a test here: each switch back as it was.
        switches.entries.zip(chosen).forEach { (switch, on) -> again.switch(switch.key).performClick(); waitFor { MmkvStore.getBoolean(switch.value, on).takeIf { it != on } } }
    }

    @Test
    fun capturePreviewSavesWithWatermarkSharesAndGoesOnToEdit() {
        val (_, fragment) = camera()
        tap(fragment.bottomController!!.binding.recordBtn)
        val shot = waitFor { shadowOf(app).nextStartedActivity }!!
        val uri = shot.getParcelableExtra<Uri>("key_media_uri")!!
        val preview = Robolectric.buildActivity(CapturePreviewActivity::class.java, shot).setup().get()
        // The preview page is waited for until its bitmap has loaded, since saving and
        // watermarking work on it.
        val page = waitFor { preview.supportFragmentManager.fragments.filterIsInstance<PreviewFragment>().firstOrNull()?.takeIf { it.loadedBitmap != null } }!!
        val marks = page.viewBinding.watermarkList
        marks.measure(0, 0); marks.layout(0, 0, 1000, 200)
        // "No watermark" asks a user without VIP to subscribe; a watermark is chosen and stored.
        marks.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // Position 0 is "no watermark"; without VIP it opens the ProSelectedTip dialog instead of
        // being chosen.
        assertNotNull(preview.supportFragmentManager.findFragmentByTag("ProSelectedTip"))
        marks.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Choosing position 2 stores 2 under the watermark index key; the -1 default would expose
        // a missing write.
        assertEquals(2, MmkvStore.getInt("key_water_mark_index", -1))
        // Save writes the watermarked photo over the shot, then goes on to the editor with it.
        fun photo() = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // The bytes before saving, compared afterwards to show the file behind the same uri was
        // rewritten.
        val before = photo()
        page.viewBinding.saveBtn.performClick()
        val edit = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(MakeupEditorActivity::class.java.name, edit.component!!.className)
        assertEquals(uri, edit.getParcelableExtra<Uri>("edit_media_uri"))
        assertFalse(before.contentEquals(photo()))
        page.viewBinding.shareBtn.performClick()
        val share = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real send intent, whose EXTRA_STREAM must be the shot's uri.
        assertEquals(uri, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun largePreviewSharesSavedPhotoAsContentUri() {
        // An 8 by 8 JPEG is written straight into the camera directory, not through MediaStore;
        // the share must still hand out a content uri.
        val photo = java.io.File(MediaFiles.cameraDir, "large_preview.jpeg")
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(app, LargePreviewActivity::class.java).putExtra("path", photo.path).putExtra("edit_type", 0)
        val preview = Robolectric.buildActivity(LargePreviewActivity::class.java, intent).setup().get()
        preview.binding.shareButton.performClick()
        val share = shadowOf(preview).nextStartedActivity!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // A file:// uri handed to another app throws FileUriExposedException on Android 7 and later.
        val uri = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // Equal bytes show the content uri resolves to the same file that was written.
        assertTrue(photo.readBytes().contentEquals(app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }))
    }
}
