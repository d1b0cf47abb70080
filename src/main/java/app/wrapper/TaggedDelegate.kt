/*
 * Adapts one object to several callback and provider interfaces at once. Each instance holds a
 * single target, and each overridden method casts that target to the type it expects and forwards
 * the call. The constructor fixes what target holds, so only the methods whose casts match it can
 * be used; any other call fails at the cast. The single-Int constructor builds its own target from
 * kind, while the (Any, Int) constructor wraps an object passed in, as sceneTransitionOptions does
 * with ActivityOptions.
 */
package app.wrapper

import app.editor.adapter.LabelSelectListener
import ads.AdRequestBuilder
import albums.AlbumCallback
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.appcompat.widget.PopupDismissListener
import androidx.fragment.app.FragmentActivity
import app.editor.listener.ScreenCallback
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.ExitDialog
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumNameAction
import com.faceunity.fu_ui.widget.custom.RecordBtn
import com.google.ads.mediation.admob.AdMobAdapter
import database.BackgroundDatabase
import format.FormatItem
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import model.DataSource
import network.NetworkRequest
import okhttp3.Route as H_2
import pairs.SharedElement
import permissions.PermissionCallback
import permissions.PermissionManager
import app.task.TaskRunnable as Presenter
import providers.ValueProvider
import requests.RequestCallback
import app.ads.MosaicSelection

class TaggedDelegate : PermissionCallback, RequestCallback, AlbumCallback, ScreenCallback, LabelSelectListener,
    ValueProvider, PopupDismissListener {
    // Selects which of the combined behaviours this instance provides; target is read according to it.
    val kind: Int
    /**
     * Stays null only after the (Int, Boolean) constructor; every other constructor assigns it.
     */
    var target: Any? = null

    /**
     * Takes kind from the Int and leaves target null; the Boolean is never read.
     */
    constructor(targetRes: Int, other: Boolean) {
        this.kind = targetRes
    }

    /**
     * The argument order is swapped here: the second parameter becomes kind and the first becomes
     * target.
     */
    constructor(targetRes: Any, other: Int) {
        this.kind = other
        this.target = targetRes
    }

    constructor(targetRes: Int) {
        this.kind = targetRes
        // Kind 11 gets a CopyOnWriteArrayList of routes, 18 gets an ad request builder with one
        // preset test device, and any other value, e.g. 0, gets a LinkedHashSet that keeps
        // insertion order.
        when (this.kind) {
            11 -> {
                this.target = CopyOnWriteArrayList<H_2>()
            }

            18 -> {
                this.target = AdRequestBuilder()
                (this.target as AdRequestBuilder).testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
            }

            else -> {
                this.target = LinkedHashSet<H_2>()
            }
        }
    }

    override fun onShow() {
        val intent = Intent()
        intent.putExtra("key_go_home", false)
        intent.putExtra("key_go_home_type", "onBackPressed")
        ((target as com.faceunity.core.faceunity.ObjectPairHolder).y as PhotoEditorActivity).setResult(Activity.RESULT_OK, intent)
        // Dismisses the dialog and finishes the activity only while the activity is neither
        // finishing nor destroyed.
        if (!((target as com.faceunity.core.faceunity.ObjectPairHolder).y as PhotoEditorActivity).isFinishing && !((target as com.faceunity.core.faceunity.ObjectPairHolder).y as PhotoEditorActivity).isDestroyed) {
            ((target as com.faceunity.core.faceunity.ObjectPairHolder).x as ExitDialog).dismiss()
            ((target as com.faceunity.core.faceunity.ObjectPairHolder).y as PhotoEditorActivity).finish()
        }
    }

    override fun invokeAlbumCallback(args: String) {
        (target as AlbumNameAction).invoke(args)
    }

    /**
     * Records the elapsed milliseconds since the given start time; a start of 1000 read at 1500
     * records 500.
     */
    override fun recordDuration(args: Int, other: Long) {
        (target as NetworkRequest).tracker.recordSuccess(args, System.currentTimeMillis() - other)
    }

    /**
     * Computes elapsed time the same way, passes two nulls and puts the message string last.
     */
    override fun recordEvent(args: Int, other: String, args2: Long) {
        (target as NetworkRequest).tracker.recordFailure(args, System.currentTimeMillis() - args2, null, null, other)
    }

    /**
     * Stores the extras under the AdMobAdapter class name. When they carry _emulatorLiveAds set to
     * true, the preset test device is removed again.
     */
    fun storeExtras(extras: Bundle) {
        (target as AdRequestBuilder).networkExtras.putBundle(
            AdMobAdapter::class.java.name,
            extras
        )
        if (AdMobAdapter::class.java == AdMobAdapter::class.java
            && extras.getBoolean("_emulatorLiveAds")
        ) {
            (target as AdRequestBuilder).testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    /**
     * Synchronized on this instance, since a LinkedHashSet is not thread-safe by itself.
     */
    @Synchronized
    fun removeListener(e: H_2) {
        (target as LinkedHashSet<H_2>).remove(e)
    }

    override fun createKeyPair(): Any {
        // Creates a new Presenter on every call from the selection's source and database, cast to
        // their concrete types.
        return Presenter(
            (target as MosaicSelection).source as DataSource,
            (target as MosaicSelection).database as BackgroundDatabase
        )
    }

    override fun onPermissionsDenied(vararg args: String) {

    }

    /**
     * Marks the settings as changed, takes the format at index args, which throws when out of
     * range, and saves it under save_image_format.
     */
    override fun onSelected(args: Int) {
        (target as EditorSettingActivity).settingsChanged = true
        (target as EditorSettingActivity).imageFormat =
            ((target as EditorSettingActivity).imageFormats[args] as FormatItem).value
        (target as EditorSettingActivity).saveSetting("save_image_format",
            (target as EditorSettingActivity).imageFormat
        )
    }

    override fun onDismiss() {
    }

    override fun onHide() {
    }

    override fun onPermissionsShowRationale(vararg args: String) {
        // Uses the button's context to request the same permissions again.
        val context = (target as RecordBtn).context
        PermissionManager.requestPermissions(context, args)
    }

    override fun onPermissionsGranted(vararg args: String) {
    }

    companion object {
        fun sceneTransitionOptions(
            args: FragmentActivity,
            vararg sharedElements: SharedElement
        ): TaggedDelegate {
            // Converts each shared element, index for index, into a platform Pair of a view and a
            // name; empty varargs give an empty array.
            val pairs = arrayOfNulls<Pair<View, String>>(sharedElements.size)
            for (i in sharedElements.indices) {
                val sharedElement = sharedElements[i]
                pairs[i] = Pair.create(sharedElement.first as View, sharedElement.second as String)
            }
            // Wraps the resulting ActivityOptions with kind 6 through the (Any, Int) constructor.
            return TaggedDelegate(
                ActivityOptions.makeSceneTransitionAnimation(args, *pairs),
                6
            )
        }
    }
}
