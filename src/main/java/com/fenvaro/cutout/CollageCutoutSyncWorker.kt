/*
 * Plugs the cutout template source into the shared CollageTemplateCoreSyncWorker, which runs the
 * sync itself.
 */
package com.fenvaro.cutout

import android.app.Application
import android.content.Context
import androidx.work.WorkerParameters
import com.fenvaro.collage.template.core.CollageTemplateCoreSyncWorker
import templatefactory.CutoutTemplateFactory
import source.TemplateSource

class CollageCutoutSyncWorker(
    private val context: Context,
    params: WorkerParameters
) : CollageTemplateCoreSyncWorker(context, params) {

    override fun createTemplateSource(): TemplateSource {
        // The cast holds because an Android app's applicationContext is its Application.
        return CutoutTemplateFactory.templateSource(context.applicationContext as Application)
    }
}
