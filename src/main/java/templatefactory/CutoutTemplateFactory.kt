package templatefactory

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import source.CatalogueTemplateSource
import source.TemplateSource
import templatedetail.TemplateDetailViewModel

/** Where the cutout templates' sync worker gets them (the content server's cutout catalogue), and the detail screen's view model. */
internal object CutoutTemplateFactory {
    fun templateSource(application: Application): TemplateSource = CatalogueTemplateSource(application, "cutout")

    fun viewModelFactory(application: Application, id: Long): ViewModelProvider.Factory =
        TemplateDetailViewModel.factory(application, "cutout", id)
}
