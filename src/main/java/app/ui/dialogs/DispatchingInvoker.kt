/*
 * Packs many small callback bodies into one ActionCallback. The id given at construction picks a
 * branch, which casts target to the type that branch expects and returns a value, or Unit when the
 * branch only has side effects. A target of the wrong type for its id fails with
 * ClassCastException at the cast. Ids with no branch, such as 2, 3, 4, 7, 14 and 16, throw
 * IllegalStateException from error when invoked, not when built.
 */
package app.ui.dialogs

import android.os.Handler
import android.widget.TextView

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.findViewTreeViewModelStoreOwner

import com.fenvaro.camera.makeup.cam.editor.EditorDialogFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerCategoryFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupPagerFragment
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.LookEditDialogFragment
import com.fenvaro.camera.makeup.cam.subfragments.widget.MakeupSlideControlView
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import com.fenvaro.camera.makeup.sticker.BaseStickerPagerFragment
import com.faceunity.fu_ui.widget.custom.CircleProgressBar

import extras.EmptyExtras
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as DefaultFactory
import functions.ActionCallback
import makeup.sticker.ui.EffectAdapter
import makeup.sticker.ui.StickerAction
import app.makeup.MakeupManager
import androidx.lifecycle.ViewModelProvider as ViewModelProviderHelper

class DispatchingInvoker(
    val target: Any,
    val id: Int
) : ActionCallback {

    override fun invoke(): Any? {
        val x = target
        when (id) {
            0 -> {
                // DownloadProgressDialog uses this branch as its load callback: it resets the
                // progress bar to 0 and restores the same text resource that updateProgress shows
                // for a queued tag.
                val d = x as DownloadProgressDialog
                val w = d.binding
                (w.y as CircleProgressBar).setProgress(0)
                val tv = w.G as TextView
                tv.setText(2131952112)
                return Unit
            }
            1 -> {
                val adapter = x as EffectAdapter
                val ctx = adapter.context
                // Returns the Glide request manager for the adapter's context rather than loading
                // anything.
                return com.bumptech.glide.Glide.with(ctx)
            }
            // requireParentFragment throws IllegalStateException when the fragment has no parent,
            // so these branches never return null.
            5 -> return (x as EditorDialogFragment).requireParentFragment()
            6 -> return (x as MakeupListFragment).requireParentFragment()
            8 -> return (x as MakeupPagerFragment).requireParentFragment()
            9 -> return (x as LookEditDialogFragment).requireParentFragment()
            10 -> {
                val v = x as MakeupSlideControlView
                var vm: MakeupViewModel? = null
                val i = MakeupSlideControlView.INITIAL_POSITION
                // The first view-tree ViewModelStoreOwner found from v is used. If there is none,
                // this branch returns null rather than throwing.
                val it = v.findViewTreeViewModelStoreOwner()
                if (it != null) {
                    val h = it.viewModelStore
                    val obj: Any = it
                    // Owners that are not HasDefaultViewModelProviderFactory fall back to
                    // DefaultFactory and EmptyExtras.
                    val f = if (obj is HasDefaultViewModelProviderFactory) obj.defaultViewModelProviderFactory else DefaultFactory.instance
                    val g = if (obj is HasDefaultViewModelProviderFactory) obj.defaultViewModelCreationExtras else EmptyExtras
                    val helper = ViewModelProviderHelper(h, f, g)
                    val q = MakeupViewModel::class
                    val key = q.qualifiedName
                    val resolvedKey = key ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                    // The key repeats the prefix that ViewModelProvider uses for a plain get by
                    // class. This call therefore returns the same MakeupViewModel instance that
                    // other code gets by class from the same owner's store.
                    val cast = helper.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + resolvedKey, q)
                    val result = cast as MakeupViewModel
                    vm = result
                }
                // vm stays null when no owner is found, so callers of id 10 must accept a null
                // result.
                return vm
            }
            11 -> {
                val sdk = x as MakeupEditorSdk
                val core = sdk.getFuCore()
                // Each call builds a new MakeupManager around the SDK's current core, and nothing
                // is cached.
                val manager = MakeupManager(core)
                return manager
            }
            12 -> return (x as StickerListFragment).requireParentFragment()
            13 -> {
                val f = (x as StickerCategoryFragment).requireParentFragment()
                // If the parent fragment is a BaseStickerPagerFragment, its own parent is returned;
                // otherwise the first result is returned.
                val r = f is BaseStickerPagerFragment
                return if (r) f.requireParentFragment() else f
            }
            // Ids 15 and 17 behave the same: each runs the StickerAction and returns Unit.
            15 -> {
                val s = x as StickerAction
                s.invoke()
                return Unit
            }
            17 -> {
                val s = x as StickerAction
                s.invoke()
                return Unit
            }
            else -> error("DispatchingInvoker: no kind $id")
        }
    }
}
