/*
 * Implements a press-and-hold compare button: while the finger is down the effect is switched off,
 * and on release or cancel it is switched back on, with the button's pressed look kept in step.
 * Index 0 drives the photo editor's makeup engine through setBeautyMode, and any other index flips
 * VideoEditFragment.isEffectEnabled and then calls refreshEffect.
 */
package com.fenvaro.camera.makeup.cam.editor

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import databinding.EditorBinding
import databinding.FilterEditorBinding

/**
 * Index 0 requires an EditorFragment with an EditorBinding. Any other index requires a
 * VideoEditFragment with a FilterEditorBinding. A mismatch throws ClassCastException.
 */
class ButtonTouchListener(
    val fragment: Fragment,
    val binding: Any,
    val index: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The index is fixed per listener, so the casts below fail on the first touch if the
        // fragment or binding does not match the expected pair.
        when (index) {
            0 -> {
                val action = event.action
                val editorFragment = fragment as EditorFragment
                with(binding as EditorBinding) {
                    when (action) {
                        // Pressing turns beauty mode off so the unprocessed photo shows, and the
                        // button is drawn as pressed for as long as the finger stays down.
                        MotionEvent.ACTION_DOWN -> editorFragment.photoController.photoPresenter.makeupEngine.setBeautyMode(false).also {
                            touchButton.isPressed = true
                        }

                        // CANCEL is handled like UP so the effect is restored even when the
                        // gesture ends without a normal release.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> editorFragment.photoController.photoPresenter.makeupEngine.setBeautyMode(true).also {
                            touchButton.isPressed = false
                        }
                    }
                }
            }

            else -> {
                val action = event.action
                val videoFragment = fragment as VideoEditFragment
                with(binding as FilterEditorBinding) {
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            videoFragment.isEffectEnabled = false
                            // The flag is set before refreshEffect so the refresh sees the new
                            // value.
                            videoFragment.refreshEffect()
                            btnCompare.isPressed = true
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            videoFragment.isEffectEnabled = true
                            videoFragment.refreshEffect()
                            btnCompare.isPressed = false
                        }
                    }
                }
            }
        }
        // Returning true consumes every event, so the view's own onTouchEvent never runs and the
        // pressed state is set only by this listener.
        return true
    }
}
