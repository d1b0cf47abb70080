package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import source.CatalogueTemplateSource
import source.TemplateSource
import templatedetail.TemplateDetailViewModel

/**
 * Where the collage templates' sync worker gets them (the content server's collage catalogue), the
 * detail screen's view model, and the editor's settings: the folder of the templates' files.
 */
internal object TemplateViewModels {
    fun createSource(application: Application): TemplateSource = CatalogueTemplateSource(application, "collage")

    fun provideFactory(application: Application, id: Long): ViewModelProvider.Factory =
        TemplateDetailViewModel.factory(application, "collage", id)

    val config = Config("templates")

    class Config(val editorConfig: String)
}
