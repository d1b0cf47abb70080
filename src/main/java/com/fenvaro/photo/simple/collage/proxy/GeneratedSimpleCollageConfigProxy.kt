package com.fenvaro.photo.simple.collage.proxy

/**
 * The host's simple collage config, found by its generated name
 * (GeneratedSimpleCollageConfigProxyImpl, see the activity); absent, the screen goes without it.
 */
abstract class GeneratedSimpleCollageConfigProxy {
    abstract val simpleCollageConfig: SimpleCollageConfig
}
