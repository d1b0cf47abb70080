package app.wrapper

import accessibility.ViewCommand
import app.editor.adapter.LabelSelectListener
import ads.AdRequestBuilder
import ads.SessionService
import albums.AlbumCallback
import android.app.Activity
import android.app.ActivityOptions
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.d0_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import boundary.ResultUtils
import app.editor.listener.ScreenCallback
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.ExitDialog
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumNameAction
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.faceunity.fu_ui.widget.custom.RecordBtn
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.Qc_2
import com.google.android.gms.internal.ads.W2_2
import com.google.android.gms.internal.ads.Yr
import com.google.android.gms.internal.ads.Z2_2
import com.google.android.gms.internal.ads.er
import com.google.android.gms.internal.ads.jr
import com.google.android.gms.internal.ads.ts
import database.BackgroundDatabase
import app.dispatch3.ActionDispatcher
import features.FeatureFilter
import format.FormatItem
import header.HeaderArrayCollector
import header.HeaderKind
import header.HeaderVisitor
import java.lang.reflect.InvocationHandler
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.jvm.internal.impl.load.kotlin.t_2
import loader.AssetFetcherFactory
import loader.AssetModelLoader
import loader.LoaderFactory
import loader.ModelLoader
import loader.MultiLoaderFactory
import loader.UriFetcherFactory
import loader.UriModelLoader
import measurement.EventListener
import measurement.EventLogger
import measurement.MeasurementService
import measurement.StickerBaseFragment
import message.MessageData
import metadata.JvmMetadataVersion
import model.DataSource
import names.ClassId
import names.DeclarationScope
import network.NetworkRequest
import okhttp3.H_2
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import packages.PackageManagerProvider
import pairs.SharedElement
import permission.PermissionCallback
import permission.PermissionManager
import presenter.Presenter
import providers.ValueProvider
import reply.PeerFactory
import requests.RequestCallback
import app.ads.MosaicSelection
import util.ContextResource
import adapters.CursorUtil
import adapters.DBUtil

/**
 * Each instance serves only one of these interfaces at a time: target holds whatever that role
 * needs, and methods cast it without checking, so calling a method outside the instance's role
 * fails with ClassCastException.
 */
class TaggedDelegate : WebMessageListenerBoundaryInterface, PermissionCallback, RequestCallback, AlbumCallback, FeatureFilter,
    EventListener, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, t_2, Yr, ScreenCallback, LabelSelectListener, W2_2,
    ViewCommand, ValueProvider, d0_2 {
    // Selects which of the combined behaviours this instance provides; target is read according to it.
    val kind: Int
    var target: Any? = null

    /**
     * The Boolean is ignored, and target stays null until assigned.
     */
    constructor(targetRes: Int, other: Boolean) {
        this.kind = targetRes
    }

    /**
     * The arguments are in reverse order: the first becomes target and the second becomes kind.
     */
    constructor(targetRes: Any, other: Int) {
        this.kind = other
        this.target = targetRes
    }

    /**
     * This stores the service's event logger, not the service itself. logEvent casts target to
     * EventLogger.
     */
    constructor(targetRes: MeasurementService) {
        this.kind = 13
        this.target = targetRes.eventLogger
    }

    /**
     * zza_2 reads back the value of this ContextResource.
     */
    constructor(targetRes: Context) {
        this.kind = 12
        this.target = ContextResource(targetRes)
    }

    /**
     * Kind 11 gets a copy-on-write list, and kind 18 gets an ad request builder preloaded with one
     * test device. Every other kind gets a LinkedHashSet, which is the only shape removeListener
     * accepts.
     */
    constructor(targetRes: Int) {
        this.kind = targetRes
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

    /**
     * Only an empty or null name is accepted. Any other name throws. The cast to EventLogger runs
     * before that check, so a wrong target fails first even when the name is non-empty.
     */
    override fun logEvent(name: String?, method: String?, error: Bundle?) {
        val empty = TextUtils.isEmpty(name)
        val logger = target as EventLogger
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        // Errors are logged under origin "auto" and name "_err", stamped with the current
        // wall-clock time in milliseconds.
        logger.logEvent("auto", "_err", error, true, true, System.currentTimeMillis())
    }

    /**
     * The result is set before the finishing check, so the caller receives it even when the dialog
     * is not dismissed here.
     */
    override fun onShow() {
        val intent = Intent()
        intent.putExtra("key_go_home", false)
        intent.putExtra("key_go_home_type", "onBackPressed")
        ((target as com.faceunity.core.faceunity.o_2).y as PhotoEditorActivity).setResult(Activity.RESULT_OK, intent)
        if (!((target as com.faceunity.core.faceunity.o_2).y as PhotoEditorActivity).isFinishing && !((target as com.faceunity.core.faceunity.o_2).y as PhotoEditorActivity).isDestroyed) {
            ((target as com.faceunity.core.faceunity.o_2).x as ExitDialog).dismiss()
            ((target as com.faceunity.core.faceunity.o_2).y as PhotoEditorActivity).finish()
        }
    }

    /**
     * Only kind 15 loads from assets, with target as the AssetManager. Every other kind falls back
     * to the Uri loader.
     */
    override fun createDataFetcher(args: MultiLoaderFactory): ModelLoader {
        when (kind) {
            15 -> {
                return AssetModelLoader(0, (target as AssetManager), this)
            }

            else -> {
                return UriModelLoader(this)
            }
        }
    }

    override fun invokeAlbumCallback(args: String) {
        (target as AlbumNameAction).invoke(args)
    }

    override fun b(args: Z2_2) {
        (target as Qc_2).b(args)
    }

    /**
     * Elapsed time is now minus the start time in milliseconds. For example, a start of 1000 and a
     * current time of 1250 record 250.
     */
    override fun recordDuration(args: Int, other: Long) {
        (target as NetworkRequest).tracker.recordSuccess(args, System.currentTimeMillis() - other)
    }

    /**
     * The elapsed time is computed as in recordDuration. The two null arguments leave the failure
     * without further detail.
     */
    override fun recordEvent(args: Int, other: String, args2: Long) {
        (target as NetworkRequest).tracker.recordFailure(args, System.currentTimeMillis() - args2, null, null, other)
    }

    override fun createAssetFetcher(
        args: AssetManager,
        other: String
    ): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(args, other, 1)
    }

    override fun createUriFetcher(args: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(
            (target as ContentResolver),
            args,
            0
        )
    }

    /**
     * Every feature name is reported as supported, whatever the argument is.
     */
    override fun isSupported(args: String): Boolean {
        return true
    }

    override fun getSupportedFeatures(): Array<String?> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    /**
     * The extras are keyed by the AdMobAdapter class name. The class comparison is always true, so
     * only the "_emulatorLiveAds" flag decides whether the test device added by the kind 18
     * constructor is removed.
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
     * This locks on the instance. It is valid only when target is the LinkedHashSet, which means
     * kind is neither 11 nor 18.
     */
    @Synchronized
    fun removeListener(e: H_2) {
        (target as LinkedHashSet<H_2>).remove(e)
    }

    override fun closeDrawer(args: View): Boolean {
        // The method returns false without closing when DrawerLayout.k rejects the view or g
        // reports 2.
        if (!DrawerLayout.k(args) || (target as DrawerLayout).g((args)) == 2) {
            return false
        }
        (target as DrawerLayout).b(args, true)
        return true
    }

    override fun createKeyPair(): Any {
        return Presenter(
            (target as MosaicSelection).source as DataSource,
            (target as MosaicSelection).database as BackgroundDatabase
        )
    }

    override fun onPermissionsResult(args: Array<String>) {

    }

    /**
     * Nested classes are separated with '$' for the class loader. For example, "Outer.Inner" in
     * package "a.b" becomes "a.b.Outer$Inner", and in the root package it stays "Outer$Inner". The
     * method returns null when the class is not found or DBUtil.create yields nothing.
     */
    fun loadMediaClass(classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): DelegatingCallback? {
        var className = classId.relativeClassName().asString().replace('.', '$')
        if (!classId.packageName().isRoot()) {
            className = classId.packageName().toString() + "." + className
        }
        val mediaClass = CursorUtil.tryLoadClass(target as ClassLoader, className)
        if (mediaClass != null) {
            val fixtureCallback = DBUtil.create(mediaClass)
            if (fixtureCallback != null) {
                return DelegatingCallback(fixtureCallback, 21)
            }
        }
        return null
    }

    /**
     * args must be a valid index into imageFormats. The chosen format is marked changed and
     * persisted under "save_image_format".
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

    override fun onPostMessage(
        webView: WebView,
        webMessage: InvocationHandler,
        dropdownIcon: Uri,
        testReadingList: Boolean,
        start: InvocationHandler
    ) {
        val dispatcher = ResultUtils.castTo(
            WebMessageBoundaryInterface::class.java, webMessage
        ) as WebMessageBoundaryInterface
        // Each port is wrapped in its own dispatcher of kind 22, keeping its position in the
        // array.
        val ports: Array<InvocationHandler?> = dispatcher.getPorts()
        val strings: Array<ActionDispatcher?> = arrayOfNulls(ports.size)
        for (i in ports.indices) {
            val connection = ports[i]
            val dispatcher2 = ActionDispatcher(22)
            dispatcher2.target = ResultUtils.castTo(
                WebMessagePortBoundaryInterface::class.java, connection
            ) as WebMessagePortBoundaryInterface?
            strings[i] = dispatcher2
        }
        val accessor: MessageData?
        if (WebViewFeature.MESSAGE_PAYLOAD.isSupported()) {
            val port = ResultUtils.castTo(
                WebMessagePayloadBoundaryInterface::class.java, dispatcher.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            when (port.getType()) {
                0 -> {
                    accessor = MessageData(port.getAsString())
                }

                1 -> {
                    val buf = port.getAsArrayBuffer()
                    val accessor2 = MessageData()
                    Objects.requireNonNull<Any>(buf)
                    accessor2.data = null
                    accessor2.type = 1
                    accessor = accessor2
                }

                else -> {
                    accessor = null
                }
            }
        } else {
            // Without payload support, the message is always read as string data.
            accessor = MessageData(dispatcher.getData())
        }
        if (accessor != null) {
            val iobi: IsomorphicObjectBoundaryInterface = ResultUtils.castTo(
                JsReplyProxyBoundaryInterface::class.java, start
            ) as JsReplyProxyBoundaryInterface
            val adSession = iobi.getOrCreatePeer(
                PeerFactory(iobi, 3)
            ) as ReplyProxy
            val owner = target as ts
            // Only string messages are processed. Any other type makes check throw
            // IllegalStateException.
            if (accessor.type != 0) {
                check(false) {
                    "Wrong data accessor type detected. " + when (accessor.type) {
                        0 -> {
                            "String"
                        }

                        1 -> {
                            "ArrayBuffer"
                        }

                        else -> {
                            "Unknown"
                        }
                    } + " expected, but got " + "String"
                }
            }
            // The expected shape is {"method": ..., "data": {"adSessionId": ...}}. A missing key
            // or malformed JSON is logged and the message is ignored. Methods other than the two
            // handled here are ignored.
            try {
                val json = accessor.data
                val `object` = JSONObject(json)
                val type = `object`.getString("method")
                val adSessionId = `object`.getJSONObject("data").getString("adSessionId")
                val isStart = type == "startSession"
                val service = owner.x as SessionService
                if (isStart) {
                    SessionService.startSession(service, adSessionId)
                } else if (type == "finishSession") {
                    // An unknown session id does nothing. A known session has a() called before it
                    // is removed from the map.
                    val session = (service.sessions as HashMap<String, jr?>).get(adSessionId)
                    if (session != null) {
                        session.a()
                        (service.sessions as HashMap<String, jr?>).remove(adSessionId)
                    }
                }
            } catch (e: JSONException) {
                er.r("Error parsing JS message in JavaScriptSessionService.", e)
            }
        }
    }

    /**
     * Only "d1" and "d2" get array collectors, with indices 0 and 1. Every other name returns
     * null.
     */
    override fun q(scope: DeclarationScope): kotlin.reflect.jvm.internal.impl.load.kotlin.u_2? {
        val name = scope.asString()
        return if ("d1" == name) {
            HeaderArrayCollector(this, 0)
        } else if ("d2" == name) {
            HeaderArrayCollector(this, 1)
        } else null
    }

    override fun r(args: DeclarationScope, other: kotlin.reflect.jvm.internal.impl.resolve.constants.f) {

    }

    override fun s() {
    }

    override fun requestPermissions(args: Array<String>) {
        PermissionManager.requests
        val context = (target as RecordBtn).context
        PermissionManager.requestPermissions(context, args)
    }

    override fun onPermissionsGranted(args: Array<String>) {
    }

    /**
     * The method returns false when no PackageManager is available or any lookup fails, logging
     * either case. Otherwise the store package's versionCode is compared with the fixed threshold.
     */
    fun isPlayStoreCompatible(): Boolean {
        return try {
            val packageManager = PackageManagerProvider.get((target as StickerBaseFragment).context)
            if (packageManager == null) {
                val logger = (target as StickerBaseFragment).logger
                StickerBaseFragment.checkInitialized(logger)
                val errorLog = logger.error
                errorLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            val packageInfo = packageManager.getPackageInfo(128, "com.android.vending")
            packageInfo.versionCode >= 80837300
        } catch (e: Exception) {
            val logger2 = (target as StickerBaseFragment).logger
            StickerBaseFragment.checkInitialized(logger2)
            val errorLog2 = logger2.error
            errorLog2.logException(e, "Failed to retrieve Play Store version for Install Referrer")
            false
        }
    }

    override fun w(
        args: ClassId,
        other: DeclarationScope
    ): t_2? {
        return null
    }

    /**
     * Values of an unexpected type are silently skipped. An empty "xs" string does not overwrite
     * an earlier value.
     */
    override fun x(args: DeclarationScope, other: Any?) {
        val name = args.asString()
        val visitor = target as HeaderVisitor
        if ("k" == name) {
            if (other is Int) {
                visitor.kind = HeaderKind.getById(other as Int)
            }
        } else if ("mv" == name) {
            if (other is IntArray) {
                visitor.metadataVersion = other as IntArray
            }
        } else if ("xs" == name) {
            if (other is String) {
                val xsValue = other as String
                if (!xsValue.isEmpty()) {
                    visitor.extraString = xsValue
                }
            }
        } else if ("xi" == name) {
            if (other is Int) {
                visitor.extraInt = other as Int
            }
        } else if ("pn" == name) {
            if (other is String) {
                val pnValue = other as String
                if (!pnValue.isEmpty()) {
                    // The package name is accepted but not stored.
                }
            }
        }
    }

    override fun z(
        args: DeclarationScope,
        classId: ClassId,
        other: DeclarationScope
    ) {
    }

    override fun zza_2(): Any? {
        return (target as ContextResource).value
    }

    companion object {
        /**
         * Each shared element becomes a (View, name) pair in the same order. No elements produce
         * an empty array, and the result is wrapped as kind 6.
         */
        fun sceneTransitionOptions(
            args: FragmentActivity,
            vararg sharedElements: SharedElement
        ): TaggedDelegate {
            val pairs = arrayOfNulls<Pair<View, String>>(sharedElements.size)
            for (i in sharedElements.indices) {
                val sharedElement = sharedElements[i]
                pairs[i] = Pair.create(sharedElement.first as View, sharedElement.second as String)
            }
            return TaggedDelegate(
                ActivityOptions.makeSceneTransitionAnimation(args, *pairs),
                6
            )
        }
    }
}
