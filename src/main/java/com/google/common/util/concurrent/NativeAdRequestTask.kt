package com.google.common.util.concurrent

import adclient.AdRequestConfig
import adclient.AdRequestFactory
import adloading.AdLoaderBuilder

/**
 * A task run on another thread. Kind 28: a native ad loader's request, sent from the background
 * executor (ads.nativead.NativeAdLoader.loadAdUnit).
 */
class NativeAdRequestTask(val kind: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            28 -> {
                val loader = target as AdLoaderBuilder.Loader
                loader.service.load(AdRequestFactory.create(loader.context, arg as AdRequestConfig))
            }
        }
    }
}
