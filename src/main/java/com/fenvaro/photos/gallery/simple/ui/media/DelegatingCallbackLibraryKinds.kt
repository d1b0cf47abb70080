/*
 * Routes one target object through many library callback, visitor and parser interfaces, choosing
 * behaviour by the interface method that is called and, in zza_2, by the kind number stored beside
 * the target. Each method casts target to the type it needs, so an instance works only with the
 * methods that match the object it was built with; any other call fails with ClassCastException.
 * Property visits wrap descriptors around a g0_2 container, the Retrofit methods resume the target
 * with a call's outcome, and the listener methods post work to the target's executor f.
 * setElementValue, onBinaryElement and onElementStart share one j8.c_2's fields across calls:
 * element starts create the track and cue lists, and the value and binary handlers then fill them.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import com.google.android.gms.internal.consent_sdk.F_2

import n7.p_2
import a8.w_2
import android.app.Application
import android.util.SparseArray
import android.view.ViewGroup
import androidx.media3.common.k0_2
import androidx.media3.common.m0_2
import androidx.media3.transformer.p0_2
import com.google.android.gms.internal.consent_sdk.G_2
import com.google.android.gms.internal.consent_sdk.H_2
import com.google.android.gms.internal.consent_sdk.k_2
import java.lang.reflect.Type
import java.util.Arrays
import kotlin.reflect.jvm.internal.J0_2
import kotlin.reflect.jvm.internal.N0_2
import kotlin.reflect.jvm.internal.R0_2
import kotlin.reflect.jvm.internal.g0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.D_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.I_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.S_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.T_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.c0_2
import kotlin.reflect.jvm.internal.impl.descriptors.x_2
import kotlin.reflect.jvm.internal.k1_2
import kotlin.reflect.jvm.internal.n0_2
import kotlin.reflect.jvm.internal.q0_2
import kotlin.reflect.jvm.internal.t0_2
import org.json.JSONObject
import retrofit2.A_2
import retrofit2.Q_2

/**
 * The library copies the minifier merged into DelegatingCallback: a Dagger provider of Play Core
 * app-update's internal update manager (appupdate.d_2), also serving the consent SDK's provider
 * interface, and the FaceUnity camera's internal preview-frame hand-off (n7.g_2). Nothing
 * constructs these kinds (DelegatingCallback is built with kinds 1, 4 and 23, none with a provider
 * or preview target); they read the libraries' private members, so the file stays out of the build.
 *
 * The kinds that an earlier pass removed from DelegatingCallback stand here too, their lines as in
 * the first commit, inside the members and branches that dispatch them: kotlin-reflect's property
 * visitor, Retrofit's call adapter and await callback, media3's video graph listener and Matroska
 * EBML processor, Crashlytics' settings parser, the consent SDK's providers (kinds 8 and 9) and the
 * transition overlay (kind 11).
 */
class DelegatingCallbackLibraryKinds(val target: Any?, val kind: Int) :
    F_2,
    xa.c_2,
    p_2,
    H_2,
    kotlin.reflect.jvm.internal.impl.descriptors.o_2,
    ec.ValueConsumer,
    retrofit2.f, retrofit2.g_2, m0_2 {

    /**
     * Chooses what to provide by kind. Kind 8 and kind 9 each build a fresh object from the
     * target's c field. Any other kind asks the target's own zza_2 and never returns null: a null
     * result becomes a NullPointerException with the message below.
     */
    override fun zza_2(): Any {
    return  when(kind){
            8->{
                // The c field is cast back to EffectTabBinding, so kind 8 expects the target's c
                // to hold another binding of the same type.
                com.google.android.gms.internal.consent_sdk.c_2(
                    (target as com.google.android.gms.internal.consent_sdk.EffectTabBinding).c as com.google.android.gms.internal.consent_sdk.EffectTabBinding
                )
            }
            // Kind 9 needs a G_2 whose c field is the Application; any other value in c fails the
            // cast.
            9->{
                k_2((target as G_2).c as Application)
            }
            else ->((target as xa.c_2).zza_2() as com.google.android.play.core.appupdate.d_2?)
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    }

    /**
     * A frame reaches the target's n.g only while the target's d flag is false; while d is true
     * each frame is dropped and nothing is queued for later.
     */
    override fun onPreviewFrame(previewData: L6.a_2) {
        val previewHelper = target as n7.g_2
        if (!previewHelper.d) {
            previewHelper.n.g(previewData)
        }
    }

    /**
     * Fixes kind 20 for a g0_2, which is the container that z and G cast target to when they build
     * property wrappers.
     */
    constructor(container: g0_2) : this(container, 20)

    /**
     * Kind 11 stores the group's overlay, not the group, so every later cast of target for this
     * kind sees the overlay object.
     */
    constructor(group: ViewGroup) : this(group.overlay, 11)

    /**
     * Sets the target's s flag before calling its c, so c already sees s as true.
     */
    override fun C() {
        (target as p0_2).s = true
        // target is a val, so the cast on the line above smart-casts it here and no second cast is
        // needed.
        target.c()
    }


    /**
     * For this descriptor type the visitor yields null; the s argument is ignored here and in
     * every other visit method.
     */
    override fun a(descriptor: D_2?, s: Any?): Any? {
        return null
    }

    /**
     * v, y and E all forward to z, so these three descriptor types get the same k0_2 wrapper.
     */
    override fun v(descriptor: T_2?, s: Any?): Any? {
        return z(descriptor, s)
    }

    override fun p(
        descriptor: c0_2?,
        s: Any?
    ): Any? {
        return null
    }

    override fun h(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.g_2?,
        s: Any?
    ): Any? {
        return null
    }

    override fun u(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.K_2?,
        s: Any?
    ): Any? {
        return null
    }

    override fun f(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.z_2?,
        s: Any?
    ): Any? {
        return null
    }

    override fun k(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.F_2?,
        s: Any?
    ): Any? {
        return null
    }

    override fun o(s: Any?, descriptor: I_2?): Any? {
        return null
    }

    override fun y(
        descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.m_2?,
        s: Any?
    ): Any? {
        return z(descriptor, s)
    }

    /**
     * Builds a k0_2 from the g0_2 container in target and the descriptor. A null descriptor is
     * passed through unchanged.
     */
    override fun z(descriptor: x_2?, s: Any?): Any? {
        return kotlin.reflect.jvm.internal.k0_2(target as g0_2, descriptor)
    }

    /**
     * Chooses the wrapper class from two inputs: how many of the descriptor's X and Y are non-null
     * (0, 1 or 2), and its J flag. For example, X set, Y null and J true give a count of 1, so
     * q0_2 is built; with J false, N0_2 is built.
     */
    override fun G(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.Q_2, s: Any?): Any? {
        val hasSetter = descriptor.X != null
        val hasGetter = descriptor.Y != null
        val parameterCount = (if(hasSetter) 1 else 0) + (if(hasGetter) 1 else 0)
        // The J flag picks the n0_2, q0_2, t0_2 family; otherwise the J0_2, N0_2, R0_2 family
        // below is used with the same counts.
        if (descriptor.J) {
            return when (parameterCount) {
                0 -> n0_2(target as g0_2, descriptor)
                1 -> q0_2(target as g0_2, descriptor)
                2 -> t0_2(target as g0_2, descriptor)
                else -> throw k1_2("Unsupported property: $descriptor")
            }
        }
        return when (parameterCount) {
            0 -> J0_2(target as g0_2, descriptor)
            1 -> N0_2(target as g0_2, descriptor)
            2 -> R0_2(target as g0_2, descriptor)
            else -> throw k1_2("Unsupported property: $descriptor")
        }
    }

    override fun E(descriptor: S_2?, s: Any?): Any? {
        return z(descriptor, s)
    }

    override fun I(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.l_2?, s: Any?): Any? {
        return null
    }

    /**
     * For this use the target itself is the Type, so the instance must be built with a
     * java.lang.reflect.Type as target.
     */
    override fun j(): Type {
        return target as Type
    }

    /**
     * Wraps the call in retrofit2.h, passes call.C a listener built on that wrapper with kind 21,
     * and returns the wrapper at once. Any result arrives later through that listener, not through
     * this return value.
     */
    override fun J(call: A_2): Any? {
        val cancellable = retrofit2.h(call)
        call.C(com.fenvaro.promotion.ads.helper.ItemSelectListener(cancellable, 21))
        return cancellable
    }

    /**
     * The scale change is posted to the target's f with execute, so this call returns before O_2
     * runs, possibly on another thread.
     */
    override fun l(scaleFactor: Float) {
       (target as p0_2).f.execute(O_2(this,scaleFactor))
    }

    override fun K() {
        (target as p0_2).f.execute(O_2(this))
    }

    override fun d(width: Int, height: Int) {
        (target as p0_2).f.execute(n7.e_2(width,this,height,1))
    }

    /**
     * The task gets both the target and the renderer; a null renderer is passed through as is.
     */
    override fun c(renderer: k0_2?) {
        val d = (target as p0_2)
        d.f.execute(n6.EncoderGlSetupTask(14,d,renderer))
    }

    /**
     * The target's v and w are updated on the calling thread before the task is queued. For
     * example, n(0) sets w to true and v to 0; a later n(500) sets v to 500 and leaves w true.
     */
    override fun n(currentPosition: Long) {
        if(currentPosition==0L){
            (target as p0_2).w=true
        }
        (target as p0_2).v = currentPosition
        (target as p0_2).f.execute(com.google.android.material.datepicker.g_2(this,currentPosition,2))
    }

    /**
     * Resumes the target with the result that be.b_2.g builds from t, wrapped through
     * pc.m_2.constructor_impl. The call argument is not read.
     */
    override fun r(call: retrofit2.d_2, t: Throwable) {
         (target as h).resumeWith(pc.m_2.constructor_impl(
             be.b_2.g(
                t
            )
        ))
    }

    /**
     * Resumes the target with the response q itself, which may be null; the call argument is not
     * read.
     */
    override fun F(call: retrofit2.d_2, q: Q_2?) {
        (target as h).resumeWith(pc.m_2.constructor_impl(q))
    }

    /**
     * getInt throws JSONException when settings_version is missing or not an int, so a bad object
     * fails before any transform is chosen. Version 3 picks w_2(5). Any other version logs the
     * message and picks MakeupBeautyItemsLoader(5). Both results are then run through i with the
     * target.
     */
    fun parseSettings(obj: JSONObject): db.a_2?{
        val settingsVersion = obj.getInt("settings_version")
        val f: db.c_2= when(settingsVersion){
            3->com.google.android.material.internal.w_2(5)
            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                    null
                )
                com.google.android.gms.internal.consent_sdk.MakeupBeautyItemsLoader(5)
            }
        }
        return f.i(target as M9.w_2,obj)
    }

    /**
     * Handles one unsigned-integer element by id. Ids that must hold one fixed value throw w_2 on
     * any other value. The rest store f, sometimes converted or mapped, in the builder or in the
     * current track u, which is the one the last id-174 start created. Unknown ids are ignored.
     */
    fun setElementValue(id: Int, f: Long) {
        val localBuilder = target as j8.c_2
        when (id){
            // Only 0 is accepted here; 20530, 17143 and 18408 accept only 1, 16980 only 3, and
            // 18401 only 5.
            20529 -> if (f != 0L) {
                throw w_2("ContentEncodingOrder " + f + " not supported")
            }
            20530 -> if (f != 1L) {
                throw w_2("ContentEncodingScope " + f + " not supported")
            }
            // f.toInt() keeps the low 32 bits, so a value above Int.MAX_VALUE is stored truncated.
            131 -> localBuilder.u.d = f.toInt()
            136 -> localBuilder.u.T = f == 1L
            // The value is stored after passing through the builder's g, not raw; ids 179 and 231
            // do the same.
            155 -> localBuilder.I = localBuilder.g(f)
            159 -> localBuilder.u.M = f.toInt()
            176 -> localBuilder.u.l = f.toInt()
            // C is a growable list: b is the count and c the backing array. When the array is full
            // it is doubled before the write. For example, with b = 4 and c.size = 4, c is copied
            // to length 8, g(f) goes to index 4, and b becomes 5.
            179 -> {
                val cueTimes: L8.h = localBuilder.C
                val timeUs: Long = localBuilder.g(f)
                val size: Int = cueTimes.b
                if (size == cueTimes.c.size) {
                    cueTimes.c = Arrays.copyOf(
                        cueTimes.c,
                        size * 2
                    )
                }
                val values: LongArray = cueTimes.c
                val index: Int = cueTimes.b
                cueTimes.b = index + 1
                values[index] = timeUs
            }
            186 -> localBuilder.u.m = f.toInt()
            215 -> localBuilder.u.c = f.toInt()
            231 -> localBuilder.B_3 = localBuilder.g(f)
            238 -> localBuilder.P = f.toInt()
            // E makes sure only the first id-241 value after each id-187 start is added to D;
            // onElementStart clears E on 187, and later values are ignored until then.
            241 -> if (!localBuilder.E) {
                localBuilder.E = true
                val positions: L8.h = localBuilder.D
                val position: Long = f
                val size: Int = positions.b
                if (size == positions.c.size) {
                    positions.c = Arrays.copyOf(
                        positions.c,
                        size * 2
                    )
                }
                val values: LongArray = positions.c
                val index: Int = positions.b
                positions.b = index + 1
                values[index] = position
            }
            // Set here and cleared by the id-160 start in onElementStart.
            251 -> localBuilder.Q = true
            16980 -> if (f != 3L) {
                throw w_2("ContentCompAlgo " + f + " not supported")
            }
            // Only versions 1 and 2 pass; 0 or 3 throws.
            17029 -> if (f < 1L || f > 2L) {
                throw w_2("DocTypeReadVersion " + f + " not supported")
            }
            17143 -> if (f != 1L) {
                throw w_2("EBMLReadVersion " + f + " not supported")
            }
            18401 -> if (f != 5L) {
                throw w_2("ContentEncAlgo " + f + " not supported")
            }
            18408 -> if (f != 1L) {
                throw w_2("AESSettingsCipherMode " + f + " not supported")
            }
            // The position is made absolute by adding q, the content position recorded at the
            // segment start (id 408125543). For example, q = 1000 and f = 50 give x = 1050.
            21420 -> localBuilder.x = localBuilder.q + f
            // Maps the file's values to the track's own codes: 0→0, 1→2, 3→1, 15→3. Any other
            // value leaves v unchanged.
            21432 -> when (f.toInt()){
                0 -> localBuilder.u.v = 0
                1 -> localBuilder.u.v = 2
                3 -> localBuilder.u.v = 1
                15 -> localBuilder.u.v = 3
            }
            21680 -> localBuilder.u.n = f.toInt()
            21682 -> localBuilder.u.p = f.toInt()
            21690 -> localBuilder.u.o = f.toInt()
            21930 -> localBuilder.u.S = f == 1L
            21998 -> localBuilder.u.f = f.toInt()
            22186 -> localBuilder.u.P = f
            22203 -> localBuilder.u.Q = f
            25188 -> localBuilder.u.N = f.toInt()
            // Values 0 to 3 are copied as is; any other value leaves q unchanged.
            30321 -> when (f.toInt()){
                0 -> localBuilder.u.q = 0
                1 -> localBuilder.u.q = 1
                2 -> localBuilder.u.q = 2
                3 -> localBuilder.u.q = 3
            }
            2352003 -> localBuilder.u.e = f.toInt()
            // Stored raw, with no conversion through g.
            2807729 -> localBuilder.r = f
            // Values 1 and 2 are swapped (1→2, 2→1); other values leave z unchanged.
            21945 -> when (f.toInt()){
                1 -> localBuilder.u.z = 2
                2 -> localBuilder.u.z = 1
            }
            // Maps 1, 6 and 7 to 3, 16 to 6 and 18 to 7; other values leave y unchanged.
            21946 -> when (f.toInt()){
                1, 6, 7 -> localBuilder.u.y = 3
                16 -> localBuilder.u.y = 6
                18 -> localBuilder.u.y = 7
            }
            // w becomes true even when f matches none of the cases below and x keeps its old
            // value.
            21947 -> {
                localBuilder.u.w = true
                when (f.toInt()){
                    1 -> localBuilder.u.x = 1
                    9 -> localBuilder.u.x = 6
                    4, 5, 6, 7 -> localBuilder.u.x = 2
                }
            }
            21948 -> localBuilder.u.A = f.toInt()
            21949 -> localBuilder.u.B = f.toInt()
        }
    }

    /**
     * Handles one binary element by id. For ids 161 and 163, the extractor's G records the stage
     * reached: 0 means the block header is unread, 1 means the track is known, and 2 means the
     * sizes are set and samples are being written. Other listed ids read their bytes into fields;
     * any unlisted id throws w_2.
     */
    fun onBinaryElement(id: Int, contentSize: Int, input: f8.f) {
        val extractor = target as j8.c_2
        val tracks: SparseArray<*> = extractor.c
        when (id) {
            161, 163 -> {
                // Block or SimpleBlock: the header and lacing are parsed once, then the samples are written
                val scratch = extractor.g
                // At stage 0 the varint result goes into M, used next as the track key. The
                // reader's c goes into N, which every later size calculation subtracts from
                // contentSize.
                if (extractor.G == 0) {
                    val varintReader = extractor.b
                    extractor.M = varintReader.c(input, false, true, 8).toInt()
                    extractor.N = varintReader.c
                    extractor.I = -9223372036854775807L
                    extractor.G = 1
                    scratch.u()
                }
                // If no track has key M, the remaining contentSize - N bytes go to input.h and G
                // returns to 0, so the next block starts at the header again.
                val track = tracks.get(extractor.M) as j8.b_2?
                if (track == null) {
                    input.h(contentSize - extractor.N)
                    extractor.G = 0
                    return
                }
                if (extractor.G == 1) {
                    var headerSize = 4
                    extractor.d(input, 3)
                    // The lacing type comes from bits 1 and 2 of the third header byte. For
                    // example, 0x02 gives 1 (Xiph), 0x04 gives 2 (fixed) and 0x06 gives 3 (EBML).
                    val lacing = (scratch.c[2].toInt() and 6) shr 1
                    // With no lacing there is one sample, and it takes everything after the three
                    // header bytes: contentSize - N - 3.
                    if (lacing == 0) {
                        extractor.K = 1
                        var sizes: IntArray? = extractor.L
                        if (sizes == null) {
                            sizes = IntArray(1)
                        } else if (sizes.size < 1) {
                            sizes = IntArray(Math.max(sizes.size * 2, 1))
                        }
                        extractor.L = sizes
                        sizes[0] = contentSize - extractor.N - 3
                    } else {
                        extractor.d(input, 4)
                        // The fourth byte holds the sample count minus one, so 0x02 means 3
                        // samples. L is reused, and when it is too short it grows to the larger of
                        // twice its size and the count.
                        val sampleCount = (scratch.c[3].toInt() and 0xff) + 1
                        extractor.K = sampleCount
                        var sizes: IntArray? = extractor.L
                        if (sizes == null) {
                            sizes = IntArray(sampleCount)
                        } else if (sizes.size < sampleCount) {
                            sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                        }
                        extractor.L = sizes
                        when (lacing) {
                            2 -> {
                                // Fixed-size lacing
                                val totalSize = contentSize - extractor.N - 4
                                val count = extractor.K
                                // Integer division splits the bytes evenly. For example, 300 bytes
                                // over 3 samples gives 100 each; with 301 bytes the extra byte is
                                // not given to any sample.
                                Arrays.fill(sizes, 0, count, totalSize / count)
                            }
                            1 -> {
                                // Xiph lacing: each size is a run of 0xFF bytes ended by a smaller byte
                                var totalSamplesSize = 0
                                var sampleIndex = 0
                                // headerSize tracks how many bytes are read so far. Each of the
                                // first K - 1 sizes adds bytes until one is below 255; for
                                // example, FF FF 10 gives 255 + 255 + 16 = 526. The last sample
                                // takes whatever remains.
                                while (sampleIndex < extractor.K - 1) {
                                    sizes[sampleIndex] = 0
                                    var byteValue: Int
                                    do {
                                        headerSize++
                                        extractor.d(input, headerSize)
                                        byteValue = scratch.c[headerSize - 1].toInt() and 0xff
                                        sizes[sampleIndex] += byteValue
                                    } while (byteValue == 255)
                                    totalSamplesSize += sizes[sampleIndex]
                                    sampleIndex++
                                }
                                sizes[extractor.K - 1] = contentSize - extractor.N - headerSize - totalSamplesSize
                            }
                            3 -> {
                                // EBML lacing: the first size is a varint, the others are signed differences
                                var totalSamplesSize = 0
                                var sampleIndex = 0
                                // The position of the first set bit in the leading byte gives
                                // bitIndex, the number of extra bytes that follow. The value is
                                // the leading byte without that bit, followed by those bytes.
                                // Every size after the first is a signed difference from the
                                // previous size, centred by subtracting 2^(7·bitIndex+6) − 1.
                                while (sampleIndex < extractor.K - 1) {
                                    sizes[sampleIndex] = 0
                                    var readPosition = headerSize + 1
                                    extractor.d(input, readPosition)
                                    // A zero leading byte has no set bit, so no length can be read
                                    // from it.
                                    if (scratch.c[headerSize].toInt() == 0) {
                                        throw w_2("No valid varint length mask found")
                                    }
                                    var readValue = 0L
                                    var nextHeaderSize = readPosition
                                    for (bitIndex in 0 until 8) {
                                        val lengthMask = 1 shl (7 - bitIndex)
                                        if ((scratch.c[headerSize].toInt() and lengthMask) != 0) {
                                            val readEnd = readPosition + bitIndex
                                            extractor.d(input, readEnd)
                                            readValue = (scratch.c[headerSize].toInt() and 0xff and lengthMask.inv()).toLong()
                                            while (readPosition < readEnd) {
                                                readValue = (readValue shl 8) or (scratch.c[readPosition].toInt() and 0xff).toLong()
                                                readPosition++
                                            }
                                            if (sampleIndex > 0) {
                                                // For example, a later one-byte 0xBF gives 63 − 63 =
                                                // 0, the same size as the previous sample, and 0x81
                                                // gives 1 − 63 = −62.
                                                readValue -= (1L shl (bitIndex * 7 + 6)) - 1L
                                            }
                                            nextHeaderSize = readEnd
                                            break
                                        }
                                    }
                                    headerSize = nextHeaderSize
                                    // Checked before toInt, because a long varint can exceed the
                                    // int range.
                                    if (readValue < Int.MIN_VALUE || readValue > Int.MAX_VALUE) {
                                        throw w_2("EBML lacing sample size out of range.")
                                    }
                                    var sampleSize = readValue.toInt()
                                    if (sampleIndex != 0) {
                                        sampleSize += sizes[sampleIndex - 1]
                                    }
                                    sizes[sampleIndex] = sampleSize
                                    totalSamplesSize += sampleSize
                                    sampleIndex++
                                }
                                sizes[extractor.K - 1] = contentSize - extractor.N - headerSize - totalSamplesSize
                            }
                            else -> throw w_2(
                                com.google.android.gms.internal.play_billing.CommonHelpers.h(lacing, "Unexpected lacing value: ")
                            )
                        }
                    }
                    // Byte 0 is not masked, so the timecode is signed. For example, FF FE gives
                    // −2. The block time H is g of this value plus B_3, the value set by id 231.
                    val timecode = (scratch.c[0].toInt() shl 8) or (scratch.c[1].toInt() and 0xff)
                    val clusterTimecode = extractor.B_3
                    extractor.H = extractor.g(timecode.toLong()) + clusterTimecode
                    val flags = scratch.c[2].toInt()
                    // The sample is a keyframe when the track's d is 2, or when a SimpleBlock (id
                    // 163) has flag bit 0x80 set. The invisible bit 8 adds Int.MIN_VALUE to the
                    // flags in O.
                    val isKeyframe = track.d == 2 || (id == 163 && (flags and 0x80) == 0x80)
                    val isInvisible = (flags and 8) == 8
                    extractor.O = (if (isKeyframe) 1 else 0) or (if (isInvisible) Int.MIN_VALUE else 0)
                    // G and J are stored on the extractor, so a repeated call skips the header and
                    // carries on from sample J.
                    extractor.G = 2
                    extractor.J = 0
                }
                // For id 163 each sample is written and passed to b with time H + J·e/1000; for
                // example, H = 1000, e = 20000 and J = 2 give 1040. G then returns to 0. For id
                // 161, L's sizes are replaced by j's results, G stays 2, and b is not called here.
                if (id == 163) {
                    while (extractor.J < extractor.K) {
                        val sampleSize = extractor.j(input, track, extractor.L[extractor.J])
                        extractor.b(track, extractor.H + extractor.J * track.e / 1000, extractor.O, sampleSize, 0)
                        extractor.J++
                    }
                    extractor.G = 0
                } else {
                    while (extractor.J < extractor.K) {
                        val sizes = extractor.L
                        val index = extractor.J
                        sizes[index] = extractor.j(input, track, sizes[index])
                        extractor.J++
                    }
                }
            }
            // This data is accepted only after a block header has reached stage 2. It is read into
            // n only when P is 4 and the current track's b is V_VP9; otherwise the bytes go to
            // input.h.
            165 -> if (extractor.G == 2) {
                val track = tracks.get(extractor.M) as j8.b_2?
                if (extractor.P == 4 && "V_VP9" == track!!.b) {
                    val additionalData = extractor.n
                    additionalData.v(contentSize)
                    input.g(additionalData.c, 0, contentSize, false)
                } else {
                    input.h(contentSize)
                }
            }
            16981 -> {
                val data = ByteArray(contentSize)
                extractor.u.h = data
                input.g(data, 0, contentSize, false)
            }
            18402 -> {
                val data = ByteArray(contentSize)
                input.g(data, 0, contentSize, false)
                // The bytes are read first and then wrapped with fixed arguments 1, 0 and 0.
                extractor.u.i = f8.p_2(1, data, 0, 0)
            }
            // Zeroing the buffer and right-aligning the bytes in its four slots makes a short id
            // read with leading zeros. For example, bytes 1F 43 become 00 00 1F 43 before y(0) and
            // o().
            21419 -> {
                val idBytes = extractor.i
                Arrays.fill(idBytes.c, 0.toByte())
                input.g(idBytes.c, 4 - contentSize, contentSize, false)
                idBytes.y(0)
                extractor.w = idBytes.o().toInt()
            }
            25506 -> {
                val data = ByteArray(contentSize)
                extractor.u.j = data
                input.g(data, 0, contentSize, false)
            }
            30322 -> {
                val data = ByteArray(contentSize)
                extractor.u.u = data
                input.g(data, 0, contentSize, false)
            }
            else -> throw w_2(com.google.android.gms.internal.play_billing.CommonHelpers.h(id, "Unexpected id: "))
        }
    }


    /**
     * Handles the start of an element by id. It resets or creates the builder state that the value
     * and binary handlers later fill in, and ignores any id not listed.
     */
    fun onElementStart(id: Int, contentPosition: Long, contentSize: Long) {
        val localBuilder = target as j8.c_2

        when (id){
            160 -> localBuilder.Q = false
            174 -> {
                // Each id-174 start replaces u with a fresh track holding these defaults, so
                // values read before the next 174 land on this track.
                val b = j8.b_2()
                b.l = -1
                b.m = -1
                b.n = -1
                b.o = -1
                b.p = 0
                b.q = -1
                b.r = 0.0f
                b.s = 0.0f
                b.t = 0.0f
                b.u = null
                b.v = -1
                b.w = false
                b.x = -1
                b.y = -1
                b.z = -1
                b.A = 1000
                b.B = 200
                b.C = -1.0f
                b.D = -1.0f
                b.E = -1.0f
                b.F = -1.0f
                b.G = -1.0f
                b.H = -1.0f
                b.I = -1.0f
                b.J = -1.0f
                b.K = -1.0f
                b.L = -1.0f
                b.M = 1
                b.N = -1
                b.O = 8000
                b.P = 0L
                b.Q = 0L
                b.T = true
                b.U = "eng"
                localBuilder.u = b
            }
            187 -> localBuilder.E = false
            19899 -> {
                // Both are reset to −1, so a value from an earlier entry is not reused when this
                // entry leaves one out.
                localBuilder.w = -1
                localBuilder.x = -1L
            }
            20533 -> localBuilder.u.g = true
            21968 -> localBuilder.u.w = true
            // The first segment's content position and size are recorded. A second segment at a
            // different position throws, while seeing the same position again is accepted.
            408125543 -> {
                if(localBuilder.q != -1L && localBuilder.q != contentPosition){
                    throw w_2("Multiple Segment elements not supported")
                }
                localBuilder.q = contentPosition
                localBuilder.p = contentSize
            }
            // C and D are replaced with empty lists, so appends by ids 179 and 241 start from zero
            // for this section.
            475249515 -> {
                localBuilder.C = L8.h(0, 0.toByte())
                localBuilder.D = L8.h(0, 0.toByte())
            }
            // Runs at most once, guarded by v. Unless d is true and z is set, it passes f8.j_2(t)
            // to a0.x and sets v. Otherwise it only sets y and leaves v false, so a later start of
            // the same id checks again.
            524531317 -> if(!localBuilder.v){
                if (!localBuilder.d || localBuilder.z == -1L) {
                    localBuilder.a0.x(f8.j_2(localBuilder.t))
                    localBuilder.v = true
                } else {
                    localBuilder.y = true
                }
            }
        }

    }
}
