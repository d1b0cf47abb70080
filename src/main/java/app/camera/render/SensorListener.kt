/*
 * Turns sensor events into one of two signals, picked by the constructor used. Mode 0, built with
 * a CameraRenderer, reads the accelerometer's x and y and writes a device rotation of 0, 90, 180
 * or 270 degrees into the renderer's S field. Mode 1, built with no arguments, treats target as a
 * DialogCallback and calls onShake on a hard shake; while target is null it does nothing. Only
 * mode 1 goes through CrashShieldHandler, which can skip the call and receives any throwable
 * raised inside it.
 */
package app.camera.render

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import Ad.DialogCallback
import kotlin.math.abs
import kotlin.math.sqrt

class SensorListener : SensorEventListener {
    /**
     * Set once by the constructor; both callbacks branch on it.
     */
    val mode: Int
    var target: Any? = null

    constructor() {
        mode = 1
    }

    constructor(renderer: CameraRenderer) {
        mode = 0
        target = renderer
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        when (mode) {
            0 -> {
            }
            else -> {
                if (CrashShieldHandler.isObjectCrashing(this)) return
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when (mode) {
            0 -> {
                val sensorEvent = event!!
                if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    val f = sensorEvent.values[0]
                    val f2 = sensorEvent.values[1]
                    // Below 3 m/s² on both axes the device lies too flat to tell its rotation, so
                    // S keeps its last value.
                    if (abs(f) > 3f || abs(f2) > 3f) {
                        // Dominant tilt axis decides the device rotation in degrees
                        val rotation = when {
                            // For example, x = -5 and y = 2 give 180, while x = 1 and y = -4 give
                            // 270.
                            abs(f) > abs(f2) -> if (f > 0f) 0 else 180
                            f2 > 0f -> 90
                            else -> 270
                        }
                        val renderer = target as CameraRenderer
                        renderer.S = rotation
                    }
                }
            }
            else -> {
                if (CrashShieldHandler.isObjectCrashing(this)) return
                try {
                    val sensorEvent = event!!
                    val callback = (target as DialogCallback?)
                    if (callback != null) {
                        val values = sensorEvent.values
                        // Dividing the m/s² readings by standard gravity gives g. For example,
                        // (20, 10, 10) becomes about (2.04, 1.02, 1.02), whose magnitude is near
                        // 2.50, so onShake is called.
                        val f3 = values[0] / 9.80665f
                        val f4 = values[1] / 9.80665f
                        val f5 = values[2] / 9.80665f
                        val d = f3.toDouble()
                        val d2 = f4.toDouble()
                        val d3 = f5.toDouble()
                        // Shake when the total acceleration exceeds 2.3 g
                        if (sqrt(d3 * d3 + (d2 * d2 + d * d)) > 2.3) {
                            callback.onShake()
                            return
                        }
                        return
                    }
                    return
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, this)
                    return
                }
            }
        }
    }

    private fun ignore_sensor(sensor: Sensor?, accuracy: Int) {}
}
