package com.fenvaro.media.matrix.proc.base

import callback.ProcessorCallback
import curve.CurveInfo
import options.CurvesOptions

/**
 * Holds the four curves (RGB, red, green, blue, in that order) and the channel being edited.
 * update() turns them into the red, green and blue tables (each channel's curve applied after
 * the RGB curve) and hands them to the callback.
 */
class CurvesProcessor(@JvmField val options: CurvesOptions?, @JvmField val callback: ProcessorCallback?) {
    @JvmField var curveType = CurveChannel.RGB
    @JvmField var curveInfos: Array<CurveInfo> = Array(4) { CurveInfo() }

    fun currentCurve(): CurveInfo = curveInfos[curveType.ordinal]

    /** Starts a change on a copy of the curves, so that a saved set stays as it was. */
    fun beginEdit() {
        curveInfos = Array(4) { curveInfos[it].copy() }
        currentCurve().save()
    }

    fun reset() {
        curveInfos = Array(4) { CurveInfo() }
    }

    fun update() {
        val rgb = curveInfos[0].lut()
        val tables = (1..3).map { channel ->
            val lut = curveInfos[channel].lut()
            IntArray(256) { lut[rgb[it]] }
        }
        callback?.onProcessed(tables[0], tables[1], tables[2])
    }
}
