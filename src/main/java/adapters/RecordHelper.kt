package adapters

import app.input.SwitchRunnable
import android.content.Context
import android.util.Log
import androidx.appcompat.widget.V_2
import androidx.lifecycle.lifecycleScope
import choice.ChoiceListener
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.faceunity.fu_ui.view.SaveRecordedVideo
import com.faceunity.fu_ui.view.FinishRecordingCoroutine
import com.faceunity.fu_ui.view.CaptureFragment
import kotlinx.coroutines.launch
import inject.InstanceProvider
import media.MediaEncoder
import media.VideoEncoder
import recorder.VideoRecorder
import app.dispatch.DispatchRunnable

/**
 * One class serves as a settings choice listener, a recorder's encoder callback and a dependency
 * provider, and each role casts `target` to a different type, so an instance works only in the
 * role matching what `target` holds; any other pairing fails at the cast.
 */
open class RecordHelper : InstanceProvider, ChoiceListener, V_2,
    dagger.hilt.android.internal.managers.ComponentSupplier {
    /**
     * This constructor leaves `target` null, so it must be assigned before any callback that casts
     * it runs.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * These overrides, like `f` and `l`, accept the call and do nothing.
     */
    override fun a(i: Int) {}

    override fun f(i: Int) {}

    override fun l(i: Int, f1: Float) {}

    /**
     * Choices 0, 1 and 2 map to quality 100, 60 and 30; any other index keeps the previous
     * saveImageQuality, but the flag is still set and that value is still persisted.
     */
    override fun onChoice(which: Int) {
        val activity = target as EditorSettingActivity
        activity.qualityChanged = true
        when (which) {
            0 -> activity.saveImageQuality = 100
            1 -> activity.saveImageQuality = 60
            2 -> activity.saveImageQuality = 30
        }
        val quality = activity.saveImageQuality
        val preferences = activity.preferences
        // Without a preferences object, or if it returns no editor, the new quality changes only
        // in memory.
        if (preferences != null) {
            val editor = preferences.edit()
            if (editor != null) {
                editor.putInt("save_image_quality", quality)
                editor.apply()
            }
        }
    }

    open fun onEncoderPrepared(encoder: MediaEncoder?) {
        Log.v("Video_RecordHelper", "onPrepared:encoder=$encoder")
        // Only the video encoder needs this follow-up, and it is queued on the recorder's surface
        // view rather than run on this callback's thread.
        if (encoder is VideoEncoder) {
            (target as VideoRecorder).surfaceView.queueEvent(DispatchRunnable(21, this, encoder)
            )
        }
    }

    /**
     * Each stopped encoder counts the shared latch down, and only the call that reaches zero
     * finalizes the recording; for example, if the latch started at 2, the first stop just counts
     * down and the second does the cleanup.
     */
    open fun onEncoderStopped(encoder: MediaEncoder?) {
        Log.v("Video_RecordHelper", "onStopped:encoder=$encoder")
        (target as VideoRecorder).countDownLatch.countDown()

        Log.e("Video_RecordHelper","onStopped  mCountDownLatch"+ (target as VideoRecorder).countDownLatch.count)
        if (encoder is VideoEncoder) {
            val surfaceView = (target as VideoRecorder).surfaceView
            surfaceView.queueEvent(SwitchRunnable(encoder,12))
        }
        if ((target as VideoRecorder).countDownLatch.count == 0L) {
            (target as VideoRecorder).countDownLatch = null
            Log.v("Video_RecordHelper", "onStopped" + "  mOutputFile:" + (target as VideoRecorder).outputFile.absolutePath)
            val recorder = target as VideoRecorder
            val mImageEditor = recorder.listener
            val file = recorder.outputFile
            (mImageEditor.x as CaptureFragment).isRecording = false
            val editorView = mImageEditor.x as CaptureFragment
            // The output file is handed to the fragment before the branch, so both paths below see
            // it in cacheFile.
            editorView.cacheFile = file
            // When `isSwitching` is false the recorded file is deleted and the reference cleared;
            // otherwise a coroutine and a thread are started on the editor view.
            if (!editorView.isSwitching) {
                val savedFile = (mImageEditor.x as CaptureFragment).cacheFile!!
                if (savedFile.exists()) {
                    val pendingFile = (mImageEditor.x as CaptureFragment).cacheFile!!
                    pendingFile.delete()
                    (mImageEditor.x as CaptureFragment).cacheFile = null
                }
            } else {
                // The coroutine is bound to the fragment's lifecycle and is cancelled with it,
                // while SaveRecordedVideo runs on a plain new thread; nothing here orders the two.
                val scope = (mImageEditor.x as CaptureFragment).lifecycleScope
                val owner = mImageEditor.x as CaptureFragment
                scope.launch(block = FinishRecordingCoroutine(owner, null))
                val worker = mImageEditor.x as CaptureFragment
                val task = SaveRecordedVideo(worker, 1)
                Thread(task).start()
            }
            (target as VideoRecorder).isRecording = false
        }
    }

    /**
     * Both constructors set this, but no method of this class reads it.
     */
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    /** The recording that an encoder's callback (kind 21) publishes its GL side to: target. */
    val value: Any?
        get() = target

    override fun provide(): Any {
        val component = (target as InstanceProvider).provide() as ProvidedComponent?
        if (component == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return component
    }

    // Kind 2: the application's component, built on the application that `target` holds.
    override fun get(): Any = app.di.ModuleComponent(dagger.hilt.android.internal.modules.ApplicationContextModule(target as Context))

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

}
