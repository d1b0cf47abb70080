package app.media

import android.Manifest
import android.content.ContentUris
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.faceunity.fu_ui.view.CapturePreviewActivity
import com.faceunity.fu_ui.view.PreviewFragment
import com.faceunity.fu_ui.view.camera
import com.faceunity.fu_ui.view.recordVideo
import com.faceunity.fu_ui.view.waitFor
import com.fenvaro.camera.beauty.editor.MediaEditorLauncher
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import com.fenvaro.camera.makeup.cam.editor.VideoEditFragment
import com.fenvaro.camera.makeup.cam.editor.preview.VideoPreviewFragment
import com.fenvaro.photos.gallery.data.GalleryMediaStore
import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity
import app.ui.util.ViewHelper
import com.faceunity.camera7.hilt.RateAndGalleryHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import start.ProgramStarter
import com.faceunity.fu_ui.R as FuR
import start.StartRunner
import java.util.concurrent.TimeUnit

/** The media part's jobs: a video played in the gallery viewer, the camera's music effects, the makeup editor's video export. */
@RunWith(StartRunner::class)
class MediaJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Robolectric's MediaPlayer knows no file: each source it is given plays as a 2 s clip, ready at once. */
    @Before
    fun device() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }

    private fun state(player: MediaPlayer) = shadowOf(player).state

    /** The gallery's store is made anew for each start's application (GalleryJobsTest's too). */
    @After
    fun forgetStore() = GalleryMediaStore::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

    /** The start's media (ProgramStarter.setUpMedia): its two-second video. */
    private fun startVideo(): Uri {
        ProgramStarter().setUpMedia(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        return app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID), null, null, null)!!
            .use { it.moveToFirst(); ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) }
    }

    @Test
    fun galleryViewerPlaysPausesSeeksAndLoopsTheVideo() {
        val video = startVideo()
        forgetStore()
        // As the camera's gallery thumbnail opens it.
        ViewHelper.openCameraDetail(RateAndGalleryHelper(), Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), video)
        val viewer = Robolectric.buildActivity(LibCameraDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The page plays the video as it opens (BaseDetailFragment.playCurrentItem); a second after it is prepared the page stops it again.
        val page = waitFor { viewer.getDetailFragment().currentFragment?.takeIf { it.videoView?.player?.isPlaying == true } }!!
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val view = page.videoView!!
        val player = view.player!!
        waitFor { player.takeIf { !it.isPlaying } }
        ShadowLooper.idleMainLooper()
        page.playVideo()
        assertNotNull(waitFor { player.takeIf { it.isPlaying && state(it.mMediaPlayer) == State.STARTED } })
        page.pauseVideo()
        assertNotNull(waitFor { State.PAUSED.takeIf { state(player.mMediaPlayer) == it } })
        view.seekToProgress(0.5f)
        assertNotNull(waitFor { player.mMediaPlayer.takeIf { it.currentPosition == 1000 } })
        view.setLoop(true)
        assertNotNull(waitFor { player.mMediaPlayer.takeIf { it.isLooping } })
    }

    /**
     * The capture preview on a video recorded in the camera: it plays once the device's player is
     * prepared, and its replay button pauses and plays it again (the preview offers no seek or loop:
     * at the end it shows itself paused).
     */
    @Test
    fun capturePreviewPlaysAndPausesTheRecordedVideo() {
        val (_, camera) = camera()
        val preview = Robolectric.buildActivity(CapturePreviewActivity::class.java, recordVideo(camera)).setup()
        val page = waitFor { preview.get().supportFragmentManager.fragments.firstNotNullOfOrNull { it as? PreviewFragment } }!!
        val binding = page.viewBinding
        val video = binding.videoPreview
        shadowOf(video).onPreparedListener.onPrepared(MediaPlayer())
        assertNotNull(waitFor { video.takeIf { it.isPlaying } })
        fun status() = binding.videoPlayerTipTv.text.toString()
        binding.replayVideoBtn.performClick()
        assertTrue(!video.isPlaying && status() == app.getString(FuR.string.preview_video_paused))
        binding.replayVideoBtn.performClick()
        assertTrue(video.isPlaying && status() == app.getString(FuR.string.preview_video_playing))
        preview.pause()
        assertTrue(!video.isPlaying && binding.previewImage.visibility == View.VISIBLE)
        preview.resume()
        binding.replayVideoBtn.performClick()
        shadowOf(video).onCompletionListener.onCompletion(MediaPlayer())
        assertEquals(app.getString(FuR.string.preview_status_paused), status())
        assertEquals(View.VISIBLE, binding.previewImage.visibility)
    }

    @Test
    fun cameraMusicEffectPlaysItsTrack() {
        val (_, camera) = camera()

        val bar = camera.binding.toolBar
        // The "more" popup is inflated off the main thread when the bar first asks for it.
        val more = waitFor { runCatching { bar.controller.moreViewBinding }.getOrNull() }!!
        bar.binding.moreButton.performClick()
        more.fuMusicTV.performClick()
        val music = camera.fuCameraPresenter.musicFilter
        val track = waitFor { music.mediaPlayer?.takeIf { state(it) == State.STARTED } }
        assertNotNull(track)
        assertEquals("music/music_1.wav", camera.fuCameraPresenter.musicPath)
        assertTrue(more.fuMusicTV.isSelected)
    }

    /** A second tap moves the effect on to its next track, which the player of the first plays; a third turns it off. */
    @Test
    fun cameraMusicEffectMovesOnToItsNextTrack() {
        // As a device's player does, each player refuses a call that its state doesn't allow.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        val (_, camera) = camera()
        val bar = camera.binding.toolBar
        val more = waitFor { runCatching { bar.controller.moreViewBinding }.getOrNull() }!!
        bar.binding.moreButton.performClick()
        more.fuMusicTV.performClick()
        val music = camera.fuCameraPresenter.musicFilter
        val track = waitFor { music.mediaPlayer?.takeIf { state(it) == State.STARTED } }!!
        more.fuMusicTV.performClick()
        // The effect's thread changes the track.
        shadowOf(music.handler!!.looper).idle()
        assertEquals("music/music_2.wav", camera.fuCameraPresenter.musicPath)
        assertEquals(State.STARTED, state(track))
        // A third tap turns the music off.
        more.fuMusicTV.performClick()
        shadowOf(music.handler!!.looper).idle()
        assertEquals(State.STOPPED, state(track))
    }

    /**
     * The makeup editor on the video (as the capture preview's edit hands it on) saves it: media3's
     * Transformer renders it on the device stand-in (stubs.media.DeviceVideo), the progress dialog
     * follows the export, and the result is copied into the MediaStore stand-in and shown.
     */
    @Test
    @Config(shadows = [FileMetadataRetriever::class])
    fun makeupEditorExportsTheVideoAndSavesIt() {
        val video = startVideo()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).create().get()
        MediaEditorLauncher.openMediaEditor(host, video)
        val editor = Robolectric.buildActivity(MakeupEditorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val page = waitFor { editor.supportFragmentManager.fragments.firstNotNullOfOrNull { it as? VideoEditFragment } }!!
        page.binding.tvSave.performClick()
        // The progress dialog shows while the poller follows the export; the save closes it and shows the result.
        page.childFragmentManager.executePendingTransactions()
        assertTrue(page.progressDialog!!.requireDialog().isShowing && page.progressPoller.isRunning)
        val preview = waitFor { page.childFragmentManager.fragments.firstOrNull { it is VideoPreviewFragment } }
        assertNotNull(preview)
        assertTrue(page.progressDialog == null && !page.progressPoller.isRunning)
        val (duration, size) = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE), "_id != ?", arrayOf(video.lastPathSegment), null)!!
            .use { it.moveToFirst(); it.getLong(0) to it.getLong(1) }
        assertEquals(2000L, duration)
        assertTrue(size > 0)
    }
}
