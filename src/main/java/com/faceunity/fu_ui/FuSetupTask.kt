/*
 * Initialises the native library once, then runs device tuning. A ProgressNotifier is stored in
 * k_2.b and is told whether setup succeeded. An already initialised library skips fuSetup and is
 * reported as a success. FuDeviceSetupTask runs afterwards on the IO dispatcher in both cases,
 * since it reads files, waits on a latch and joins a thread.
 */
package com.faceunity.fu_ui

import android.content.Context
import util.parcel.BeautyDefaults
import com.faceunity.core.faceunity.k_2
import com.faceunity.wrapper.faceunity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import progress.ProgressNotifier
import app.faceunity.control.FaceunityController

suspend fun FuSetupTask(context: Context) {
    val auth = BeautyDefaults.authKey()
    val callback = ProgressNotifier()
    k_2.b = callback

    val init = faceunity.fuIsLibraryInit()
    Logger.info("KIT_SDKController", "fuIsLibraryInit  res:" + init + "  " + "return:" + (init == 1))
    if (init == 1) {
        callback.onInitSucceeded("setup")
    } else {
        val version = faceunity.fuGetVersion()
        Logger.info("KIT_SDKController", "fuGetVersion  res:$version  ")
        Logger.debug("KIT_SDKController", "fuSetup    auth:1275")
        val ret = faceunity.fuSetup(ByteArray(0), auth)
        // A return of 0 counts as failure and triggers FaceunityController.checkError; any other
        // value counts as success.
        if (ret == 0) {
            if (k_2.b != null) {
                callback.onInitFailed("setup failed")
            }
            FaceunityController.checkError()
        } else {
            if (k_2.b != null) {
                callback.onInitSucceeded("setup success")
            }
        }
    }
    withContext(Dispatchers.IO) { FuDeviceSetupTask() }
}
