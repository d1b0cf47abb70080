package com.fenvaro.camera.makeup

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.makeup.ui.FilterListAdapter
import app.makeup.ui.MakeupItemViewHolder
import app.ui.dialogs.SubscriptionDialog
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.core.faceunity.i_2
import com.faceunity.core.model.makeup.a_2
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.dialog.MakeupCustomDialog
import com.faceunity.fu_ui.view.style.BaseStyleFragment
import com.faceunity.fu_ui.view.style.MakeupStyleFragment
import com.faceunity.fu_ui.view.style.StyleListFragment
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.fenvaro.camera.beauty.editor.MediaEditorLauncher
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import effect.Effect
import com.fenvaro.collage.StandIn
import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity
import makeup.sticker.ui.StickerGridAdapter
import model.Sticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File
import java.util.concurrent.TimeUnit

/** Makeup: the looks on the camera's style panel, and the makeup editor. */
@RunWith(StartRunner::class)
class MakeupJobsTest {
    companion object {
        /** Before the application starts, so its makeup downloads reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Idles the main looper until [done] holds (work on the IO threads posts back to it), for up to ten seconds. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(400) { if (done()) return; Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }

    /** The lists in the view's tree. */
    private fun lists(view: View): List<RecyclerView> = listOfNotNull(view as? RecyclerView) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()

    private fun images() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }

    /** The makeup editor on a red photo in the MediaStore stand-in, as the capture preview's edit hands it on from its activity. */
    private fun openEditorOnPhoto(): MakeupEditorActivity {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val resolver = app.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg")
        })!!
        resolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MediaEditorLauncher.openMediaEditor(host, uri)
        return Robolectric.buildActivity(MakeupEditorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun editorSavesEditedPhotoAndShowsIt() {
        val editor = openEditorOnPhoto()
        // The look tab lists the built-in looks (xml/makeup_looks).
        val looks = editor.findViewById<RecyclerView>(R.id.id_filter_rv)
        idleUntil { looks.adapter?.itemCount == 2 }
        assertEquals(2, looks.adapter!!.itemCount)

        editor.findViewById<View>(R.id.makeup_editor_compare).performClick()
        idleUntil { editor.findViewById<View?>(R.id.share_button) != null }
        assertEquals(2, images())
        assertTrue(editor.findViewById<View>(R.id.share_button).isShown)
    }

    /** The first column of the query's rows in the sticker database (camera7_sticker.db), as stored. */
    private fun stored(query: String): List<String> {
        if (!app.getDatabasePath("camera7_sticker.db").exists()) return emptyList()
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("camera7_sticker.db").path, null, SQLiteDatabase.OPEN_READONLY)
        return db.use { runCatching { it.rawQuery(query, null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } } }.getOrDefault(emptyList()) }
    }

    /** The custom looks' names, as stored. */
    private fun customLooks() = stored("SELECT name FROM MakeupCustomEntity")

    /** The camera, as the home's Camera tile shows it. */
    private fun openCamera(): CameraFragment {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val tiles = activity.findViewById<ViewGroup>(R.id.home_tiles)
        (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }
            .first { it.text == activity.getString(R.string.home_camera) }.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity.supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name) as CameraFragment
    }

    @Test
    fun stylePanelDownloadsAppliesAndKeepsCustomLooks() {
        val camera = openCamera()
        camera.bottomController!!.binding.cameraStyleTv.performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val panel = camera.childFragmentManager.fragments.first { it is StyleListFragment } as StyleListFragment
        val looks = panel.childFragmentManager.fragments.first { it is BaseStyleFragment } as BaseStyleFragment
        val makeup = panel.childFragmentManager.fragments.first { it is MakeupStyleFragment } as MakeupStyleFragment

        // The looks of xml/comb_type: none, natural (on the device) and sweet (on the content server).
        val list = looks.viewBinding.recyclerView
        idleUntil { list.adapter?.itemCount == 3 && list.childCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
        // A tap on sweet downloads its bundle (MakeupCombDownloadWorker) and applies it to the renderer.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val bundle = File(app.filesDir, "makeup/comb/sweet.bundle")
        val kit = i_2.h_2.b()
        idleUntil { (kit.c as? a_2)?.h?.path == bundle.path }
        assertEquals(bundle.path, (kit.c as a_2).h!!.path)
        assertTrue(bundle.length() > 0)

        // The makeup page (the panel's second tab): lipstick, made red in its part panel, shows the red's intensity
        // (xml/comb_type) on the panel's slider when picked again after another part.
        (panel.viewBinding.h as TabLayout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val parts = makeup.viewBinding.recyclerView
        idleUntil { parts.childCount == 2 }
        parts.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        lists(makeup.requireView()).first { it.adapter is FilterListAdapter }.getChildAt(1).performClick()
        for (part in listOf(1, 0)) {
            parts.getChildAt(part).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val slider = panel.viewBinding.e as DiscreteSeekBar
        assertTrue(slider.isShown)
        assertEquals(80, slider.progress)
        // A drag on the slider sets the lipstick's intensity on the renderer's makeup.
        for ((time, action) in listOf(0L to MotionEvent.ACTION_DOWN, 10L to MotionEvent.ACTION_MOVE, 20L to MotionEvent.ACTION_UP))
            slider.dispatchTouchEvent(MotionEvent.obtain(0, time, action, slider.width * (0.6f - time / 100f), slider.height / 2f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(slider.progress < 80)
        assertEquals(slider.progress / 100.0, (kit.c as a_2).b()["makeup_intensity_lip"])
        // Back on the looks page, the chosen look's switch between its beauty and makeup intensity shows again.
        (panel.viewBinding.h as TabLayout).getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue((panel.viewBinding.d as View).isShown)
        (panel.viewBinding.h as TabLayout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // The makeup page's "copy makeup" saves the look on the face as a custom look, under the name given.
        makeup.requireView().findViewById<View>(R.id.copy_makeup).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        fun customDialog() = panel.childFragmentManager.findFragmentByTag(MakeupCustomDialog::class.java.simpleName) as MakeupCustomDialog
        customDialog().requireView().findViewById<EditText>(R.id.fu_makeup_custom_name).setText("Mine")
        customDialog().requireView().findViewById<View>(R.id.fu_makeup_custom_confirm).performClick()
        idleUntil { customLooks().isNotEmpty() }
        assertEquals(listOf("Mine"), customLooks())

        // The custom look leads the list; a long press on it offers rename (MakeupCustomDialog) and delete.
        idleUntil { list.adapter?.itemCount == 4 }
        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(0) is MakeupItemViewHolder }
        fun longPressCustom(button: Int): View {
            list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            return ShadowDialog.getLatestDialog().window!!.decorView
        }
        longPressCustom(R.id.btnConfirm)
        customDialog().requireView().findViewById<EditText>(R.id.fu_makeup_custom_name).setText("Ours")
        customDialog().requireView().findViewById<View>(R.id.fu_makeup_custom_confirm).performClick()
        idleUntil { customLooks() == listOf("Ours") }
        assertEquals(listOf("Ours"), customLooks())
        longPressCustom(R.id.btnCancel).findViewById<View>(R.id.makeup_look_dialog_action).performClick()
        idleUntil { customLooks().isEmpty() && list.adapter?.itemCount == 3 }
        assertEquals(emptyList<String>(), customLooks())
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun editorTabsChangeThePhoto() {
        val editor = openEditorOnPhoto()
        val looks = editor.findViewById<RecyclerView>(R.id.id_filter_rv)
        idleUntil { looks.adapter?.itemCount == 2 }
        val sdk = (editor.supportFragmentManager.fragments.first { it is EditorFragment } as EditorFragment).mainViewModel.effectController.sdk
        val tabs = editor.findViewById<TabLayout>(R.id.makeup_editor_tabs)
        val slider = editor.findViewById<Slider>(R.id.makeup_editor_slider)
        // Opens the tab and taps the second cell of its list with the id given (the first is "none" or "clear").
        fun pick(tab: Int, list: Int) {
            tabs.getTabAt(tab)!!.select()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val shown = { lists(editor.findViewById(R.id.tab_content)).firstOrNull { it.id == list && it.childCount > 1 } }
            idleUntil { shown() != null }
            shown()!!.getChildAt(1).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        // A drag along the slider, as a finger gives it.
        fun slide() {
            val x = slider.width * 0.7f
            val y = slider.height / 2f
            for ((time, action) in listOf(0L to MotionEvent.ACTION_DOWN, 10L to MotionEvent.ACTION_MOVE, 20L to MotionEvent.ACTION_UP))
                slider.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val beauty = sdk.faceBeauty.b()

        // Makeup: the blusher page's first colour goes to the editor's makeup.
        pick(1, R.id.makeup_class_list)
        assertTrue(sdk.getFaceModule().values.isNotEmpty())
        // Filter: the second filter.
        pick(2, R.id.recycler_view)
        assertEquals("ziran1", beauty["filter_name"])
        // Shape: the first slider, then its level.
        pick(3, R.id.makeup_filter_list)
        slide()
        assertTrue((beauty["cheek_thinning_mode2"] as Double) > 0.0)
        // Skin: the first item (blur), then its level.
        pick(4, R.id.makeup_filter_list)
        slide()
        assertTrue((beauty["blur_level"] as Double) > 0.0)
    }

    /**
     * In a sandbox of its own, so that this start is its process's first, as on a device: App Startup's
     * initialisers (MMKV, which keeps the synced catalogue's version) run once a process.
     */
    @Test @Config(instrumentedPackages = ["com.fenvaro.camera.makeup.sticker"])
    fun editorFreeStickerAppliesOnFirstTapProStickerOpensBilling() {
        // The start's catalogue sync (InitTask), which the camera's sticker tab shows, stores the content stand-in's two stickers.
        openCamera().bottomController!!.binding.cameraStickerTv.performClick()
        idleUntil { stored("SELECT sticker_id FROM stickerBean").size == 2 }
        val editor = openEditorOnPhoto()
        // Stickers: the pro one asks for the subscription, whose button opens the billing screen.
        editor.findViewById<View>(R.id.makeup_editor_sticker).performClick()
        val stickers = { lists(editor.window.decorView).firstOrNull { it.adapter is StickerGridAdapter && it.childCount == 2 } }
        idleUntil { stickers() != null }
        // The free one, not yet downloaded: one tap downloads it and puts its bundle on the editor's renderer.
        val sdk = (editor.supportFragmentManager.fragments.first { it is EditorFragment } as EditorFragment).mainViewModel.effectController.sdk
        val free = (stickers()!!.adapter as StickerGridAdapter).currentList.map { it as Sticker }.withIndex().first { !it.value.isPro }
        assertEquals(0, free.value.state)
        stickers()!!.findViewHolderForAdapterPosition(free.index)!!.itemView.performClick()
        idleUntil { sdk.currentFilter != null }
        val bundle = File(app.filesDir, "sticker/" + free.value.bundleName)
        assertEquals(bundle.path, (sdk.currentFilter as Effect).stickerData.path)
        assertTrue(bundle.length() > 0)
        val pro = (stickers()!!.adapter as StickerGridAdapter).currentList.indexOfFirst { (it as Sticker).isPro }
        stickers()!!.findViewHolderForAdapterPosition(pro)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val tip = editor.supportFragmentManager.findFragmentByTag("ProSelectedTip") as SubscriptionDialog
        (tip.binding.H as View).performClick()
        assertEquals(KuxunVipBillingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
