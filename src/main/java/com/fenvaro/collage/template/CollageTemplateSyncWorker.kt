/*
 * Gives the shared template sync worker its concrete TemplateSource, built by TemplateViewModels
 * from the application context. The core worker's doWork then syncs that source.
 */
package com.fenvaro.collage.template

import android.app.Application
import android.content.Context
import androidx.work.WorkerParameters
import com.fenvaro.collage.template.core.CollageTemplateCoreSyncWorker
import viewmodel.TemplateViewModels

internal class CollageTemplateSyncWorker(
    private val context: Context,
    params: WorkerParameters
) : CollageTemplateCoreSyncWorker(context, params) {

    override fun createTemplateSource() =
        TemplateViewModels.createSource(context.applicationContext as Application)
}
