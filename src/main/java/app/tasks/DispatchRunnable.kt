package app.tasks

import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper

/** A task that AnalyticsHelper posts by kind. 25: sends one app event (payload) of an application (target) to on-device processing. */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {
    override fun run() {
        if (kind == 25) RemoteServiceWrapper.sendCustomEvents(target as String, listOf(payload as AppEvent))
    }
}
