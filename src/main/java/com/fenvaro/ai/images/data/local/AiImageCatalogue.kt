/*
 * Downloads the catalogue JSON from the resources server and rewrites the catalogue tables in one
 * write transaction. Before any delete, the known category ids and the badged ids are read. Then
 * category, category_new_tag and image are cleared and every category is written with its rank,
 * badge, images, slots and presets. ids and insert each prepare, bind and close a single
 * statement.
 */
package com.fenvaro.ai.images.data.local

import android.content.Context
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.fenvaro.ai.images.core.proxy.ProxyUtils
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The AI images' catalogue as the resources server lists it in ai/catalogue.json ({"categories":
 * [{"id", "titleKey", "title", "new", "images": [{"id", "titleKey", "title", "thumb",
 * "generateMethod", "slots": [slot type...], "presets": [{"preview", "prompt"}]}]}]}, paths under
 * the resources URL); sync stores it in AiImageDatabase, whose screens show it. A category marked
 * new when it first comes wears its badge until it is selected.
 */
object AiImageCatalogue {
    suspend fun sync(context: Context) {
        val url = ProxyUtils.getAnnotationAiImageProxy().aiImageCallback.resourcesUrl + "ai/catalogue.json"
        // The fetch and parse run before the transaction opens, so a network error or a missing
        // "categories" array throws out of sync with no table touched.
        val categories = JSONObject(withContext(Dispatchers.IO) { URL(url).readText() }).getJSONArray("categories")
        // Read-only false and in-transaction true: all statements below commit together, and an
        // exception from a getString or getJSONArray rolls the whole sync back, leaving the old
        // rows.
        performSuspending(AiImageDatabase.getInstance(context), false, true) { connection ->
            // A category keeps its badge until it is selected, and a known one gets none again.
            val known = ids(connection, "SELECT _id FROM category")
            // Both sets must be read before the deletes below, which erase what they record.
            val badged = ids(connection, "SELECT category_id FROM category_new_tag")
            connection.execSQL("DELETE FROM category_new_tag")
            connection.execSQL("DELETE FROM category")
            connection.execSQL("DELETE FROM image")
            for (i in 0 until categories.length()) {
                val category = categories.getJSONObject(i)
                val categoryId = category.getLong("id")
                // identity repeats the id, and rank is the category's index in the JSON array, so
                // the server's order is kept.
                insert(connection, "INSERT INTO category (_id, identity, title_key, title_default, rank) VALUES (?, ?, ?, ?, ?)",
                    categoryId, categoryId, category.optString("titleKey"), category.getString("title"), i)
                // A category badged before stays badged; otherwise it is badged only if marked new
                // and its id was unknown. E.g. id 7 marked new on the first sync gets the badge;
                // once its tag row is gone, the next sync finds 7 in known and not in badged, so
                // the flag no longer brings it back.
                if (categoryId in badged || (category.optBoolean("new") && categoryId !in known)) insert(connection, "INSERT INTO category_new_tag (category_id) VALUES (?)", categoryId)
                val images = category.getJSONArray("images")
                for (j in 0 until images.length()) {
                    val image = images.getJSONObject(j)
                    val imageId = image.getLong("id")
                    // OR IGNORE keeps the first copy of an image listed under several categories;
                    // def_material is -1, and a missing generateMethod becomes 0.
                    insert(connection, "INSERT OR IGNORE INTO image (_id, identity, title_key, title_default, thumb, def_material, generate_method) VALUES (?, ?, ?, ?, ?, ?, ?)",
                        imageId, imageId, image.optString("titleKey"), image.getString("title"), image.getString("thumb"), -1, image.optInt("generateMethod"))
                    // Written for every listing, so an image in two categories is linked to each,
                    // with its index in that category as rank.
                    insert(connection, "INSERT INTO category_cross_ref (image_id, category_id, rank) VALUES (?, ?, ?)", imageId, categoryId, j)
                    val slots = image.getJSONArray("slots")
                    for (k in 0 until slots.length()) {
                        insert(connection, "INSERT INTO image_slot (image_id, type, rank) VALUES (?, ?, ?)", imageId, slots.getInt(k), k)
                    }
                    val presets = image.getJSONArray("presets")
                    for (k in 0 until presets.length()) {
                        val preset = presets.getJSONObject(k)
                        insert(connection, "INSERT INTO image_preset (image_id, preview, prompt, rank) VALUES (?, ?, ?, ?)",
                            imageId, preset.getString("preview"), preset.getString("prompt"), k)
                    }
                }
            }
        }
    }

    /**
     * Collects the first column of every row; an empty table gives an empty set.
     */
    private fun ids(connection: SQLiteConnection, sql: String): Set<Long> = connection.prepare(sql).use { statement ->
        HashSet<Long>().apply { while (statement.step()) add(statement.getLong(0)) }
    }

    private fun insert(connection: SQLiteConnection, sql: String, vararg values: Any) {
        val statement = connection.prepare(sql)
        try {
            values.forEachIndexed { i, value ->
                if (value is String) statement.bindText(i + 1, value) else statement.bindLong(i + 1, (value as Number).toLong())
            }
            // One step runs the insert; finally closes the statement even when binding or the step
            // throws.
            statement.step()
        } finally {
            statement.close()
        }
    }
}
