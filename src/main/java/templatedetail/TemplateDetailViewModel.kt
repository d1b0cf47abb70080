/*
 * Exposes a single template row as a StateFlow, found by watching the kind's whole template table
 * and picking the row whose id matches. The factory passes the kind and id to every view model it
 * creates.
 */
package templatedetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import source.CatalogueTemplateSource

/** The template of a kind ("collage", "cutout") with the given id, as its database holds it; null until it is there. */
class TemplateDetailViewModel(application: Application, kind: String, id: Long) : AndroidViewModel(application) {
    /**
     * The match on id is made here, over the list observeTemplates(-1L) emits. Eagerly starts
     * collecting as soon as the view model exists, so the value stays null until the first
     * emission and turns null again if the row disappears.
     */
    val template: StateFlow<CollageTemplateEntity?> = CatalogueTemplateSource.database(application, kind).templateDao()
        .observeTemplates(-1L).map { templates -> templates.firstOrNull { it.id == id } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    companion object {
        fun factory(application: Application, kind: String, id: Long): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = TemplateDetailViewModel(application, kind, id) as T
        }
    }
}
