package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.content.DialogInterface
import android.util.Log

/**
 * The library copy the minifier merged into DialogClickListener: Play Core app-update's
 * completeUpdate (kind 2), posted through its internal service connection. Nothing constructs
 * this kind; it reads the library's private members, so the file stays out of the build.
 */
class DialogClickListenerLibraryKinds(val handler: Any?, val type: Int) {

    fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            2 -> {
                // Completes a downloaded in-app update
                val updateManager = handler as com.google.android.play.core.appupdate.d_2
                val packageName = updateManager.c.packageName
                val service = updateManager.a
                val connection = service.a
                // With no service connection the update fails right away instead of posting a
                // request.
                if (connection == null) {
                    val logger = com.google.android.play.core.appupdate.i_2.e
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", Y8.E_2.d(logger.x, "onError(%d)", -9))
                    }
                    Hc.H_2.m(ya.a_2(-9))
                } else {
                    com.google.android.play.core.appupdate.i_2.e.c("completeUpdate(%s)", packageName)
                    val taskSource = P9.j_2()
                    val request = com.google.android.play.core.appupdate.e_2(
                        service,
                        taskSource,
                        taskSource,
                        packageName,
                        1
                    )
                    // The complete-update request is posted through the connection rather than run
                    // on this thread.
                    connection.a().post(
                        com.google.android.play.core.appupdate.e_2(connection, taskSource, taskSource, request, 2)
                    )
                }
                // Runs after either branch; types 2 and 3 need a non-null dialog.
                dialog!!.dismiss()
            }
        }
    }
}
