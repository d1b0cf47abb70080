/*
 * Runs one countdown tick. Each tick re-enables the shutter, increments the shared counter and
 * shows "n/total". It either stops recording or schedules a new tick that shares the same counter;
 * with total 3 it shows 1/3, 2/3 and 3/3, then stops.
 */
package com.faceunity.fu_ui.view

import android.view.View
import kotlin.jvm.internal.Ref

class CountdownTick(val fragment: CameraFragment, val counter: Ref.IntRef, val total: Int, val index: Int) :
    () -> Unit {

    override fun invoke() {
        val fragment = this.fragment
        fragment.fuCameraPresenter.shutterEnabled = true
        counter.element++
        fragment.binding.countdownView.visibility = View.VISIBLE
        val text = "${counter.element}/$total"
        fragment.binding.countdownText.text = text
        if (counter.element >= total) {
            fragment.bottomController?.stopRecording()
        } else {
            fragment.binding.countdownHandler.startCountdown(index, false, CountdownTick(fragment, counter, total, index))
        }
    }
}
