package com.fenvaro.photo.simple.collage.proxy

import Wc.a_2
import android.app.Activity

/**
 * The app's simple collage config, created by its name: home is where the collage template
 * editor's config (Wc.a_2) goes.
 */
class GeneratedSimpleCollageConfigProxyImpl : GeneratedSimpleCollageConfigProxy() {
    private val home = a_2()

    override val simpleCollageConfig = object : SimpleCollageConfig {
        override fun actionToHome(activity: Activity) = home.actionToHome(activity)
    }
}
