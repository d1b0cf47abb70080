package com.fenvaro.ai.images

import android.content.Context
import com.getkeepsafe.relinker.ReLinker

object AiPhoto {
    /**
     * Loads the "ai-photos" library through ReLinker, so it must run before either external
     * function below.
     */
    fun init(context: Context) {
        ReLinker.loadLibrary(context, "ai-photos")
    }

    external fun generateSignature(context: Context,productId: String?, timestamp: String?): String?

    external fun generateAuthorization(
        context: Context,
        method: String?,
        sortedQuery: String?,
        payloadHash: String?,
        amzDate: String?,
        dateStamp: String?,
        service: String?,
        region: String?,
        host: String?,
        contentType: String?
    ): String?
}
