/*
 * Each method casts the single delegate field to the one type it needs and works on that object,
 * so an instance only answers the methods that match what its constructor stored; calling any
 * other throws ClassCastException. The module constructor builds a chain of wrapped objects ending
 * in a DelegatingCallback, and the mode constructor stores a TimedCache or a 10-byte
 * ParsableBytes. The descriptor-builder overrides return this so calls chain, and only build reads
 * the delegate. The Retrofit callbacks resume one continuation, and the signal-generator callbacks
 * m and p share the generator's f0 flag and g0 counter to decide on retries.
 */
package com.faceunity.fu_ui.view

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import cache.TimedCache
import collections.ParameterList
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.internal.ads.Dv
import com.google.android.gms.internal.ads.d7_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.gson.internal.bind.TreeTypeAdapter
import common.StreamUtils
import extractor.InputReader
import failure.Failures
import filter.FrameFilter
import flags.FlagRegistry
import format.AdKind
import frame.PreviewListener
import functions.SimpleFunction
import id3.TagDecoder
import inject.InstanceProvider
import inject.Singletons
import json.JsonValueWriter
import json.JsonWriterConfig
import layout.SizeSpec
import logging.AdsLog
import manager.ManagerFactory
import names.ClassIdentifier
import names.DescriptorName
import parsing.ParsableBytes
import result.NullValueException
import result.Outcome
import runtime.AdsRuntime
import service.ServiceFactory
import typing.TypeReference
import update.ContextModule
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The library copies that the minifier merged into ObjectDelegate: kotlin-reflect's copy builder
 * and class finder, Gson's context, Firebase's JSON encoder, sessions and Crashlytics settings,
 * Retrofit's await callback, media3's ID3 peeker, Material's FAB size and typeface callback, the
 * Mobile Ads signal generator and Play Core's update component.
 * Nothing in the tree constructs ObjectDelegate with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in ObjectDelegate.
 */
class ObjectDelegateLibraryKinds : PreviewListener, Dv, AdEventListener, DataListener, InstanceProvider,
    com.google.gson.internal.l_2, com.google.gson.n_2, com.google.gson.f, SizeSpec,
    kotlin.reflect.jvm.internal.impl.descriptors.w_2,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.k_2, CameraListener, retrofit2.g_2 {

    /**
     * Set once by a constructor and never reassigned; every method below reinterprets it by cast
     * rather than by a stored tag.
     */
    private val delegate: Any

    /**
     * Each link goes through Singletons.wrap before the next one takes it: factory feeds the
     * kind-29 MultiCallback and the service, the service and the ObjectDelegate feed the kind-20
     * manager, and the manager becomes the kind-12 DelegatingCallback kept as delegate.
     */
    constructor(module: ContextModule) {
        val factory = com.facebook.appevents.r_2(module, 10)
        val first = Singletons.wrap(androidx.work.impl.utils.MultiCallback(factory, 29))
        val service = Singletons.wrap(ServiceFactory(factory, first))
        val self = Singletons.wrap(ObjectDelegate(factory))
        val manager = Singletons.wrap(ManagerFactory(service, 20, self, factory))
        this.delegate = Singletons.wrap(DelegatingCallback(manager, 12))
    }

    /**
     * Mode 22 stores a minute-based TimedCache; any other mode (0, 5, or a negative number alike)
     * stores a 10-byte ParsableBytes, the header buffer that readMetadata peeks into.
     */
    constructor(mode: Int) {
        delegate = when (mode) {
            22 -> TimedCache(TimeUnit.MINUTES)
            else -> ParsableBytes(10)
        }
    }

    /**
     * Like every descriptor-builder override here, it returns this and keeps nothing from its
     * call, so chained settings leave build's result unchanged.
     */
    override fun B(): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * A null element gives null without touching gson; otherwise a tree reader is prepared over
     * the element and gson.b reads it back as a plain Object.
     */
    fun fromJsonElement(jsonElement: com.google.gson.h?): Any? {
        val gson = (this.delegate as TreeTypeAdapter<*>).c
        val typeToken = TypeReference.get(Any::class.java as Type)
        val result: Any?
        if (jsonElement == null) {
            result = null
        } else {
            val reader = com.google.gson.internal.bind.e_2(com.google.gson.internal.bind.e_2.W)
            // The reader's arrays are set to 32 entries and T to 0 before l0 is handed the
            // element, so reading starts from an empty state.
            reader.S = arrayOfNulls<Any>(32)
            reader.T = 0
            reader.U = arrayOfNulls<String>(32)
            reader.V = IntArray(32)
            reader.l0(jsonElement)
            result = gson.b(reader, typeToken)
        }
        return result
    }

    /**
     * Builds a value writer from the stored config's object encoders, value encoders, fallback
     * encoder and null-skipping flag, then writes o, finishes and flushes into the StringWriter.
     */
    fun toJsonString(o: Any?): String {
        val writer = StringWriter()
        try {
            val config = this.delegate as JsonWriterConfig
            val valueWriter = JsonValueWriter(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            valueWriter.writeValue(o)
            valueWriter.finish()
            valueWriter.jsonWriter.flush()
        } catch (e: IOException) {
            // Writing into a StringWriter does not fail
        }
        // If an IOException was caught, whatever text reached the writer before it is returned.
        return writer.toString()
    }

    /**
     * Three outcomes: null when the key is absent, so a caller can tell an unset value from an
     * explicit false.
     */
    fun isSessionsEnabled(): Boolean? {
        val bundle = delegate as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            bundle.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    /**
     * Each path resumes the continuation exactly once: a successful response with a body resumes
     * with the body, a successful one with a null body resumes with a NullValueException, and an
     * unsuccessful one resumes with a failure wrapping the response.
     */
    override fun F(call: retrofit2.d_2, response: retrofit2.Q_2) {
        val successful = response.a.b()
        val continuation = this.delegate as ResumableCall
        if (successful) {
            val body = response.b
            if (body == null) {
                // The invocation is looked up in the call's X().e map under the r_2 class; the !!
                // throws NullPointerException when no entry is there.
                val invocation = retrofit2.r_2::class.java.cast(
                    call.X().e.get(retrofit2.r_2::class.java)
                )!!
                continuation.resumeWith(
                    Outcome.constructor_impl(
                        Failures.create(
                            NullValueException(
                                "Response from " + invocation.a.name + "." + invocation.c.name +
                                    " was null but response body type was declared as non-null"
                            )
                        )
                    )
                )
            } else {
                continuation.resumeWith(Outcome.constructor_impl(body))
            }
        } else {
            continuation.resumeWith(Outcome.constructor_impl(Failures.create(retrofit2.n_2(response))))
        }
    }

    /**
     * Walks consecutive tags from the current peek position, decoding only the first and skipping
     * the rest, then leaves the peek position just past all of them. For two tags with payloads of
     * 100 and 50 bytes, the totals are 110 and 60, and the peek position ends at 170.
     */
    fun readMetadata(input: InputReader, frameFilter: FrameFilter?): Metadata? {
        val parsableByteArray = delegate as ParsableBytes
        var metadata: Metadata? = null
        var totalBytesRead = 0
        while (true) {
            try {
                // Running out of input while reading a header ends the walk, keeping the tags
                // counted so far.
                input.peekFully(parsableByteArray.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            parsableByteArray.setPosition(0)
            // 4801587 is the "ID3" tag header
            if (parsableByteArray.readUnsignedInt24() != 4801587) {
                break
            }
            // The 3-byte magic plus these 3 skipped bytes plus the 4-byte size below make up the
            // 10-byte header.
            parsableByteArray.skipBytes(3)
            // Synchsafe: each of the four bytes carries seven bits, so bytes 00 00 02 01 give 2 ×
            // 128 + 1 = 257.
            val payloadSize = parsableByteArray.readSynchSafeInt()
            val totalTagSize = payloadSize + 10
            // Only the first tag is copied whole (header reused, payload peeked after it) and
            // decoded; later tags just move the peek position.
            if (metadata == null) {
                val data = ByteArray(totalTagSize)
                System.arraycopy(parsableByteArray.data, 0, data, 0, 10)
                input.peekFully(data, 10, payloadSize, false)
                metadata = TagDecoder(frameFilter).decode(totalTagSize, data)
            } else {
                input.advancePeekPosition(payloadSize, false)
            }
            totalBytesRead += totalTagSize
        }
        // Rewinding to 0 and then advancing by the summed sizes means the next peek starts right
        // after the last tag, or at 0 when none matched.
        input.peekPosition = 0
        input.advancePeekPosition(totalBytesRead, false)
        return metadata
    }

    /**
     * Levels 3 and 2 are Android's DEBUG and VERBOSE. A missing file, a read error or invalid JSON
     * all give null, with only the exception logged. The finally block runs with fis still null
     * when the file was absent or opening failed.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fis: FileInputStream? = null
        var settings: JSONObject? = null
        try {
            val file = delegate as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                fis = FileInputStream(file)
                settings = JSONObject(StreamUtils.readToString(fis))
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            StreamUtils.closeOrLog(fis, "Error while closing settings cache file.")
        }
        return settings
    }

    /**
     * A null object maps to j_2.c. Otherwise gson.i writes the object into a tree writer, and the
     * result is its Q only if its O stack is empty afterwards; a non-empty stack throws
     * IllegalStateException.
     */
    fun toJsonTree(o: Any?): com.google.gson.h {
        val gson = (this.delegate as TreeTypeAdapter<*>).c
        val tree: com.google.gson.h
        if (o == null) {
            tree = com.google.gson.j_2.c
        } else {
            val writer = com.google.gson.internal.bind.g_2()
            gson.i(o, o.javaClass, writer)
            val stack = writer.O
            if (!stack.isEmpty()) {
                throw IllegalStateException("Expected one JSON element but was $stack")
            }
            tree = writer.Q
        }
        return tree
    }

    override fun a(parameters: List<*>): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun b(name: DescriptorName): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * Returns the stored delegate as the built result, so it works only on an instance whose
     * delegate is a SimpleFunction.
     */
    override fun build(): kotlin.reflect.jvm.internal.impl.descriptors.x_2 { return this.delegate as SimpleFunction }

    override fun c(value: kotlin.reflect.jvm.internal.impl.descriptors.D_2): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * Start and end padding both come from collapsedPadding, so the spec is symmetric.
     */
    override fun getPaddingStart(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun f(type: kotlin.reflect.jvm.internal.impl.descriptors.X): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun getHeight(): Int {
        return (this.delegate as ExtendedFloatingActionButton).collapsedSize
    }

    /**
     * A square of collapsedSize on each side, matching getWidth and getHeight.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val extendedFloatingActionButton = this.delegate as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(
            extendedFloatingActionButton.collapsedSize,
            extendedFloatingActionButton.collapsedSize
        )
    }

    override fun getWidth(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedSize
    }

    override fun h(): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun i(parameters: ParameterList): kotlin.reflect.jvm.internal.impl.descriptors.w_2 {
        return this
    }


    override fun l(type: kotlin.reflect.jvm.internal.impl.types.C_2): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * On success, when flag n9 is on, an "sgs" event is reported with the current g0 count, then
     * f0 is set; p sees f0 and stops retrying from then on.
     */
    override fun m(o: Any?) {
        o as com.google.android.gms.ads.nonagon.signalgeneration.q_2?
        AdsLog.debug("Initialized webview successfully for SDKCore.")
        if (FlagRegistry.INSTANCE.reader.read(d7_2.n9) as Boolean) {
            val generator = delegate as com.google.android.gms.ads.nonagon.signalgeneration.i_2
            val reporter = generator.O
            com.bumptech.glide.d_2.E(
                reporter,
                "sgs",
                android.util.Pair("se", "query_g"),
                android.util.Pair("ad_format", AdKind.BANNER.name),
                android.util.Pair("rtype", Integer.toString(6)),
                android.util.Pair("scar", "true"),
                android.util.Pair("sgi_rn", Integer.toString(generator.g0.get()))
            )
            generator.f0.set(true)
        }
    }

    override fun n(): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun o(): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * Every failure is reported and logged. A retry through g4 happens only while n9 is on and f0
     * is unset, and only while the counter's value before incrementing is below o9. With o9 = 3,
     * failures that see counts 0, 1 and 2 retry, and the fourth sees 3 and stops.
     */
    override fun p(error: Throwable) {
        AdsRuntime.INSTANCE.exceptionReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", error)
        val generator = delegate as com.google.android.gms.ads.nonagon.signalgeneration.i_2
        val reporter = generator.O
        val requestCounter = generator.g0
        com.bumptech.glide.d_2.E(
            reporter,
            "sgf",
            android.util.Pair("sgf_reason", error.message),
            android.util.Pair("se", "query_g"),
            android.util.Pair("ad_format", AdKind.BANNER.name),
            android.util.Pair("rtype", Integer.toString(6)),
            android.util.Pair("scar", "true"),
            android.util.Pair("sgi_rn", Integer.toString(requestCounter.get()))
        )
        AdsLog.error("Failed to initialize webview for loading SDKCore. ", error)
        val registry = FlagRegistry.INSTANCE
        if ((registry.reader.read(d7_2.n9) as Boolean) && !generator.f0.get()) {
            val attempt = requestCounter.getAndIncrement()
            if (attempt < (registry.reader.read(d7_2.o9) as Int)) {
                generator.g4()
            }
        }
    }

    override fun q(): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * A transport failure resumes the continuation with that throwable as its failure.
     */
    override fun r(call: retrofit2.d_2, error: Throwable) {
        val result = Outcome.constructor_impl(Failures.create(error))
        (this.delegate as ResumableCall).resumeWith(result)
    }

    /**
     * i(false) runs only when o reports that applying the typeface changed something.
     */
    override fun onTypefaceChanged(typeface: Typeface) {
        val textHelper = delegate as com.google.android.material.internal.b_2
        if (textHelper.o(typeface)) {
            textHelper.i(false)
        }
    }

    /**
     * Searches the package fragments under the class's package name and asks only t_2 fragments' M
     * to resolve it. The first non-null answer wins; null when none resolves.
     */
    override fun t(classId: ClassIdentifier): kotlin.reflect.jvm.internal.impl.serialization.deserialization.j_2? {
        val packageFqName = classId.packageFqName
        for (fragment in kotlin.reflect.jvm.internal.impl.descriptors.A_2.i(
            this.delegate as kotlin.reflect.jvm.internal.impl.descriptors.P_2,
            packageFqName
        )) {
            if (fragment is kotlin.reflect.jvm.internal.impl.serialization.deserialization.t_2) {
                val resolveClass = fragment.M.t(classId)
                if (resolveClass != null) {
                    return resolveClass
                }
            }
        }
        return null
    }

    override fun u(visibility: kotlin.reflect.jvm.internal.impl.descriptors.s_2): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun getPaddingEnd(): Int {
        return (delegate as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun w(): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun x(kind: kotlin.reflect.jvm.internal.impl.descriptors.c_2): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun y(additionalAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.i_2): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    override fun z(owner: kotlin.reflect.jvm.internal.impl.descriptors.g_2): kotlin.reflect.jvm.internal.impl.descriptors.w_2 { return this }

    /**
     * The context comes from the ContextModule held in the delegate's x, and each call builds a
     * new c_2 from it.
     */
    override fun provideInstance(): Any {
        val context = ((delegate as com.facebook.appevents.r_2).x as ContextModule).context
        return com.google.android.play.core.appupdate.c_2(context)
    }
}
