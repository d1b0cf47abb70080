/*
 * Concrete proxy whose AI image callback is a DefaultAiImageCallback created along with it.
 */
package com.fenvaro.ai.images.core.proxy

import proxyImpl.DefaultAiImageCallback

class GeneratedAiImageCallbackProxyImpl : GeneratedAiImageCallbackProxy() {
    override val aiImageCallback: AiImageCallback = DefaultAiImageCallback()
}
