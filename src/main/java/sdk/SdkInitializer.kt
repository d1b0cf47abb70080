/*
 * Acts as a factory, a listener and a switch whose work depends on the type code given at
 * construction. create builds a Registry from every Entry in the container plus one shared, lazily
 * made DefaultRegistry. g(true) does one of three jobs: type 7 installs a CrashHandler as the
 * default uncaught-exception handler and may post stored crash-shield reports in one batch; type 8
 * gathers stored error reports and uploads up to 1000; any other type activates MonitorManager
 * once and schedules the Watchdog task. g(false) does nothing.
 */
package sdk

import android.graphics.Bitmap
import android.util.Log
import androidx.media3.common.N
import com.facebook.F_2
import com.facebook.internal.f
import com.facebook.internal.i_2
import com.facebook.internal.l_2
import com.facebook.internal.y_2
import com.facebook.n_2
import com.facebook.w_2
import com.facebook.x_2
import com.google.android.gms.internal.play_billing.K_2
import components.InstanceFactory
import components.TypeKey
import container.ComponentLookup
import crash.CrashHandler
import crashlog.CrashLogs
import decoder.ImageDecodeException
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import instrument.ErrorReport
import instrument.ReportCallback
import instrument.ReportFileFilter
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import listeners.ListenerEvent
import monitor.MonitorManager
import monitor.ReportComparator
import monitor.Watchdog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import registry.DefaultRegistry
import registry.Entry
import registry.Registry
import reports.Lists
import reports.ReportStore
import requests.RequestFactory

class SdkInitializer(@JvmField val type: Int) : ListenerEvent, InstanceFactory, f {

    override fun create(container: ComponentLookup): Any {
        val set = container.allOf(TypeKey.of(Entry::class.java))
        // The unlocked read skips the lock once the shared registry exists; the second read inside
        // the lock stops two threads from each creating one.
        var instance = DefaultRegistry.instance
        if (instance == null) {
            synchronized(DefaultRegistry::class.java) {
                instance = DefaultRegistry.instance
                if (instance == null) {
                    instance = DefaultRegistry(0)
                    DefaultRegistry.instance = instance
                }
            }
        }
        return Registry(set, instance)
    }

    override fun g(enabled: Boolean) {
        when (type) {
            7 -> {
                if (enabled) {
                    // Under CrashHandler.lock, checking and installing CrashHandler.instance is
                    // one step, so a repeat call only logs a warning; the new handler is given the
                    // previous default handler.
                    synchronized(CrashHandler.lock) {
                        if (F_2.c()) {
                            CrashLogs.sendAll()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("B6.a", "Already enabled!")
                        } else {
                            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                            val handler = CrashHandler(defaultHandler)
                            CrashHandler.instance = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }
                    // The report upload and CrashShieldHandler.enable run only when this call
                    // returns true, with y_2.j set true first.
                    if (l_2.b(i_2.FensaTix)) {
                        y_2.j = true
                        if (F_2.c() && !y_2.G()) {
                            val file = ReportStore.reportDir()
                            // A missing report directory, or listFiles returning null, gives an
                            // empty array and nothing is sent.
                            val files: Array<File> = if (file == null) {
                                emptyArray()
                            } else {
                                file.listFiles(ReportFileFilter(8)) ?: emptyArray()
                            }
                            val list = ArrayList<w_2>()
                            for (reportFile in files) {
                                val report = K_2.l(reportFile)
                                // Only reports passing isValid are sent, each as a POST to the
                                // instruments path with its text under crash_shield and a
                                // ReportCallback for that report.
                                if (report.isValid()) {
                                    val json = JSONObject()
                                    try {
                                        json.put("crash_shield", report.toString())
                                        list.add(
                                            RequestFactory.newPost(
                                                null,
                                                String.format("%s/instruments", n_2.b()),
                                                json,
                                                ReportCallback(report, 3)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                        // A report that cannot be encoded is skipped
                                    }
                                }
                            }
                            // All requests go out as one batch run through executeOnExecutor; with
                            // no valid report nothing is sent.
                            if (list.isNotEmpty()) {
                                val batch = com.facebook.y_2(list)
                                io.reactivex.exceptions.b_2.m(batch)
                                x_2(batch).executeOnExecutor(n_2.c())
                            }
                        }
                        // This is set whenever the FensaTix check passes, even if nothing was
                        // uploaded.
                        CrashShieldHandler.enable()
                    }
                    l_2.b(i_2.ThreadCheck)
                }
            }
            8 -> {
                if (enabled) {
                    if (F_2.c() && !y_2.G()) {
                        val file = ReportStore.reportDir()
                        val files: Array<File> = if (file == null) {
                            emptyArray()
                        } else {
                            file.listFiles(ReportFileFilter(0)) ?: emptyArray()
                        }
                        val list = ArrayList<ErrorReport>()
                        for (reportFile in files) {
                            // When the JSON exists, timestamp falls back to 0 and error_message to
                            // null; a report still lacking an error message is left out.
                            val report = ErrorReport()
                            val name = reportFile.name
                            report.fileName = name
                            val json = ReportStore.read(name)
                            if (json != null) {
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.errorMessage = json.optString("error_message", null)
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                list.add(report)
                            }
                        }
                        // Sorting happens before the cap, so it decides which reports fill the
                        // 1000 slots: 1200 valid files send 1000, while the callback still holds
                        // all 1200.
                        Lists.sortWith(list, ReportComparator(2))
                        val array = JSONArray()
                        var i = 0
                        while (i < list.size && i < 1000) {
                            array.put(list[i])
                            i++
                        }
                        ReportStore.upload("error_reports", array, ReportCallback(list, 0))
                    }
                }
            }
            else -> {
                if (enabled) {
                    val lock = MonitorManager::class.java
                    // The class object is both the lock and the key given to CrashShieldHandler.
                    synchronized(lock) {
                        // A class already marked as crashing skips all setup.
                        if (!CrashShieldHandler.isObjectCrashing(lock)) {
                            try {
                                // getAndSet makes activation run once: only the call that flips
                                // enabled from false flushes and schedules; later calls skip.
                                if (!MonitorManager.enabled.getAndSet(true)) {
                                    if (F_2.c()) {
                                        MonitorManager.flush()
                                    }
                                    if (!CrashShieldHandler.isObjectCrashing(Watchdog::class.java)) {
                                        try {
                                            // Starts at once, then waits 500 ms between the end of
                                            // one run and the start of the next.
                                            Watchdog.executor.scheduleWithFixedDelay(
                                                Watchdog.task, 0L, 500L, TimeUnit.MILLISECONDS
                                            )
                                        } catch (e: Throwable) {
                                            // Failures go to CrashShieldHandler under the same class that
                                            // isCrashing is asked about.
                                            CrashShieldHandler.handleThrowable(e, Watchdog::class.java)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShieldHandler.handleThrowable(e, lock)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast is the whole body; a listener of another type throws ClassCastException.
     */
    override fun invoke(listener: Any?) {
        // Every event variant only requires a non-null listener
        listener as SdkListener
    }

    companion object {
        @JvmStatic
        @Throws(ImageDecodeException::class)
        fun decodeBitmap(inputLength: Int, data: ByteArray): Bitmap {
            try {
                // A thrown N becomes an ImageDecodeException naming the array size and
                // inputLength, so a 10-byte array read with length 8 reports 10 and 8; an
                // IOException is wrapped with no extra text.
                return io.reactivex.exceptions.b_2.c(data, inputLength, null, -1)
            } catch (e: N) {
                throw ImageDecodeException(
                    "Could not decode image data with BitmapFactory. " +
                            "(data.length = " + data.size +
                            ", input length = " + inputLength + ")", e)
            } catch (e: IOException) {
                throw ImageDecodeException(e)
            }
        }
    }
}
