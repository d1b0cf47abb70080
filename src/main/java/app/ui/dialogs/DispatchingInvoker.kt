package app.ui.dialogs

import android.os.Handler
import android.widget.TextView

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.findViewTreeViewModelStoreOwner

import com.fenvaro.camera.makeup.cam.editor.EditorDialogFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerCategoryFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupAdjustFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupListFragment
import com.fenvaro.camera.makeup.cam.subfragments.MakeupPagerFragment
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.LookEditDialogFragment
import com.fenvaro.camera.makeup.cam.subfragments.widget.MakeupSlideControlView
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import com.fenvaro.camera.makeup.sticker.BaseStickerFragment2
import com.fenvaro.camera.makeup.sticker.StickerGridFragment
import com.fenvaro.camera.makeup.sticker.StickerPageFragment
import com.faceunity.fu_ui.widget.custom.CircleProgressBar

import extras.EmptyExtras
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as DefaultFactory
import functions.ActionCallback
import makeup.sticker.ui.EffectAdapter
import makeup.sticker.ui.StickerAction
import app.makeup.MakeupManager
import androidx.lifecycle.ViewModelProvider as ViewModelProviderHelper

/**
 * One callback type serves many call sites. The id picks the branch, and target must be the type
 * that branch casts to, or a ClassCastException is thrown.
 */
class DispatchingInvoker(
    val target: Any,
    val id: Int
) : ActionCallback {

    override fun invoke(): Any? {
        val x = target
        when (id) {
            0 -> {
                // Resets the download progress to zero and shows the fixed status string.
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
                return com.bumptech.glide.Glide.with(ctx)
            }
            5 -> return (x as EditorDialogFragment).requireParentFragment()
            6 -> return (x as MakeupListFragment).requireParentFragment()
            7 -> return (x as MakeupAdjustFragment).requireParentFragment()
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
                    // Kotlin returns a null qualifiedName for local and anonymous classes, so they
                    // cannot form a key.
                    val resolvedKey = key ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                    // The key has the same form as ViewModelProvider's default key, plus the
                    // class's qualified name.
                    val cast = helper.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + resolvedKey, q)
                    val result = cast as MakeupViewModel
                    vm = result
                }
                return vm
            }
            11 -> {
                val sdk = x as MakeupEditorSdk
                val core = sdk.getFuCore()
                // Every call builds a new MakeupManager around the SDK's current core.
                val manager = MakeupManager(core)
                return manager
            }
            12 -> return (x as StickerListFragment).requireParentFragment()
            13 -> {
                val f = (x as StickerCategoryFragment).requireParentFragment()
                // If the parent fragment is a BaseStickerFragment2, its own parent is returned;
                // otherwise the first result is returned.
                val r = f is BaseStickerFragment2
                return if (r) f.requireParentFragment() else f
            }
            14 -> {
                val s = (x as StickerPageFragment).requireParentFragment()
                val s2 = s is BaseStickerFragment2
                return if (s2) s.requireParentFragment() else s
            }
            15 -> {
                val s = x as StickerAction
                s.invoke()
                return Unit
            }
            16 -> {
                val o = (x as StickerGridFragment).requireParentFragment()
                val r2 = o is BaseStickerFragment2
                return if (r2) o.requireParentFragment() else o
            }
            17 -> {
                val s = x as StickerAction
                s.invoke()
                return Unit
            }
            18 -> {
                val s = x as com.faceunity.fu_ui.view.e0_2
                val thread = s.T
                // The Handler is bound to the looper of s.T, so work posted to it runs on that
                // thread and not the caller's.
                val looper = thread.getLooper()
                val handler = Handler(looper)
                return handler
            }
            19 -> return (x as com.faceunity.fu_ui.view.beauty.f).requireParentFragment()
            20 -> return (x as com.faceunity.fu_ui.view.beauty.i_2).requireParentFragment()
            21 -> {
                val s = x as com.faceunity.fu_ui.view.dialog.m_2
                val a = s.requireParentFragment()
                val s3 = a is com.faceunity.fu_ui.view.style.b0_2
                return if (s3) a.requireParentFragment() else a
            }
            22 -> return (x as com.faceunity.fu_ui.view.filter.a_2).requireParentFragment()
            23 -> return (x as com.faceunity.fu_ui.view.filter.k_2).requireParentFragment()
            24 -> {
                val t = x as com.faceunity.fu_ui.view.sticker.g_2
                val v = t.requireParentFragment()
                val r2 = v is com.faceunity.fu_ui.view.sticker.f0_2
                return if (r2) v.requireParentFragment() else v
            }
            25 -> {
                val h = x as com.faceunity.fu_ui.view.sticker.h
                val o2 = h.requireParentFragment()
                val s4 = o2 is com.faceunity.fu_ui.view.sticker.f0_2
                return if (s4) o2.requireParentFragment() else o2
            }
            26 -> return (x as com.faceunity.fu_ui.view.sticker.j_2).requireParentFragment()
            27 -> {
                val u = x as com.faceunity.fu_ui.view.sticker.v_2
                val q2 = u.requireParentFragment()
                val s = q2 is com.faceunity.fu_ui.view.sticker.f0_2
                return if (s) q2.requireParentFragment() else q2
            }
            28 -> {
                val w = x as com.faceunity.fu_ui.view.sticker.w_2
                val s2 = w.requireParentFragment()
                val s5 = s2 is com.faceunity.fu_ui.view.sticker.f0_2
                return if (s5) s2.requireParentFragment() else s2
            }
            else -> {
                // Every id above 28 falls through to here, and target must then be a y_2.
                val y2 = x as com.faceunity.fu_ui.view.sticker.y_2
                return util.parcel.N0()
            }
        }
    }
}
