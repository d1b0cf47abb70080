package com.fenvaro.ai.images.core.proxy

/**
 * The proxy that ProxyUtils creates by name (GeneratedAiImageCallbackProxyImpl); it holds the
 * app's AiImageCallback.
 */
abstract class GeneratedAiImageCallbackProxy {
    abstract val aiImageCallback: AiImageCallback
}
