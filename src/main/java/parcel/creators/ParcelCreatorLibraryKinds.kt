/*
 * Picks by the kind given at construction which library type to rebuild from a parcel and which
 * typed array to allocate. Kinds 0 to 3 and 6 walk a safe-parcel object: validateObjectHeader
 * returns the object's end offset, each loop step reads one field header and dispatches on its id,
 * and ensureAtEnd checks the position before the constructor runs. Kinds 4 and 5 hand the parcel
 * to ExoPlayer's own constructors. Any other kind throws IllegalArgumentException in both methods,
 * and the nested kinds read each other's layouts (1 holds 2, 2 holds 0, 3 holds 1).
 */
package parcel.creators

import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.gms.common.server.response.FastJsonResponse
import com.google.android.gms.common.server.response.SafeParcelResponse
import com.google.android.gms.common.server.response.zal
import com.google.android.gms.common.server.response.zam
import com.google.android.gms.common.server.response.zan
import com.google.android.gms.common.stats.WakeLockEvent
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * The library copies that the minifier merged into ParcelCreator: the creators of Play services'
 * WakeLockEvent and server-response fields (SafeParcelResponse, zal, zan, zam; kinds 0 to 3 and 6)
 * and of ExoPlayer's TrackGroup and TrackGroupArray (kinds 4 and 5). Nothing in the tree constructs
 * these kinds (StickerCategory's creator is kind 7); they call the library's package-private
 * constructors, so this file stays out of the build.
 */
class ParcelCreatorLibraryKinds(val kind: Int) : Parcelable.Creator<Any> {

    // The field id of each header is its low 16 bits.
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        
        // A field absent from the parcel keeps its default here (0, 0L, 0f, false or null), so a
        // writer that leaves out field 18 yields false for it.
        6 -> {
            val end6 = SafeParcelReader.validateObjectHeader(parcel)
            var wakeLockEvent6 = 0
            var timeMilliSec6 = 0L
            var intField6 = 0
            var strField6: String? = null
            var intField66 = 0
            var intListField6: ArrayList<String>? = null
            var strField66 = null as String?
            var nullableLon6 = 0L
            var stringField6 = null as String?
            var intField666 = 0
            var strField666 = null as String?
            var floatField6 = 0.0f
            var nullableLon66 = 0L
            var nullableStr666: String? = null
            var nullableBool6 = false
            // The loop stops at end6, the end of this object, not at the parcel's data size, so
            // data written after a nested WakeLockEvent is left for the caller to read.
            while (parcel.dataPosition() < end6) {
                val pos6 = parcel.readInt()
                // Ids 3, 7 and 9 have no case, so like any unknown id they go to skipUnknownField,
                // which jumps over the field's size-prefixed body.
                when (pos6 and 0xffff) {
                    1 -> wakeLockEvent6 = SafeParcelReader.readInt(parcel, pos6)
                    2 -> timeMilliSec6 = SafeParcelReader.readLong(parcel, pos6)
                    4 -> strField6 = SafeParcelReader.createString(parcel, pos6)
                    5 -> intField66 = SafeParcelReader.readInt(parcel, pos6)
                    6 -> intListField6 = SafeParcelReader.createStringList(parcel, pos6)
                    8 -> nullableLon6 = SafeParcelReader.readLong(parcel, pos6)
                    10 -> strField66 = SafeParcelReader.createString(parcel, pos6)
                    11 -> intField6 = SafeParcelReader.readInt(parcel, pos6)
                    12 -> stringField6 = SafeParcelReader.createString(parcel, pos6)
                    13 -> strField666 = SafeParcelReader.createString(parcel, pos6)
                    14 -> intField666 = SafeParcelReader.readInt(parcel, pos6)
                    15 -> floatField6 = SafeParcelReader.readFloat(parcel, pos6)
                    16 -> nullableLon66 = SafeParcelReader.readLong(parcel, pos6)
                    17 -> nullableStr666 = SafeParcelReader.createString(parcel, pos6)
                    18 -> nullableBool6 = SafeParcelReader.readBoolean(parcel, pos6)
                    else -> SafeParcelReader.skipUnknownField(parcel, pos6)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end6)
            // The arguments follow the constructor's order, not the field-id order: field 11's
            // value is the third argument, field 12's the seventh and field 10's the tenth.
            WakeLockEvent(wakeLockEvent6, timeMilliSec6, intField6, strField6, intField66, intListField6, stringField6, nullableLon6, intField666, strField66, strField666, floatField6, nullableLon66, nullableStr666, nullableBool6)
        }
        // No header walk for these two kinds: the library constructors read straight from the
        // parcel's current position.
        5 -> TrackGroupArray(parcel)
        4 -> TrackGroup(parcel)
        3 -> {
            val end3 = SafeParcelReader.validateObjectHeader(parcel)
            var saferspar3 = 0
            var saferspar33 = null as Parcel?
            var saferspar333 = null as zan?
            while (parcel.dataPosition() < end3) {
                val pos3 = parcel.readInt()
                when (pos3 and 0xffff) {
                    1 -> saferspar3 = SafeParcelReader.readInt(parcel, pos3)
                    // Field 2 is raw parcel bytes: readSize gives their length and appendFrom
                    // copies them into a fresh Parcel. setDataPosition then moves the reader past
                    // them, so with 24 bytes at position 100 the next header is read at 124.
                    2 -> {
                        val readSize3 = SafeParcelReader.readSize(parcel, pos3)
                        val dataPosition3 = parcel.dataPosition()
                        // A zero size leaves the field null rather than giving an empty Parcel.
                        if (readSize3 != 0) {
                            val newParcel3 = Parcel.obtain()
                            saferspar33 = newParcel3
                            newParcel3.appendFrom(parcel, dataPosition3, readSize3)
                            parcel.setDataPosition(dataPosition3 + readSize3)
                        } else saferspar33 = null
                    }
                    // The nested object is read with zan.CREATOR, which is the kind 1 layout
                    // below.
                    3 -> saferspar333 = SafeParcelReader.createParcelable(parcel, pos3, zan.CREATOR)
                    else -> SafeParcelReader.skipUnknownField(parcel, pos3)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end3)
            SafeParcelResponse(saferspar3, saferspar33, saferspar333)
        }
        2 -> {
            val end2 = SafeParcelReader.validateObjectHeader(parcel)
            var saferspar2 = 0
            var saferspar22 = null as String?
            var saferspar222: ArrayList<zam>? = null
            while (parcel.dataPosition() < end2) {
                val pos2 = parcel.readInt()
                when (pos2 and 0xffff) {
                    1 -> saferspar2 = SafeParcelReader.readInt(parcel, pos2)
                    2 -> saferspar22 = SafeParcelReader.createString(parcel, pos2)
                    // Each list element is read with zam.CREATOR, the kind 0 layout.
                    3 -> saferspar222 = SafeParcelReader.createTypedList(parcel, pos2, zam.CREATOR)
                    else -> SafeParcelReader.skipUnknownField(parcel, pos2)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end2)
            zal(saferspar2, saferspar22, saferspar222)
        }
        1 -> {
            val end1 = SafeParcelReader.validateObjectHeader(parcel)
            var saferspar1: ArrayList<zal>? = null
            var saferspar11 = 0
            var saferspar111: String? = null
            while (parcel.dataPosition() < end1) {
                val pos1 = parcel.readInt()
                when (pos1 and 0xffff) {
                    1 -> saferspar11 = SafeParcelReader.readInt(parcel, pos1)
                    // Each list element is read with zal.CREATOR, the kind 2 layout.
                    2 -> saferspar1 = SafeParcelReader.createTypedList(parcel, pos1, zal.CREATOR)
                    3 -> saferspar111 = SafeParcelReader.createString(parcel, pos1)
                    else -> SafeParcelReader.skipUnknownField(parcel, pos1)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end1)
            // The list from field 2 is the constructor's last argument, after the int from field 1
            // and the string from field 3.
            zan(saferspar11, saferspar111, saferspar1)
        }
        0 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var saferspar = 0
            var saferspar00 = null as String?
            var saferspar000 = null as FastJsonResponse.Field<*, *>?
            while (parcel.dataPosition() < end) {
                val pos = parcel.readInt()
                when (pos and 0xffff) {
                    1 -> saferspar = SafeParcelReader.readInt(parcel, pos)
                    2 -> saferspar00 = SafeParcelReader.createString(parcel, pos)
                    // The nested field object is read with FastJsonResponse.Field's own CREATOR.
                    3 -> saferspar000 = SafeParcelReader.createParcelable(parcel, pos, FastJsonResponse.Field.CREATOR)
                    else -> SafeParcelReader.skipUnknownField(parcel, pos)
                }
            }
            // ensureAtEnd throws when the reader did not stop exactly at end, for example when a
            // field's size ran past the object.
            SafeParcelReader.ensureAtEnd(parcel, end)
            zam(saferspar, saferspar00, saferspar000)
        }
        else -> throw IllegalArgumentException()
    }

    /**
     * Each kind's typed array is cast unchecked to Array<Any?>; the element type matches the class
     * that createFromParcel builds for that kind, so newArray(3) on kind 5 gives three null
     * TrackGroupArray slots.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        6 -> arrayOfNulls<WakeLockEvent>(size)
        5 -> arrayOfNulls<TrackGroupArray>(size)
        4 -> arrayOfNulls<TrackGroup>(size)
        3 -> arrayOfNulls<SafeParcelResponse>(size)
        2 -> arrayOfNulls<zal>(size)
        1 -> arrayOfNulls<zan>(size)
        0 -> arrayOfNulls<zam>(size)
        else -> throw IllegalArgumentException()
    } as Array<Any?>
}
