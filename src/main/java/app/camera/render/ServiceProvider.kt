/*
 * Acts as the initializer for CameraRenderer's lazy fields, chosen by kind. Kind 0 gives the
 * sensor service, kind 1 gives the default accelerometer taken from the renderer's lazy
 * sensorManager, and any other kind gives a BitmapConsumer of kind 3.
 */
package app.camera.render

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.fenvaro.camera.makeup.sdk.BitmapConsumer

class ServiceProvider(val owner: CameraRenderer, val kind: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            1 -> (owner.sensorManager.value as SensorManager).getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER
            )
            else -> BitmapConsumer(owner, 3)
        }
    }
}
