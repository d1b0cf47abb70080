package com.google.android.material.datepicker

import android.view.View
import functions.ActionCallback
import media.adapter.BaseMediaAdapter

/**
 * Runs one action on x, chosen by c: 7 runs a provider (a sticker list's commit), 16 rebinds every
 * row of a media list once its diff is committed, 9 releases a stopped video encoder's GL side (as
 * SwitchRunnable kind 12 does), 21 redraws the player view whose surface changed.
 */
class TargetActionRunnable(@JvmField val x: Any?, @JvmField val c: Int) : Runnable {
    override fun run() {
        when (c) {
            7 -> (x as ActionCallback).invoke()
            16 -> (x as BaseMediaAdapter).notifyAllItems()
            9 -> app.input.SwitchRunnable(x!!, 12).run()
            else -> (x as View).invalidate()
        }
    }
}
