package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.view.View
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.B_2

/**
 * The library copies the minifier merged into DialogClickListener: media3 PlayerControlView's
 * track-selection click (every kind but 0 and 1). Nothing constructs these kinds; they read the
 * library's private members, so the file stays out of the build.
 */
class DialogClickListenerLibraryKinds(
    @JvmField val dialog: Any,
    @JvmField val context: Any,
    @JvmField val lifecycleOwner: Any,
    @JvmField val listener: Any,
    @JvmField val type: Int
) {
    fun onClick(v: View?) {
        when (type) {
            else -> {
                // Applies the chosen track as a selection override on the player.
                val adapter = dialog as u1.g_2
                val player = context as H.n_2
                // When O0(29) is false, nothing is applied and the dialog is left open.
                if (player.O0(29)) {
                    val exoPlayer = player as B_2
                    val parametersBuilder = E0.k_2(exoPlayer.z1())
                    val track = listener as u1.n_2
                    // The override covers only the single track index track.b within the group
                    // from lifecycleOwner.
                    val trackOverride = TrackSelectionOverride(lifecycleOwner as TrackGroup, track.b)
                    val trackGroup = trackOverride.mediaTrackGroup
                    parametersBuilder.a(trackGroup.type)
                    parametersBuilder.t.put(trackGroup, trackOverride)
                    parametersBuilder.d(track.a.b.c)
                    exoPlayer.N1(E0.l_2(parametersBuilder))
                    val trackName = track.c
                    // Only when adapter.I is 0 is the track name written into slot 1 of the array;
                    // other values leave the labels unchanged.
                    when (adapter.I) {
                        0 -> {
                            (adapter.J.I.I as Array<String>)[1] = trackName
                        }
                        else -> {}
                    }
                    // The dialog closes only after the new parameters have been passed to N1.
                    adapter.H.N.dismiss()
                }
            }
        }
    }
}
