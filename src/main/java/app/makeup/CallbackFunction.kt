/*
 * Runs one of several callbacks chosen by kind, casting target and p1 to the types that branch
 * expects; a mismatch throws ClassCastException. Kind 0 removes each listed key from a
 * MakeupManager's values. Kind 1 logs an inflate failure tagged with the target string. Kind 2 may
 * open the preview after a capture. Kind 3 shows a URI in the bottom view's thumbnail. Any other
 * kind turns p1 into text.
 */
package app.makeup

import com.fenvaro.camera.makeup.cam.R
import android.content.ContextWrapper
import android.net.Uri
import android.util.Log

import com.bumptech.glide.Glide
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.PreviewScaffold
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.google.android.material.imageview.ShapeableImageView

import kotlin.Pair

import preview.PreviewNavigator

class CallbackFunction(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> kotlin.run {
                // The forEach result is Unit, so this branch returns Unit.
                val keys = p1 as List<String>
                target as MakeupManager
                keys.forEach {
                    target.values.remove(it)
                }
            }
            1 -> kotlin.run {
                val e = p1 as Exception
                target as String
                Log.e("LookConfigInflater", "InflateException(inflateLookList:$target): $e")
                Unit
            }
            2 -> kotlin.run {
                val (uri, text) = p1 as Pair<Uri?, String?>
                target as CameraFragment
                // A fragment with no context gets nothing: the branch returns before reading any
                // settings.
                val context = target.context ?: return Unit
                // Both flags default to false when unset. The preview opens only when neither
                // auto-save nor timed continuous shooting is on; with auto-save on, shouldCapture
                // is false and nothing is shown.
                val shouldCapture = !MmkvStore.getMmkv().getBoolean(
                    /* key = */ "key_more_auto_save",
                    /* defValue = */ false
                ) && !MmkvStore.getMmkv().getBoolean(
                    /* key = */ "key_setting_timed_continuous_beat",
                    /* defValue = */ false
                )
                // With no preview scaffold in the view model yet, the branch returns and no
                // preview starts.
                val previewScaffold: PreviewScaffold =
                    target.previewViewModel.beautyDataState.value ?: return Unit

                if (shouldCapture && uri != null) {
                    // Preload the captured image before opening the preview
                    val requestContext = target.requireContext()
                    val request = Glide.with(requestContext).asBitmap().load(uri)
                    // preload() starts a bitmap load for the URI without a target, ahead of the
                    // preview start below.
                    request.preload()
                    PreviewNavigator.start(
                        context as ContextWrapper,
                        1,
                        uri,
                        text,
                        previewScaffold,
                    )
                }
                Unit
            }
            3 -> kotlin.run {
                val uri = p1 as Uri?
                target as CameraBottomView
                Log.e(
                    /* tag = */ target.logTag,
                    /* msg = */ "UiBottomView  observe  uri=$uri"
                )
                // The URI is stored on the view before the image request is made, so the view
                // holds it even if loading fails.
                target.pendingUri = uri
                Glide.with(target.context)
                    .load(uri)
                    .placeholder(R.drawable.fu_bottom_img_placeholder)
                    .centerCrop()
                    .into(target.binding.enabledTypes as ShapeableImageView)
                Unit
            }
            else -> kotlin.run {
                // Comparing by identity stops a collection that holds itself from calling its own
                // toString again.
                if (p1 === target) "(this Collection)" else p1.toString()
            }
        }
    }
}
