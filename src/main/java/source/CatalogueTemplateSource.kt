/*
 * Downloads one kind's template catalogue and replaces that kind's stored categories, templates
 * and category links in one DAO call. sync reads the JSON off the main thread and walks the
 * categories in order. It records each category's position and each template's position within its
 * category. The companion keeps one database per kind, created on first request under a lock and
 * shared by all later callers.
 */
package source

import android.app.Application
import com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryCrossRefEntity
import com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryEntity
import com.fenvaro.collage.template.core.data.local.CollageTemplateDatabase
import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import license.LicenseManager
import org.json.JSONObject

/**
 * A kind of templates ("collage", "cutout") as the content server lists them in KIND/templates.json
 * ({"categories": [{"id", "title", "templates": [{"id", "width", "height", "preview", "resource",
 * "hash"}]}]}, paths under the server's base URL); sync stores the list in the kind's database.
 */
internal class CatalogueTemplateSource(private val application: Application, private val kind: String) : TemplateSource {
    override suspend fun sync() {
        // Fetched on the IO dispatcher. A network or parse failure throws out of sync before
        // replaceAll, so stored data is left unchanged.
        val json = withContext(Dispatchers.IO) { URL(LicenseManager.getBaseUrl() + "$kind/templates.json").readText() }
        val categories = mutableListOf<CollageTemplateCategoryEntity>()
        // Keyed by id and kept in first-insertion order. A template listed under two categories is
        // stored once with the later entry's fields, yet gets a link row for each category.
        val templates = linkedMapOf<Long, CollageTemplateEntity>()
        val crossRefs = mutableListOf<CollageTemplateCategoryCrossRefEntity>()
        val list = JSONObject(json).getJSONArray("categories")
        for (i in 0 until list.length()) {
            val category = list.getJSONObject(i)
            val categoryId = category.getLong("id")
            // The category id fills both id arguments, and its index i in the array becomes its
            // position. key is optional, while a missing id or title throws.
            categories.add(CollageTemplateCategoryEntity(categoryId, categoryId, category.optString("key"), category.getString("title"), i))
            val items = category.getJSONArray("templates")
            for (j in 0 until items.length()) {
                val item = items.getJSONObject(j)
                val id = item.getLong("id")
                templates[id] = CollageTemplateEntity(id, id, item.getInt("width"), item.getInt("height"),
                    item.getString("preview"), item.getString("resource"), item.optString("hash"))
                // j keeps the template's order inside this category.
                crossRefs.add(CollageTemplateCategoryCrossRefEntity(categoryId, id, j))
            }
        }
        database(application, kind).templateDao().replaceAll(categories, templates.values.toList(), crossRefs)
    }

    companion object {
        private val databases = mutableMapOf<String, CollageTemplateDatabase>()

        /** The one database of a kind of templates. */
        fun database(application: Application, kind: String): CollageTemplateDatabase = synchronized(databases) {
            // The file is named after the kind, e.g. collage_templates.db for "collage", so each
            // kind has its own store.
            databases.getOrPut(kind) { CollageTemplateDatabase.buildDatabase(application, "${kind}_templates.db") }
        }
    }
}
