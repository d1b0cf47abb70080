package templatefactory

import android.app.Application
import source.CatalogueTemplateSource
import source.TemplateSource

/** Where the cutout templates' sync worker gets them: the content server's cutout catalogue. */
internal object CutoutTemplateFactory {
    fun templateSource(application: Application): TemplateSource = CatalogueTemplateSource(application, "cutout")
}
