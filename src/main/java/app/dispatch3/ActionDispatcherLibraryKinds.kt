/*
 * Bundles many unrelated library callbacks into one class; each method gets its behaviour from the
 * object in target, and zza_2 and K also branch on kind. The byte-array constructor fills target
 * with a big-endian buffer that readShortAt reads, and the kind constructor fills it with a fresh
 * object for that kind; the primary constructor takes target from the caller. The methods parse a
 * split-install testing config, pick model-loader factories, react to a video renderer's frames
 * and errors, slide a swiped view away, track app-bar insets, handle uncaught crashes, and record
 * and age a measurement event. Each method casts target to its own type, so calling one that does
 * not match target fails at the cast.
 */
package app.dispatch3

import Da.u_2
import H0.G_2
import H0.I_2
import H0.J_2
import M9.N
import M9.k0_2
import O2.A_2
import O2.B_2
import O2.p_2
import O2.y_2
import O7.s_2
import P9.q_2
import Va.z_2
import android.app.Service
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.core.view.p0_2
import androidx.media3.common.q0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects
import java.util.concurrent.TimeoutException
import kotlin.reflect.jvm.internal.impl.load.kotlin.t_2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * The library copy that the minifier merged into ActionDispatcher: Glide's engine-job factory
 * (the pool factory that builds an EngineJob from the engine's executors, listeners and pool;
 * target is the engine's EngineJobFactory). Nothing in the tree constructs ActionDispatcher with
 * that target; it reads Glide's package-private members, so this file stays out of the build.
 *
 * The kinds that an earlier pass removed from ActionDispatcher stand here too, their lines as in
 * the first commit, inside the members and branches that dispatch them: split install's
 * local-testing config, Glide's loader factories and byte-buffer reader, kotlin-reflect's
 * annotation visitor, media3's video renderer, SwipeDismissBehavior's dismiss command,
 * AppBarLayout's insets, Crashlytics' uncaught-exception handler and firebase measurement.
 */
class ActionDispatcherLibraryKinds(var target: Any?, val kind: Int) :
    u_2,
    Fa.i_2, I_2, o5.b_2, f3.a_2, p_2, A_2, androidx.core.view.o_2, t_2 {

    /**
     * Seven fields of the bb.c_2 in target are passed on in the order c, x, y, G, H, I, J, which
     * is not the order in which they are read.
     */
    override fun k(): Any {

        val holder = target as bb.c_2

        val currentSpeed =
            holder.c as N2.d_2

        val zoom =
            holder.H as K2.p_2

        val videoQuality =
            holder.I as K2.p_2

        val videoCodec =
            holder.x as N2.d_2

        val audioCodec =
            holder.y as N2.d_2

        val height =
            holder.G as N2.d_2

        val resolution =
            holder.J as d4.c_2
        return K2.t_2(
            currentSpeed,
            videoCodec,
            audioCodec,
            height, zoom,
            videoQuality,
            resolution
        )
    }

    constructor(kind: Int) : this(null, kind) {
        // Kind 22 leaves target null, so any later method that casts target to a non-null type
        // fails. Every kind not listed gets a y_2(7), the type that K's kind 17 expects.
        when (kind) {
            20 -> target = g2.d_2(17)
            21 -> target = Ca.g_2(10)
            22 -> {
            }
            else -> target = y_2(7)
        }
    }

    constructor(bytes: ByteArray, limit: Int) : this(null, 23) {
        // ByteBuffer.wrap shares the array instead of copying it, so later writes to bytes show
        // through. The limit caps how far readShortAt may read, and the object's kind is 23.
        target = (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    }

    override fun zza_2(): Any? {
        when (kind) {
            4 -> {
                // For kind 4 the wrapped u_2 supplies the directory; when it has none the result
                // is null, and when the config file is missing the default Fa.c_2.c is returned.
                val directory = (this.target as u_2).zza_2() as File?

                if (directory == null) {
                    return null
                }
                val configFile: File = File(directory, "local_testing_config.xml")
                if (!configFile.exists()) {
                    return Fa.c_2.c
                }

                try {
                    // The use block closes the reader on every path: a normal return, a caught
                    // failure, or an uncaught one.
                    FileReader(configFile).use { reader ->
                        val parser = XmlPullParserFactory.newInstance().newPullParser()
                        parser.setInput(reader)
                        val configParser = Fa.b_2(parser)
                        configParser.a("local-testing-config", g2.d_2(configParser, 7))
                        return configParser.b.E()
                    }
                } catch (e: IOException) {
                    // An IOException, an XmlPullParserException or any RuntimeException is logged
                    // and the default is returned, so a malformed file never escapes zza_2.
                    Fa.b_2.c.d(
                        "%s can not be parsed, using default. Error: %s",
                        "local_testing_config.xml",
                        e.message
                    )
                } catch (e: XmlPullParserException) {
                    Fa.b_2.c.d(
                        "%s can not be parsed, using default. Error: %s",
                        "local_testing_config.xml",
                        e.message
                    )
                } catch (e: RuntimeException) {
                    Fa.b_2.c.d(
                        "%s can not be parsed, using default. Error: %s",
                        "local_testing_config.xml",
                        e.message
                    )
                }

                return Fa.c_2.c
            }

            else -> {
                // Every kind other than 4 builds a Ca.l_2 from the c of the Ca.f held in the
                // target's x.
                val holder = (target as Q1.j_2).x as Ca.f

                return Ca.l_2(holder.c)
            }
        }
    }

    override fun q(name: Zc.g_2): kotlin.reflect.jvm.internal.impl.load.kotlin.u_2? {
        // Only the name "b" yields a nested visitor, which wraps this object; every other name
        // returns null. The other visitor callbacks ignore what they are given.
        if ("b" == name.b()) {
            return Tc.c_2(this, 2)
        }

        return null
    }

    override fun r(
        name: Zc.g_2,
        value: kotlin.reflect.jvm.internal.impl.resolve.constants.f
    ) {
    }

    fun readShortAt(offset: Int): Short {
        val buffer = target as ByteBuffer

        // Worked example: 10 bytes wrapped with limit 6 give remaining 6. readShortAt(4) reads
        // bytes 4 and 5 as one big-endian short, while readShortAt(5) has only 1 byte left and
        // returns -1.
        if (buffer.remaining() - offset < 2) {
            return -1
        }

        return buffer.getShort(offset)
    }

    override fun K(arg: O2.u_2): O2.o_2 {
        return when (kind) {
            // Kind 17 builds its factory from the y_2 in target, which the kind constructor
            // provides for any unlisted kind. The else branch needs a g2.d_2, which kind 20
            // provides.
            17 -> {
                val factory = this.target as y_2
                O2.c_2(factory, 1)
            }

            18 -> {
                // Kind 18 asks arg for the loader from Uri to ParcelFileDescriptor and pairs it
                // with the Resources in target, which may be null.
                val fileDescriptorManager: O2.o_2 =
                    arg.a(Uri::class.java, ParcelFileDescriptor::class.java)

                val resources: Resources? = (target as Resources?)

                O2.b_2(resources, fileDescriptorManager)
            }

            19 -> {
                B_2(this)
            }

            else -> {
                P2.a_2(target as g2.d_2)
            }

        }
    }

    override fun zza() {
        val configParser = target as Fa.b_2
        var moduleName: String? = null
        var errorCode: String? = null
        var i: Int

        i = 0
        // Every attribute of the current element is scanned; if a name appears more than once, the
        // last value wins.
        while (i < configParser.a.attributeCount) {
            if ("module" == configParser.a.getAttributeName(i)) {
                moduleName = configParser.a.getAttributeValue(i)
            }
            if ("errorCode" == configParser.a.getAttributeName(i)) {
                errorCode = configParser.a.getAttributeValue(i)
            }
            i++
        }

        // Both attributes are required. An errorCode that is not a key of Ea.a_2.c throws
        // IllegalArgumentException, and an unset x map throws IllegalStateException.
        if (moduleName == null || errorCode == null) {
            throw XmlPullParserException(
                "'split-install-error' element does not contain 'module'/'errorCode' attributes.",
                configParser.a,
                null
            )
        }

        val code = Ea.a_2.c.get(errorCode) as Int?
            ?: throw IllegalArgumentException("$errorCode is unknown error.")

        val codesByModule = configParser.b.x as MutableMap<String, Int>?
            ?: throw IllegalStateException("Property \"splitInstallErrorCodeByModule\" has not been set")
        // A module that was already mapped is overwritten by the later element.
        codesByModule.put(moduleName, code)

        // Skip everything up to the end of the current element.
        while (configParser.a.next() != XmlPullParser.END_TAG) {
        }
    }

    override fun c(value: q0_2) {
    }

    override fun d() {
        val renderer = target as H0.j_2
        val surface = renderer.u1
        // Nothing happens without a u1. When u1 is set, x1 is set even if the dispatcher has no
        // handler to post to.
        if (surface != null) {
            val dispatcher = renderer.h1
            val handler = dispatcher.a
            if (handler != null) {
                // The time is captured here, before posting, so the posted task carries the moment
                // of the call rather than the moment it runs.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                handler.post(G_2(dispatcher, surface, elapsedRealtime, 0))
            }
            renderer.x1 = true
        }
    }

    override fun n(z: Boolean) {
    }

    override fun i() {
        val renderer = target as H0.j_2

        // L0(0, 1) is called only while u1 is set.
        if (renderer.u1 != null) {
            renderer.L0(0, 1)
        }
    }

    override fun j(view: View): Boolean {
        val behavior = this.target as SwipeDismissBehavior<*>
        if (behavior.w(view)) {
            // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL. The direction is -1 when G is
            // 0 and the view is right-to-left, or when G is 1 and it is left-to-right; otherwise
            // it is 1.
            val layoutDirection = if (view.getLayoutDirection() == 1) 1 else 0
            val direction: Int
            if ((behavior.G == 0 && layoutDirection != 0) || (behavior.G == 1 && layoutDirection == 0)) {
                direction = -1
            } else {
                direction = 1
            }
            val width = view.getWidth()
            // Worked example: a 300-pixel-wide view with direction -1 moves 300 pixels left and
            // becomes fully transparent. When w(view) is false, nothing changes and false is
            // returned.
            view.offsetLeftAndRight(if (direction == -1) -width else width)
            view.setAlpha(0.0f)
            return true
        }
        return false
    }

    override fun f(
        uri: Uri
    ): com.bumptech.glide.load.data.e_2 {
        // The fetcher reads the uri through the ContentResolver in target; its third argument is
        // 1.
        return com.bumptech.glide.load.data.a_2(
            target as ContentResolver, uri, 1
        )
    }

    override fun w(
        id: Zc.b_2,
        name: Zc.g_2
    ): t_2? {
        return null
    }

    override fun x(
        name: Zc.g_2,
        value: Any?
    ) {
    }

    fun handleUncaughtException(provider: s_2, thread: Thread, e: Throwable) {
        val crashHandler = this.target as Va.l_2
        // The crash handler's monitor is held for the whole handling, so two threads crashing at
        // once are handled one after the other.
        synchronized(crashHandler) {
            val message =
                "Handling uncaught exception \"$e\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }

            val timestamp = System.currentTimeMillis()
            val reportingCoordinator = crashHandler.e.a
            val job = Va.j_2(
                crashHandler,
                timestamp,
                e,
                thread,
                provider
            )
            // Chains the job onto the worker's pending task under its lock.
            val pending: q_2 = synchronized(reportingCoordinator.x) {
                val next = reportingCoordinator.y.c(reportingCoordinator.c, Ad.d_2(job, 18))
                reportingCoordinator.y = next
                next
            }

            // Every failure from z_2.a is logged, and a timeout gets its own message; none is
            // rethrown to the caller.
            try {
                z_2.a(pending)
            } catch (e2: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e2: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    override fun m(error: J_2) {
        val renderer = target as H0.j_2
        val source = error.format

        // The renderer's b call receives the error together with the format it carries.
        renderer.Z0 = renderer.b(error, source, false, 7001)
    }

    override fun z(
        name: Zc.g_2,
        id: Zc.b_2,
        otherName: Zc.g_2
    ) {
    }

    override fun y(
        view: View,
        insets: p0_2
    ): p0_2 {
        val appBar = target as AppBarLayout
        // The insets are kept only while the bar fits system windows; otherwise null is stored.
        // Objects.equals treats two nulls as equal, so layout is requested only on a real change.
        val result: p0_2? = if (appBar.fitsSystemWindows) insets else null
        if (!Objects.equals(appBar.J, result)) {
            appBar.J = result
            // Drawing stays on only while b0 is set and topInset is above 0. The insets are always
            // returned unconsumed.
            appBar.setWillNotDraw(!(appBar.b0 != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }


    fun recordEvent(name: String, bundle: Bundle) {
        val app = this.target as k0_2

        val appMeasurement =
            app.M
        k0_2.e(appMeasurement)
        appMeasurement.i1()

        if (!app.g()) {
            // Nothing is recorded when g() is true or the bundle is empty. Worked example: name
            // "open" with the bundle {src: "ad"} gives "open?src=ad", and an empty name becomes
            // the path "auto".
            val szOrNull: String? = if (bundle.isEmpty) {
                null
            } else {
                val uriBuilder = Uri.Builder().path(name.ifEmpty { "auto" })
                for (key in bundle.keySet()) {
                    uriBuilder.appendQueryParameter(key, bundle.getString(key))
                }
                uriBuilder.build().toString()
            }
            if (TextUtils.isEmpty(szOrNull)) {
                return
            }

            val prefs = app.K
            k0_2.b(prefs)
            // The event string and the current time are written to the prefs' b0 and c0; c0 is
            // what hasRecordedTime and isSyncStale read.
            prefs.b0.m(szOrNull)

            k0_2.b(prefs)
            prefs.c0.d(System.currentTimeMillis())
        }
    }

    fun hasRecordedTime(): Boolean {
        val app = target as k0_2

        val prefs =
            app.K
        k0_2.b(prefs)
        return prefs.c0.c() > 0L
    }

    fun isSyncStale(): Boolean {
        // With no recorded time, isSyncStale is false, never stale.
        if (!hasRecordedTime()) {
            return false
        }
        val app = target as k0_2

        val currentTimeMillis = System.currentTimeMillis()
        val prefs = app.K
        k0_2.b(prefs)
        val elapsed =
            currentTimeMillis - prefs.c0.c()

        val flagIntervalInMillis = app.J.n1(null, M9.t_2.d0)
        // Worked example: a time recorded at 1,000,000, a current time of 1,090,000 and an
        // interval of 60,000 give an elapsed time of 90,000, so the result is true. An elapsed
        // time equal to the interval returns false.
        return elapsed > flagIntervalInMillis
    }

    fun getController(): N {
        val service = (target as Service)
        // The service is passed to k0_2.a, and the controller returned is that result's L, after
        // k0_2.e has been called on it.
        val controller = k0_2
            .a(service, null, null)
            .L
        k0_2.e(controller)
        return controller
    }
}
