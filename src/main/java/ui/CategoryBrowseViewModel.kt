package ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import android.util.Log
import com.fenvaro.ai.images.data.local.AiImageCatalogue
import com.fenvaro.ai.images.data.local.AiImageDatabase
import com.fenvaro.ai.images.data.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The AI images' browse screen: its category tabs, with their titles in the app's language, and
 * the categories marked new, whose tabs wear a badge until they are selected.
 */
class CategoryBrowseViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AiImageDatabase.getInstance(application)

    val categories: Flow<List<Category>> = database.getCategoryDao().observeCategories().map { list ->
        list.map { it.copy(localizedTitle = localize(it)) }
    }

    init {
        // The screen shows the catalogue as the resources server lists it now.
        viewModelScope.launch { runCatching { AiImageCatalogue.sync(application) }.onFailure { Log.w("CategoryBrowse", "catalogue not synced", it) } }
    }

    val badgedCategoryIds: Flow<Set<Long>> =
        database.getCategoryNewTagDao().observeCategoryIds().map { it.toSet() }

    fun selectCategory(categoryId: Long) {
        viewModelScope.launch { database.getCategoryNewTagDao().delete(categoryId) }
    }

    private fun localize(category: Category): String {
        val app = getApplication<Application>()
        val id = app.resources.getIdentifier(category.titleKey, "string", app.packageName)
        return if (id != 0) app.getString(id) else category.titleDefault
    }
}
