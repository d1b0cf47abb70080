/*
 * A single click listener whose kind, fixed at construction, chooses which branch runs and how
 * target is cast; a kind outside 3 to 11 does nothing. Kinds 3 to 6 act on date-picker and
 * text-field helpers, and kinds 7 to 11 on player-control objects. The two track branches (8 and
 * 10) change the player's parameters only when it reports command 29.
 */
package com.faceunity.fu_ui.view.sticker

import android.text.method.PasswordTransformationMethod
import androidx.media3.ui.PlayerControlView
import player.CommandPlayer
import playercontrols.ControlAnimator
import playercontrols.SettingViewHolder
import playercontrols.TrackAdapter
import trackparams.TrackParameters
import trackparams.TrackParametersBuilder

/**
 * The library copies that the minifier merged into the sticker ClickDispatcher: kinds 3 to 11,
 * Material's date picker and text-field end icons and media3's player controls.
 * Nothing in the tree constructs ClickDispatcher with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in ClickDispatcher.
 */
class ClickDispatcherLibraryKinds(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // g1 flips to 1 from any value other than 1, and back to 0 from 1; t1's enabled state
            // is set from b1().S() before r1 toggles.
            3 -> {
                val picker = target as com.google.android.material.datepicker.v_2
                picker.t1.setEnabled(picker.b1().S())
                picker.r1.toggle()
                picker.g1 = if (picker.g1 != 1) 1 else 0
                picker.f1(picker.r1)
                picker.e1()
            }
            4 -> {
                // Clears the text and calls q only when field i holds an edit text.
                val endIcon = target as com.google.android.material.textfield.c_2
                val editText = endIcon.i
                if (editText != null) {
                    editText.text?.clear()
                    endIcon.q()
                }
            }
            5 -> (target as com.google.android.material.textfield.h).u()
            // Password masking goes off; any other method, null included, becomes masking. The
            // selection end read before the swap is restored afterwards unless it is negative.
            6 -> {
                val delegate = target as com.google.android.material.textfield.q_2
                val editText = delegate.f
                if (editText != null) {
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.f
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            7 -> {
                // Passes the inverse of N0 to k.
                val playerView = target as PlayerControlView
                playerView.k(!playerView.N0)
            }
            8 -> {
                // Copies the current parameters, clears type-1 overrides and disables type 1,
                // applies them, writes a resource string into subtexts[1], then dismisses N.
                val playerView = (target as TrackAdapter).controlView
                val player = playerView.M0
                // 29: track selection parameters command
                if (player != null && (player as CommandPlayer).hasCommand(29)) {
                    val parameters = (playerView.M0 as androidx.media3.exoplayer.B_2).z1()
                    val currentPlayer = playerView.M0
                    val builder = TrackParametersBuilder(parameters)
                    builder.clearTypeOverrides(1)
                    builder.disableType(1)
                    val newParameters = TrackParameters(builder)
                    (currentPlayer as androidx.media3.exoplayer.B_2).N1(newParameters)
                    val string = playerView.resources.getString(2131952315)
                    (playerView.I.subtexts as Array<String>)[1] = string
                    playerView.N.dismiss()
                }
            }
            // Position 0 opens J_3 and 1 opens L at anchor f0, which must be non-null or !!
            // throws; any other position dismisses N.
            9 -> {
                val holder = target as SettingViewHolder
                val position = holder.f()
                val playerView = holder.playerView
                val anchor = playerView.f0
                if (position == 0) {
                    playerView.d(playerView.J_3, anchor!!)
                } else if (position == 1) {
                    playerView.d(playerView.L, anchor!!)
                } else {
                    playerView.N.dismiss()
                }
            }
            // Clears type-3 overrides, sets ignoredTypes to -3, empties the language list and
            // turns selectUndetermined off before applying.
            10 -> {
                val playerView = (target as TrackAdapter).controlView
                val player = playerView.M0
                if (player != null && (player as CommandPlayer).hasCommand(29)) {
                    val parameters = (playerView.M0 as androidx.media3.exoplayer.B_2).z1()
                    val currentPlayer = playerView.M0
                    val builder = TrackParametersBuilder(parameters)
                    builder.clearTypeOverrides(3)
                    builder.ignoredTypes = -3
                    builder.setLanguages(arrayOf())
                    builder.selectUndetermined = false
                    val newParameters = TrackParameters(builder)
                    (currentPlayer as androidx.media3.exoplayer.B_2).N1(newParameters)
                    playerView.N.dismiss()
                }
            }
            // Everything is cancelled first, so at most one animator runs afterwards; a view with
            // neither id just stops both, and a null view throws.
            11 -> {
                val animator = target as ControlAnimator
                animator.cancelAll()
                if (view!!.id == 2131363023) {
                    animator.firstAnimator.start()
                } else if (view.id == 2131363022) {
                    animator.secondAnimator.start()
                }
            }
        }
    }
}
