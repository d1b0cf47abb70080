/*
 * Implements many callback interfaces over one target, which the constructors set. The members
 * that use target cast it to the type they need, so a mismatched target throws ClassCastException.
 * The MeasurementService constructor gives kind 13 with the service's event logger, and the
 * Context constructor gives kind 12 with a ContextResource. Only createDataFetcher reads kind. Web
 * messages flow from onPostMessage through payload decoding and a JSON method into a
 * SessionService. Class header visits arrive through q, which opens array collectors on this, and
 * x, which stores scalar header fields.
 */
package app.wrapper

import accessibility.ViewCommand
import ads.SessionService
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import androidx.drawerlayout.widget.DrawerLayout
import boundary.ResultUtils
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.google.android.gms.internal.ads.Qc_2
import com.google.android.gms.internal.ads.W2_2
import com.google.android.gms.internal.ads.Yr
import com.google.android.gms.internal.ads.Z2_2
import com.google.android.gms.internal.ads.er
import com.google.android.gms.internal.ads.jr
import com.google.android.gms.internal.ads.ts
import app.dispatch3.ActionDispatcher
import features.FeatureFilter
import header.HeaderArrayCollector
import header.HeaderKind
import header.HeaderVisitor
import java.lang.reflect.InvocationHandler
import java.util.HashMap
import java.util.Objects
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
import names.ClassId
import names.DeclarationScope
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import packages.PackageManagerProvider
import reply.PeerFactory
import util.ContextResource
import adapters.CursorUtil
import adapters.DBUtil

/**
 * The library copies that the minifier merged into TaggedDelegate: firebase measurement's event
 * logger, Glide's asset and uri loader factories, the Mobile Ads JavaScript session service and
 * listeners, DrawerLayout's close command, kotlin-reflect's class finder and header visitor, and
 * the install referrer's store check.
 * Nothing in the tree constructs TaggedDelegate with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in TaggedDelegate.
 */
class TaggedDelegateLibraryKinds : WebMessageListenerBoundaryInterface, PermissionCallback, RequestCallback, AlbumCallback, FeatureFilter,
    EventListener, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, t_2, Yr, ScreenCallback, LabelSelectListener, W2_2,
    ViewCommand, ValueProvider, d0_2 {

    constructor(targetRes: MeasurementService) {
        this.kind = 13
        this.target = targetRes.eventLogger
    }

    constructor(targetRes: Context) {
        this.kind = 12
        this.target = ContextResource(targetRes)
    }

    /**
     * Only an empty or null name is served, and any other name throws IllegalStateException. An
     * accepted call logs the error bundle as a _err event with origin auto, stamped with the
     * current wall-clock time.
     */
    override fun logEvent(name: String?, method: String?, error: Bundle?) {
        val empty = TextUtils.isEmpty(name)
        val logger = target as EventLogger
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", error, true, true, System.currentTimeMillis())
    }

    override fun createDataFetcher(args: MultiLoaderFactory): ModelLoader {
        // Kind 15 returns an asset loader over target as an AssetManager, with this as its fetcher
        // factory. Every other kind, 12 and 13 included, returns a uri loader on this.
        when (kind) {
            15 -> {
                return AssetModelLoader(0, (target as AssetManager), this)
            }

            else -> {
                return UriModelLoader(this)
            }
        }
    }

    /**
     * Forwards args unchanged to the target's b.
     */
    override fun b(args: Z2_2) {
        (target as Qc_2).b(args)
    }

    override fun createAssetFetcher(
        args: AssetManager,
        other: String
    ): com.bumptech.glide.load.data.e_2 {
        // Builds the fetcher from args and other alone, without reading target.
        return com.bumptech.glide.load.data.j_2(args, other, 1)
    }

    /**
     * Pairs target, cast to ContentResolver, with the uri args.
     */
    override fun createUriFetcher(args: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(
            (target as ContentResolver),
            args,
            0
        )
    }

    /**
     * Every feature name counts as supported, whatever args holds.
     */
    override fun isSupported(args: String): Boolean {
        return true
    }

    /**
     * These two names are the whole list that getSupportedFeatures reports.
     */
    override fun getSupportedFeatures(): Array<String?> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun closeDrawer(args: View): Boolean {
        // Returns false and does nothing more when DrawerLayout.k rejects the view or the layout's
        // g gives 2 for it. Otherwise it calls b with true and reports the close as handled.
        if (!DrawerLayout.k(args) || (target as DrawerLayout).g((args)) == 2) {
            return false
        }
        (target as DrawerLayout).b(args, true)
        return true
    }

    fun loadMediaClass(classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): DelegatingCallback? {
        // Builds the binary class name: nested names join with $ and a non-root package is
        // prefixed. Package a.b with relative name Outer.Inner gives a.b.Outer$Inner, while the
        // root package gives just Outer$Inner.
        var className = classId.relativeClassName().asString().replace('.', '$')
        if (!classId.packageName().isRoot()) {
            className = classId.packageName().toString() + "." + className
        }
        // Gives null when target's ClassLoader cannot load the class or DBUtil.create returns null
        // for it. Otherwise the result is wrapped as a DelegatingCallback of kind 21.
        val mediaClass = CursorUtil.tryLoadClass(target as ClassLoader, className)
        if (mediaClass != null) {
            val fixtureCallback = DBUtil.create(mediaClass)
            if (fixtureCallback != null) {
                return DelegatingCallback(fixtureCallback, 21)
            }
        }
        return null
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
        // Each port becomes its own ActionDispatcher of kind 22 at the same index, so the array
        // keeps the ports' order and length.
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
            // Payload type 0 yields a string message. Type 1 yields a message of type 1 with null
            // data, after requireNonNull throws NullPointerException on a null buffer. Any other
            // type yields null, and the message is dropped.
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
            // Without payload support, the message text comes from getData.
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
            // Only string messages go further; check(false) throws IllegalStateException for any
            // other type before the JSON is read.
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
            try {
                val json = accessor.data
                // The body must look like {"method":"finishSession","data":{"adSessionId":"s1"}}.
                // A missing key or malformed text throws JSONException, which is logged below
                // rather than rethrown.
                val `object` = JSONObject(json)
                val type = `object`.getString("method")
                val adSessionId = `object`.getJSONObject("data").getString("adSessionId")
                val isStart = type == "startSession"
                val service = owner.x as SessionService
                // startSession hands the id to SessionService.startSession. finishSession calls a
                // on the stored session and removes it, and does nothing for an unknown id. Any
                // other method is ignored.
                if (isStart) {
                    SessionService.startSession(service, adSessionId)
                } else if (type == "finishSession") {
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

    override fun q(scope: DeclarationScope): kotlin.reflect.jvm.internal.impl.load.kotlin.u_2? {
        val name = scope.asString()
        // Only the d1 and d2 arrays get a collector, told apart by index 0 and 1. Any other array
        // name returns null and is not read.
        return if ("d1" == name) {
            HeaderArrayCollector(this, 0)
        } else if ("d2" == name) {
            HeaderArrayCollector(this, 1)
        } else null
    }

    /**
     * r, s and z do nothing and w returns null, so those visits store nothing.
     */
    override fun r(args: DeclarationScope, other: kotlin.reflect.jvm.internal.impl.resolve.constants.f) {

    }

    override fun s() {
    }

    fun isPlayStoreCompatible(): Boolean {
        return try {
            // When the PackageManager is null, this logs an error and answers false without
            // looking up the store package.
            val packageManager = PackageManagerProvider.get((target as StickerBaseFragment).context)
            if (packageManager == null) {
                val logger = (target as StickerBaseFragment).logger
                StickerBaseFragment.checkInitialized(logger)
                val errorLog = logger.error
                errorLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            val packageInfo = packageManager.getPackageInfo(128, "com.android.vending")
            // The answer compares the store package's versionCode with a fixed minimum. Any
            // exception on the way is logged and gives false.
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

    override fun x(args: DeclarationScope, other: Any?) {
        // Each known name takes its value only when it has the expected type. k must be an Int,
        // mapped by HeaderKind.getById; mv an IntArray; xs a non-empty String; xi an Int. Other
        // names and wrongly typed values are skipped.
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
        // Returns the value held in the ContextResource that the Context constructor built.
        return (target as ContextResource).value
    }

}
