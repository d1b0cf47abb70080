package viewmodel

import android.app.Application
import source.CatalogueTemplateSource
import source.TemplateSource

/** Where the collage templates' sync worker gets them: the content server's collage catalogue. */
internal object TemplateViewModels {
    fun createSource(application: Application): TemplateSource = CatalogueTemplateSource(application, "collage")
}
