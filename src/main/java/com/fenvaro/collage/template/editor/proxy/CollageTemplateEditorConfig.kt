/*
 * Hooks the editor calls on the host for navigation and export outcomes; only actionToHome must be
 * implemented.
 */
package com.fenvaro.collage.template.editor.proxy

import android.app.Activity

interface CollageTemplateEditorConfig {
    fun actionToHome(activity: Activity)
    fun onExportedSuccessful() {}
    fun onExportedFailed() {}
    fun exportFolderName(): String? = null
}
