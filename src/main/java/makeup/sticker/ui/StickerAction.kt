/*
 * Packs one of several deferred UI actions into a single ActionCallback, chosen by kind, and keeps
 * its two operands untyped as first and second until invoke casts them back. Kinds 0, 4 and any
 * other value pass a holder's current bindingAdapterPosition to an adapter's selection, 1 shows a
 * reward ad, 2 stores and applies a language tag, and 3 builds a toolbar controller. The casts
 * happen only inside invoke, so a kind paired with operands of the wrong types fails there with a
 * ClassCastException, not at construction.
 */
package makeup.sticker.ui

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import app.makeup.ui.CameraStickerGridAdapter
import app.makeup.ui.GlideItemHolder
import app.makeup.ui.WatermarkAdapter
import app.makeup.ui.WatermarkHolder
import com.faceunity.fu_ui.LanguageConfigurator
import functions.ActionCallback
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.view.SettingsFragment
import com.faceunity.fu_ui.widget.camera.CameraToolBarController
import com.faceunity.fu_ui.widget.camera.CameraToolBarView

class StickerAction(val kind: Int, val first: Any, val second: Any) :
    ActionCallback {

    /**
     * Builds kind 1, so invoke shows a reward ad for the activity and gives it a callback that
     * runs the given ActionCallback.
     */
    constructor(manager: VipAdManager, activity: FragmentActivity, callback: ActionCallback) : this(1, activity, callback)

    override fun invoke(): Any {
        val unit = Unit
        val y = second
        val x = first
        when (kind) {
            0 -> {
                val adapter = x as StickerGridAdapter
                val holder = y as StickerGridViewHolder
                // The position is read when invoke runs, not when the action was built, so a row
                // that moved in between is addressed by its current index.
                val pos = holder.bindingAdapterPosition
                StickerGridAdapter.onItemClicked(adapter, pos)
                return unit
            }
            1 -> {
                VipAdManager.showRewardAd(x as FragmentActivity) { (y as ActionCallback)() }
                return unit
            }
            2 -> {
                val tag = x as String
                // The tag and the changed flag are stored before the locale is applied, so they
                // persist even when the context is null and nothing is applied now.
                MmkvStore.encode("key_language_tag", tag)
                MmkvStore.encode("key_is_language_changed", true)
                val fragment = y as SettingsFragment
                fragment.context?.let { LanguageConfigurator().applyAppConfig(it as ContextWrapper) }
                return unit
            }
            3 -> {
                val cameraView =
                    CameraToolBarController(x as CameraToolBarView, y as Context)
                // Only this kind returns something other than Unit: the new
                // controller.
                return cameraView
            }
            4 -> {
                val adapter = x as CameraStickerGridAdapter
                val holder = y as GlideItemHolder
                val pos = holder.bindingAdapterPosition
                adapter.selectItem(pos)
                return unit
            }
            else -> {
                val adapter = x as WatermarkAdapter
                val holder = y as WatermarkHolder
                val pos = holder.bindingAdapterPosition
                adapter.selectPosition(pos)
                return unit
            }
        }
    }
}
