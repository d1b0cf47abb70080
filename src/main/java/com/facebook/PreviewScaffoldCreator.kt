/*
 * Rebuilds the camera's preview layout values from a parcel, choosing the constructor by the kind
 * passed in. Each field comes from readInt, and a boolean counts as true when its int is nonzero.
 * Kind 7 reads its own ints and flags and then a nested menu value through the same reader. An
 * unknown kind makes both methods throw.
 */
package com.facebook

import android.os.Parcel
import android.os.Parcelable
import com.faceunity.fu_ui.view.PreviewMenuScaffold
import com.faceunity.fu_ui.view.PreviewScaffold

/**
 * Parcel creator shared by the camera's preview layout values: kind 6 reads a PreviewMenuScaffold,
 * kind 7 a PreviewScaffold, each in the order its writeToParcel writes the ints.
 */
@Suppress("UNCHECKED_CAST")
class PreviewScaffoldCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(source: Parcel): T {
        val value: Any = when (kind) {
            // Six ints are consumed: four plain values, then two flags.
            6 -> readMenuScaffold(source)
            // Eight ints, then five flags, then the nested menu value. This order must match
            // writeToParcel, or every later field reads shifted data.
            7 -> PreviewScaffold(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                readMenuScaffold(source),
            )
            else -> throw IllegalArgumentException("unknown parcel kind $kind")
        }
        // The cast is unchecked, so T must be the class that kind selects. A mismatch only shows
        // where the caller uses the value.
        return value as T
    }

    override fun newArray(size: Int): Array<T> {
        val array: Array<*> = when (kind) {
            6 -> arrayOfNulls<PreviewMenuScaffold>(size)
            7 -> arrayOfNulls<PreviewScaffold>(size)
            else -> throw IllegalArgumentException("unknown parcel kind $kind")
        }
        // The array's element class follows kind, and its slots start as null.
        return array as Array<T>
    }

    /**
     * Both kinds use this reader: four ints, then two ints read as flags.
     */
    private fun readMenuScaffold(source: Parcel) = PreviewMenuScaffold(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt() != 0,
        source.readInt() != 0,
    )
}
