/*
 * Receives callbacks from camera, video-recording, album, media-selection, billing, LiveData and
 * seek-bar sources, and forwards each one to `target`, cast to whatever type that particular
 * callback expects. Camera taps either go to a tappable prop, reopen zoom/focus while a menu is
 * active, shoot, or run a focus request with an exposure reset and a focus animation. Encoder stop
 * callbacks count down the helper's latch, and only the last one finalizes the recording: short
 * clips are discarded, longer ones are copied into MediaStore by `savePair`. Seek-bar progress is
 * turned into a 0–1 intensity for either a filter or a style page, chosen by `kind`.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.ContentValues
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.RadioGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.FuCameraPresenter
import com.faceunity.fu_ui.view.OpenVideoPreview
import com.faceunity.fu_ui.view.ShowLongToast
import com.faceunity.fu_ui.view.ShowToastAndStopRecord
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.view.filter.x
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView
import com.faceunity.fu_ui.widget.camera.FocusScaleView
import com.faceunity.fu_ui.widget.camera.CameraZoomTask
import com.faceunity.fu_ui.widget.camera.OnDestroyListener
import com.faceunity.fu_ui.widget.custom.ExposureVerticalSeekBar
import com.google.android.material.datepicker.TargetActionRunnable

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.Pair

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow as r0_2
import kotlinx.coroutines.launch

import makeup.MakeupClassBean
import makeup.MakeupCombination
import makeup.setter.BeautyDataSource

/**
 * `target` is the single shared object every callback casts to its own expected type, so an
 * instance only works for the callbacks matching what it was built with; a mismatched callback
 * throws ClassCastException. `kind` is only read by `onProgressChanged` (6 selects the filter
 * branch).
 */
class DelegatingCallback(val target: Any?, val kind: Int) : o5.ItemClickListener,
    app.editor.listener.ScreenCallback,
    com.faceunity.fu_ui.widget.camera.OnAdjustListener,
    OnDestroyListener,
    com.faceunity.fu_ui.widget.custom.seekbar.SeekProgressListener,
    com.google.android.material.button.a_2,
    ec.ValueConsumer, CameraZoomFocusCallback {

    private fun markReady() {

    }

    private fun clearState() {

    }

    override fun onAdjust(position: Int) {

    }

    /**
     * The cast is to a nullable type, so a null `target` makes this a no-op, while a non-null
     * target of another type still throws.
     */
    override fun onShow() {
        (target as app.editor.listener.ScreenCallback?)?.onShow()
    }

    /**
     * Only encoder.MediaVideoEncoder encoders queue an event, and nothing is queued while c is null.
     */
    fun onEncoderPrepared(encoder: encoder.MediaEncoder?) {
        Log.v("Video_RecordHelper", "onPrepared:encoder=" + encoder)
        if (encoder is encoder.MediaVideoEncoder) {
            val recordHelper = target as com.faceunity.fu_ui.view.VideoRecordHelper
            recordHelper.c?.queueEvent(n6.EncoderGlSetupTask(4, encoder, recordHelper))
        }
    }

    /**
     * Exactly one of three branches runs: a tappable prop takes the tap; otherwise an active menu
     * (anything but CameraMenuType.None) only re-enables zoom and focus; only with no prop and no
     * menu does the tap shoot or focus.
     */
    override fun onTapToFocus(areaSize: Int, rawX: Float, rawY: Float) {
        val fragment = target as CameraFragment
        if (fragment.S0 is G6.TappableProp) {
            fragment.e1()
            (fragment.S0 as G6.TappableProp).d()
        } else if (fragment.c1 != com.faceunity.fu_ui.view.CameraMenuType.None) {
            fragment.binding.q.setEnableZoomAndFocus(true)
            fragment.binding.g.visibility = View.VISIBLE
            fragment.e1()
        } else {
            // With the touch-shooting key set, the tap calls `b1?.c()` instead of focusing, so no
            // exposure reset, animation or focus request happens; the key defaults to false.
            if (com.fenvaro.camera.beauty.fu.data.base.MmkvStore.y().a("key_setting_touch_shooting", false)) {
                fragment.b1?.c()
            } else {
                // `U0?.a(0)` runs only when the focus-sound key is true, and is skipped when `U0`
                // is null.
                if (com.fenvaro.camera.beauty.fu.data.base.MmkvStore.y().a("key_setting_focus_sound", false)) {
                    fragment.U0?.a(0)
                }
                val zoomAndFocusView: CameraZoomAndFocusView = fragment.binding.q
                val focusBinding: com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView.FocusViews? = zoomAndFocusView.M
                // When the focus views are absent, the exposure reset and animation are skipped,
                // but the focus request below is still sent.
                if (focusBinding != null) {
                    (focusBinding.c as ExposureVerticalSeekBar).visibility = View.VISIBLE
                    // Reset the exposure bar to its middle position
                    val exposureSeekBar = focusBinding.c as ExposureVerticalSeekBar
                    // Integer division puts the bar at the middle of its range, for example P =
                    // 100 gives N = 50 and P = 7 gives N = 3.
                    exposureSeekBar.N = exposureSeekBar.P / 2
                    exposureSeekBar.H.set(exposureSeekBar.I)
                    exposureSeekBar.invalidate()
                    val focusScaleView = focusBinding.x as FocusScaleView
                    val currentAnimator = focusScaleView.c
                    // The animator is created once, on the first focus tap, and reused afterwards;
                    // a running one is ended first, so a quick second tap restarts the scale from
                    // 1.2 toward G instead of continuing the old run.
                    if (currentAnimator == null) {
                        val animator = ValueAnimator.ofFloat(1.2F, focusScaleView.G).setDuration(300L)
                        focusScaleView.c = animator
                        animator.addUpdateListener(app.view.AnimationUpdater(focusScaleView, 9))
                    } else if (currentAnimator.isRunning) {
                        focusScaleView.c!!.end()
                    }
                    // The tap coordinates are stored before start() so the animation is drawn at
                    // the new tap point.
                    focusScaleView.H = rawX
                    focusScaleView.I = rawY
                    focusScaleView.c!!.start()
                    // Hide the focus indicator again after two seconds
                    val handler: Handler = zoomAndFocusView.P
                    val hideFocusTask: CameraZoomTask = zoomAndFocusView.N
                    // Removing the pending task before posting keeps at most one hide task queued,
                    // so each new tap pushes the 2000 ms deadline back.
                    handler.removeCallbacks(hideFocusTask)
                    handler.postDelayed(hideFocusTask, 2000L)
                }
                fragment.fuCameraPresenter.h(0.5F)
                val presenter: FuCameraPresenter = fragment.fuCameraPresenter
                val cameraController = presenter.y.k0
                val viewWidth = presenter.G
                val viewHeight = presenter.H
                k7.e_2.c(
                    "KIT_FaceUnityCamera",
                    "handleFocus   viewWidth:" + viewWidth + "   viewHeight:" + viewHeight + "   rawX:" + rawX + "  rawY:" + rawY
                            + "  areaSize:" + areaSize
                )
                // The request carries the view size, raw tap point and area size to the camera
                // controller; when its `g` is null the post is skipped and no focus happens.
                cameraController.g?.post(n7.c_2(cameraController, viewWidth, viewHeight, rawX, rawY, areaSize))
            }
        }
    }

    /**
     * Repeats the first two branches of `onTapToFocus`; with no tappable prop and no active menu a
     * plain tap does nothing.
     */
    override fun onTap() {
        val fragment = target as CameraFragment
        if (fragment.S0 is G6.TappableProp) {
            fragment.e1()
            (fragment.S0 as G6.TappableProp).d()
        } else if (fragment.c1 != com.faceunity.fu_ui.view.CameraMenuType.None) {
            fragment.binding.q.setEnableZoomAndFocus(true)
            fragment.binding.g.visibility = View.VISIBLE
            fragment.e1()
        }
    }

    override fun onZoomChanged(zoom: Float) {
        val fragment = target as CameraFragment
        fragment.fuCameraPresenter.g(zoom)
        // Exact float comparison: zoom 1.0 leaves `binding.g` unselected, while 1.5 or even 1.01
        // selects it.
        fragment.binding.g.isSelected = zoom != 1.0F
    }

    /**
     * Each finished encoder counts the helper's latch down by one, and finalizing only happens on
     * the call that drops it to zero, i.e. after the last encoder stops. If the latch is null, the
     * count check compares null to 0L, so nothing is finalized.
     */
    fun onEncoderStopped(encoder: encoder.MediaEncoder) {
        Log.v("Video_RecordHelper", "onStopped:encoder=$encoder")
        (target as com.faceunity.fu_ui.view.VideoRecordHelper).k?.countDown()
        Log.e(
            "Video_RecordHelper",
            "onStopped  mCountDownLatch" + (target as com.faceunity.fu_ui.view.VideoRecordHelper).k?.count.toString()
        )
        if (encoder is encoder.MediaVideoEncoder) {
            (target as com.faceunity.fu_ui.view.VideoRecordHelper).c?.queueEvent(TargetActionRunnable(encoder, 9))
        }
        if (((target as com.faceunity.fu_ui.view.VideoRecordHelper).k?.count) == 0L) {
            (target as com.faceunity.fu_ui.view.VideoRecordHelper).k = null
            val file: File? = (target as com.faceunity.fu_ui.view.VideoRecordHelper).h
            Log.v("Video_RecordHelper", "onStopped  mOutputFile:" + file?.absolutePath)
            val recordInfo = (target as com.faceunity.fu_ui.view.VideoRecordHelper).b
            val presenter = recordInfo.y as FuCameraPresenter
            presenter.M = false
            val mContext = presenter.x.x as CameraFragment
            // Recordings whose `x` is below 1100 are discarded with a toast and their file
            // deleted, so 900 is dropped and 1500 goes on to saving; `savePair` then also rejects
            // a metadata duration under 1000 ms.
            if (recordInfo.x < 1100L) {
                mContext.lifecycleScope.launch(Dispatchers.Main) { mContext.ShowToastAndStopRecord() }
                if (file != null && file.exists()) {
                    file.delete()
                }
            } else {
                // The labelled block lets a successful save return early and skip the long toast;
                // a null file, a detached context or a null URI from `savePair` all fall through
                // to `ShowLongToast`.
                run saveVideo@{
                    if (file != null && mContext.context != null) {
                        val (resultUri, savedPath) = savePair(
                            file,
                            mContext.context!!.contentResolver,
                            com.faceunity.fu_ui.utils.CameraSavePaths.saveDirectory
                        )

                        if(resultUri!=null){
                            // The preview is opened only when the auto-save key is false (its
                            // default); with auto-save on, the video is stored silently.
                            if(!com.fenvaro.camera.beauty.fu.data.base.MmkvStore.y().a("key_more_auto_save",false)){
                                mContext.lifecycleScope.launch(Dispatchers.Main) { mContext.OpenVideoPreview(
                                    resultUri,
                                    savedPath!!
                                    ) }
                            }

                            return@saveVideo
                        }

                    }
                    mContext.lifecycleScope.launch(Dispatchers.Main) { mContext.ShowLongToast() }

                }
                // Reached after both success and failure; on success the data has already been
                // copied into MediaStore, so the recorded file is no longer needed.
                if (file != null && file.exists()) {
                    file.delete()
                }
            }
            (target as com.faceunity.fu_ui.view.VideoRecordHelper).j = false
        }
    }

    /**
     * Returns the MediaStore URI and file path of the saved copy, or a pair of nulls for any
     * rejection or error, which the caller treats as failure through the null URI.
     */
    private fun savePair(
        file: File,
        contentResolver: ContentResolver,
        relativeVideoPath: String
    ): Pair<Uri?, String?> {
        if (file.length() == 0L) {
            return Pair(null, null)
        }
        // The inner catch covers bad data sources or unparsable durations and still reaches
        // release(); the outer catch covers failures of the constructor or release itself, so a
        // duration problem always becomes null.
        val duration: Long? = try {
            val mRetriever = MediaMetadataRetriever()
            val parsedDuration = try {
                mRetriever.setDataSource(file.path)
                mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            } catch (e: Exception) {
                null
            }
            mRetriever.release()
            parsedDuration
        } catch (e: Exception) {
            null
        }
        // Clips with no readable duration or under 1000 ms are not saved, so 999 is rejected and
        // 1000 is kept.
        if (duration == null || duration < 1000) {
            return Pair(null, null)
        }
        val currentTime = System.currentTimeMillis()
        // The name is "VIDEO_" plus the capture time as yyyyMMdd-HHmmss, so two saves in the same
        // second produce the same title and display name.
        val title = "VIDEO_" + SimpleDateFormat(
            "yyyyMMdd-HHmmss",
            Locale.getDefault()
        ).format(currentTime)
        val displayName = "$title.mp4"
        val contentValues = ContentValues().apply {
            put(MediaStore.Video.Media.TITLE, title)
            put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Video.Media.DATE_TAKEN, currentTime)
            // DATE_TAKEN is in milliseconds but DATE_MODIFIED in seconds, hence the division: 5123
            // ms becomes 5.
            put(MediaStore.Video.Media.DATE_MODIFIED, currentTime.div(1000))
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and above
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, relativeVideoPath)
            // A pending entry stays hidden from other apps until the update below sets IS_PENDING
            // back to 0 along with the final size and duration.
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 1)
            val resultUri = contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return Pair(null, null)
            return try {
                contentResolver.openOutputStream(resultUri)?.use { os ->
                    FileInputStream(file).use { `is` ->
                        `is`.copyTo(os)  // 复制
                    }
                }
                val contentValuesFinish = ContentValues()
                contentValuesFinish.put(MediaStore.Video.Media.SIZE, file.length())
                contentValuesFinish.put(MediaStore.Video.Media.DURATION, duration)
                contentValuesFinish.put(MediaStore.Video.Media.IS_PENDING, 0)
                contentResolver.update(resultUri, contentValuesFinish, null, null)
                val desPath = com.faceunity.fu_ui.utils.CameraSavePaths.queryDataPath(contentResolver, resultUri)
                Pair(resultUri, desPath)
            } catch (e: Exception) {
                // On any failure during the copy or update, the pending row is removed so no
                // partial entry is left; runCatching keeps a failing delete from escaping.
                runCatching { contentResolver.delete(resultUri, null, null) }
                Pair(null, null)
            }
        } else {
            // Below Android 10
            val desPath =
                com.faceunity.fu_ui.utils.CameraSavePaths.generateFilepath(relativeVideoPath, title, false)
                    ?: return Pair(null, null)
            // Before Android 10 the file is written directly to the generated path, and only then
            // is a MediaStore row inserted pointing at it through DATA.
            val desFile = File(desPath)
            return try {
                FileInputStream(file).use { `is` ->
                    FileOutputStream(desFile).use { fos ->
                        `is`.copyTo(fos)  // 复制
                    }
                }
                contentValues.put(MediaStore.Video.Media.DATA, desPath)
                contentValues.put(MediaStore.Video.Media.SIZE, desFile.length())

                val resultUri = contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                // insert may return null here, giving a path with a null URI, which the caller
                // also handles as a failed save.
                return Pair(resultUri, desPath)
            } catch (e: Exception) {
                return Pair(null, null)
            }
        }
    }

    /**
     * A position with no item does nothing. Otherwise the album is switched, the list refreshed
     * and the album card collapsed, while the popup label is set only when the fragment still has
     * a context.
     */
    override fun onItemClick(view: View, position: Int) {
            (target as AlbumSelectPageFragment).albumAdapter.getItem(position)?.let { albumItem ->
                (target as AlbumSelectPageFragment).currentAlbum = albumItem
                (target as AlbumSelectPageFragment).refreshSelectList()
                (target as AlbumSelectPageFragment).upDownImage.isSelected = false
                (target as AlbumSelectPageFragment).animateAlbumCard(false)
                val mContext = (target as AlbumSelectPageFragment).context
                mContext?.let {
                    (target as AlbumSelectPageFragment).popupText.text =  albumItem.getDisplayName(it)
                }
            }
    }

    /**
     * Unchecking always goes through; checking is ignored once the selection is full, so with a
     * full selection only removals change it.
     */
    fun onFocusChanged(position: Int, isChecked: Boolean) {
        with(target as BaseMediaFragment){
            if (!isChecked || !isSelectionFull) {
                this.setItemSelected(position, isChecked)
            }
        }
    }

    override fun onHide() {
        (target as app.editor.listener.ScreenCallback?)?.onHide()
    }

    override fun onDestroy() {
        val requestCode = kind
    }

    /**
     * LiveData.setValue must be called on the main thread, so this consumer has to be invoked
     * there.
     */
    override fun accept(value: Any?) {
        val item=value
        (target as MutableLiveData<Any?>).setValue(item)
    }

    /**
     * The latch is closed whatever response code the result carries, so waiters resume on failure
     * too.
     */
    fun onBillingSetupFinished(result: com.android.billingclient.api.BillingResult) {
        logging.BillingLogger.logResult("startConnection", result)
        (target as fenvaro.iab.lib.core.utils.SuspendLatch).close()
    }


    /**
     * Only user-driven changes are applied, and progress is scaled by 100, so 75 becomes 0.75.
     * Kind 6 routes to the filter fragment and every other kind to the style fragment.
     */
    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        when(kind){
            6->if (fromUser) {
                val filterFragment = target as BaseFilterFragment
                val viewModel: FaceUnityViewModel = filterFragment.Y0()
                val filterState = filterFragment.J0
                viewModel.h(filterState.x, progress.toDouble() / 100)
            }
            else->if (fromUser) {
                val styleFragment = target as StyleBaseFragment
                // Page 0 edits the current combination, which is skipped when it is null or
                // isNone; the checked radio button decides whether the filter intensity or the
                // makeup intensity changes.
                if ( (styleFragment.Y0().k as ViewPager2).currentItem==0) {
                    val styleOption = styleFragment.Z0().s.value as MakeupCombination?
                    if (styleOption != null && !styleOption.isNone) {
                        when ((styleFragment.Y0().d as RadioGroup).checkedRadioButtonId) {
                            R.id.rb_beauty -> {
                                // Stored on the option and also sent through `h` under its filter
                                // name, so the combination keeps the value it applied.
                                styleOption.filterIntensity = progress.toDouble() / 100
                                styleFragment.Z0().h(styleOption.filterName, progress.toDouble() / 100)
                            }
                            R.id.rb_cosmetics -> {
                                styleOption.intensity = progress.toDouble() / 100
                                val viewModel: FaceUnityViewModel = styleFragment.Z0()
                                val blurLevel = styleOption.intensity
                                val renderer = viewModel.m().d as BeautyDataSource
                                // intensity is stored even when renderer.makeup is null, but the
                                // level only reaches the renderer when makeup is set.
                                if (renderer.makeup != null) {
                                    renderer.makeup!!.h(blurLevel)
                                }
                            }
                        }
                    }
                }else if((styleFragment.Y0().k as ViewPager2).currentItem==1){
                    // Page 1 reads the current makeup class from the StateFlow; pages other than 0
                    // and 1 ignore progress.
                    val makeupFlow = styleFragment.Z0().x.c as r0_2<*>
                    val smoothFilter = makeupFlow.value as MakeupClassBean?
                    if (smoothFilter != null) {
                        val makeupOption = smoothFilter.makeup
                        if (makeupOption != null) {
                            makeupOption.setIntensity(progress.toDouble() / 100)
                            val viewModel: FaceUnityViewModel = styleFragment.Z0()
                            val smoothFilter2 = viewModel.m().d as BeautyDataSource
                            // Looks up the stored option map for this makeup's class key; when it
                            // or its pair is missing, changed parameters are still applied but not
                            // mirrored.
                            val optionMap = smoothFilter2.makeupParams[makeupOption.classKey] as Map<*, *>?
                            val pair = optionMap?.get("KEY_MAKEUP_OPTION") as Pair<*, *>?
                            for (entry in makeupOption.parameters.entries) {
                                val k = entry.key as String
                                val v = entry.value
                                // Only keys whose value differs from initialParameters are pushed.
                                // Each of them is also mirrored into the stored option map.
                                if (v != makeupOption.initialParameters[k]) {
                                    smoothFilter2.applyParam(k, v)
                                    if (pair != null) {
                                        val second = pair.second as MutableMap<Any?, Any?>?
                                        second?.put(k, v)
                                    }
                                }
                            }
                            viewModel.n()
                        }
                    }
                }
            }
        }
    }
}
