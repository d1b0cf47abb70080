/*
 * Checks that one statistics event, raised when the VIP ad manager is asked for an interstitial,
 * is sent through StatisticsEventWorker and can be read back. The test starts the server process,
 * builds the main screen, triggers the event, and then polls WorkManager until the worker's unique
 * work has finished. It then expects exactly one stored "ad" event with value 1.
 */
package com.fenvaro.promotion.statistics

import android.os.Looper
import androidx.work.WorkManager
import app.di.ModuleComponent
import com.bumptech.glide.StatisticsEventQuery
import com.faceunity.camera7.MyApplication
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.startStandIn
import com.fenvaro.promotion.statistics.worker.StatisticsEventWorker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner

/**
 * Usage statistics: an event that the app logs (an interstitial that has no ad) is queued, and
 * StatisticsEventWorker sends it to the statistics server (the AI stand-in), whose totals the app reads back.
 */
@RunWith(StartRunner::class)
class StatisticsEventWorkerTest {
    @Test
    fun aLoggedEventIsQueuedThenSent() {
        val server = startStandIn("ai-server", "app.statistics.url", "/")
        try {
            val app = RuntimeEnvironment.getApplication()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The manager comes from the application's generated component. These casts throw
            // ClassCastException if the application or the binding is of another type.
            val manager = ((app as MyApplication).generatedComponent() as ModuleComponent).billingManager.get() as VipAdManager
            manager.showInterstitialOrRun(main) {}
            val sends = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(StatisticsEventWorker::class.java.name).get() }
            var waited = 0
            // Polls at most 200 times, about 20 seconds. An empty list means the work has not been
            // enqueued yet, so the loop keeps waiting until work exists and every entry is
            // finished.
            while (sends().run { isEmpty() || any { !it.state.isFinished } } && waited++ < 200) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(1, StatisticsEventQuery.queryEvent(app).single { it.eventName == "ad" }.value)
        } finally {
            // Runs in finally, so the server process is stopped even when an assertion fails.
            server.destroy()
        }
    }
}
