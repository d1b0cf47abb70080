package app.ondevice

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager

/** On-device processing of app events, as AnalyticsHelper.logAppEvent asks it: on or off, and the implicit events it forwards. */
object OnDeviceProcessing {
    @JvmStatic
    val instance: OnDeviceProcessing get() = this

    /** Implicit events forwarded all the same (the SDK's purchase, trial and subscription events). */
    @JvmStatic
    val implicitEventNames: Set<String> = setOf("fb_mobile_purchase", "StartTrial", "Subscribe")

    @JvmStatic
    fun isEnabled(): Boolean = OnDeviceProcessingManager.isOnDeviceProcessingEnabled()
}
