/*
 * A background worker fetches a JSON config file, first from the CDN address and then from the
 * direct one. It compares version codes with values kept in the app's SharedPreferences and passes
 * the parsed object to a subclass-supplied ConfigFileParser. The companion's enqueueDownload
 * schedules the worker as unique work that needs a network connection, keyed by the direct path.
 * Two preference keys carry state between runs: downloadType plus "versionCode", and "needUpdate".
 */
package com.fenvaro.lib.photos.download.remote

import app.download.DownloadDatabaseHolder
import parser.ConfigFileParser

import android.content.Context
import android.content.SharedPreferences

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl

import com.alibaba.fastjson.JSON

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

abstract class DownLoadConfigFileWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Every path returns success, including failed downloads, so WorkManager never retries this
     * work; a retry happens only when enqueueDownload is called again.
     */
    override fun doWork(): Result {
        val data: Data = inputData
        val path = data.getString("downloadPath")
        val pathCdn = data.getString("downloadPathCdn")
        val downloadType = data.getString("downloadType")
        var requestCdn: Request? = null
        var requestOverSeas: Request? = null
        val builder = OkHttpClient.Builder()
        val okHttpClient: OkHttpClient = builder.build()
        // With no downloadType, nothing is fetched.
        if (downloadType != null) {
            // The CDN address is tried first, the direct one only if that fails
            for (i in 0..1) {
                if (i == 0 && pathCdn != null) {
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(pathCdn)
                    requestCdn = requestBuilder.build()
                } else if (i > 0 && path != null) {
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(path)
                    requestOverSeas = requestBuilder.build()
                }

                var request: Request? = null;
                if (i >= 1) {
                    request = requestOverSeas;
                } else if (i == 0) {
                    request = requestCdn;
                }
                // A pass whose URL was absent is skipped, so with neither URL the worker ends
                // without a request.
                if (request == null) {
                    continue
                }
                try {
                    val call: Call = okHttpClient.newCall(request)
                    val body: ResponseBody? = call.execute().body
                    if (body != null) {
                        val context: Context = applicationContext
                        DownloadDatabaseHolder.getInstance(context)
                        var preferences: SharedPreferences = context
                            .getSharedPreferences(
                                context.getPackageName(),
                                Context.MODE_PRIVATE
                            )
                        val config = downloadType + "versionCode"
                        // Falls back to "0" when nothing is stored, so the first run applies any
                        // remote versionCode other than "0".
                        val versionCodePreVal = preferences.getString(config, "0")
                        val bodyString: String = body.string()
                        val fObject = JSON.parseObject(bodyString)
                        val versionCode: String? = fObject.getString("versionCode")
                        // getIntValue gives 0 for a missing key, so a config without these fields
                        // never blocks an update.
                        val sqlLiteVersionCode: Int = fObject.getIntValue("sqlLiteVersionCode")
                        val noUpdateSqlLiteVersionCode: Int =
                            fObject.getIntValue("noUpdateSqlLiteVersionCode")

                        // Example: with local version 3, remote 5 and noUpdate 3, the remote is
                        // newer and 3 <= 3, so canUpdate is false and needUpdate is stored as
                        // true. With local version 4, canUpdate is true.
                        val vertion: Boolean = (sqlLiteVersionCode > DownloadDatabaseHolder.version)
                        // Blocked only when the remote database is newer and the local one is too old for it
                        var canUpdate: Boolean =
                            !(vertion && DownloadDatabaseHolder.version <= noUpdateSqlLiteVersionCode)

                        val edit: SharedPreferences.Editor? = preferences.edit()
                        edit?.putBoolean("needUpdate", !canUpdate)?.apply()

                        // The stored version moves forward only when parseConfig succeeds, so a
                        // failed apply is retried on a later run.
                        if (canUpdate && versionCodePreVal != versionCode) {
                            if (getParser().parseConfig(
                                    fObject,
                                    context
                                )
                            ) {
                                preferences.edit()!!.putString(config, versionCode).apply()
                            }
                        }
                    }
                    // Any call that does not throw ends the loop, even one with a null body, so
                    // the direct URL is tried only after an exception.
                    break
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return Result.success()
    }

    /**
     * Subclasses supply the parser, and its boolean result decides whether the new versionCode is
     * saved.
     */
    abstract fun getParser(): ConfigFileParser

    companion object {
        @JvmStatic
        fun enqueueDownload(
            context: Context,
            path: String?,
            pathCdn: String?,
            downloadType: String?,
            cls: Class<out DownLoadConfigFileWorker>
        ) {
            val appContext = context.applicationContext
            val constraints =
                Constraints.Builder()
            val requestConstraints = constraints
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val value: MutableMap<String, Any?> = HashMap()
            value["downloadPath"] = path
            value["downloadPathCdn"] = pathCdn
            value["downloadType"] = downloadType
            // The map's keys must match the ones doWork reads from inputData.
            val data = Data(value)
            Data.toByteArrayInternal(data)
            val request = OneTimeWorkRequest.Builder(cls)
                .setConstraints(requestConstraints)
                .setInputData(data)
                .build()
            val workManager = WorkManagerImpl.getInstance(appContext)
            // The double-bang makes a null path throw. KEEP drops this request while work with the
            // same path is still pending or running.
            workManager.enqueueUniqueWork(path!!, ExistingWorkPolicy.KEEP, request)
        }
    }
}
