package com.facebook.appevents.cloudbridge

import android.app.Application
import android.content.Context

/** Finds the application behind a context; null when its application context is none. */
object e_2 {
    @JvmStatic
    fun f(context: Context): Application? = context.applicationContext as? Application
}
