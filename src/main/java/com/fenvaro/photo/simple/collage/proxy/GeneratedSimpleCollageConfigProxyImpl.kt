package com.fenvaro.photo.simple.collage.proxy

import Wc.AppCollageTemplateEditorConfig
import android.app.Activity

/**
 * The app's simple collage config, created by its name: home is where the collage template
 * editor's config (Wc.AppCollageTemplateEditorConfig) goes.
 */
class GeneratedSimpleCollageConfigProxyImpl : GeneratedSimpleCollageConfigProxy() {
    private val home = AppCollageTemplateEditorConfig()

    override val simpleCollageConfig = object : SimpleCollageConfig {
        override fun actionToHome(activity: Activity) = home.actionToHome(activity)
    }
}
