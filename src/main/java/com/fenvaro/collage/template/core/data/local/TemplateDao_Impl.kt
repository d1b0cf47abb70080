/*
 * Reads and rewrites the collage template tables through Room's SQLite connection.
 * observeTemplates is a Flow that re-runs its join whenever template or category_cross_ref is
 * written, turning each row into a CollageTemplateEntity. replaceAll empties and refills all three
 * tables inside one write transaction, and each row goes through the private insert helper, which
 * binds its values by type.
 */
package com.fenvaro.collage.template.core.data.local

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.TemplateDao
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of TemplateDao for CollageTemplateDatabase.
 */
internal class TemplateDao_Impl(
  __db: RoomDatabase,
) : TemplateDao {
  private val __db: RoomDatabase = __db

  public override fun observeTemplates(categoryId: Long): Flow<List<CollageTemplateEntity>> {
    // With -1 every cross-ref row passes the filter, so a template that sits in two categories
    // joins twice and DISTINCT folds the two rows into one. The join is inner, so a template with
    // no cross-ref row never appears.
    val _sql: String = "SELECT DISTINCT template.* FROM template INNER JOIN category_cross_ref ON template._id = category_cross_ref.template_id WHERE ? = -1 OR category_cross_ref.category_id = ? ORDER BY category_cross_ref.rank"
    // The table list tells Room which writes invalidate the query; a write to either table makes
    // the Flow query again and emit a fresh list.
    return createFlow(__db, false, arrayOf("template", "category_cross_ref")) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        // The same id is bound to both placeholders: the -1 test and the category match.
        _stmt.bindLong(1, categoryId)
        _stmt.bindLong(2, categoryId)
        val _result: MutableList<CollageTemplateEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(CollageTemplateEntity(
            id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "_id")),
            identity = _stmt.getLong(getColumnIndexOrThrow(_stmt, "identity")),
            width = _stmt.getLong(getColumnIndexOrThrow(_stmt, "width")).toInt(),
            height = _stmt.getLong(getColumnIndexOrThrow(_stmt, "height")).toInt(),
            preview = _stmt.getText(getColumnIndexOrThrow(_stmt, "preview")),
            resource = _stmt.getText(getColumnIndexOrThrow(_stmt, "resource")),
            hash = _stmt.getText(getColumnIndexOrThrow(_stmt, "hash")),
          ))
        }
        _result
      } finally {
        // The statement is closed even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun replaceAll(
    categories: List<CollageTemplateCategoryEntity>,
    templates: List<CollageTemplateEntity>,
    crossRefs: List<CollageTemplateCategoryCrossRefEntity>,
  ) {
    // The last flag runs the whole block in a transaction, so if any insert throws, the deletes
    // roll back as well and the old rows remain.
    performSuspending(__db, false, true) { _connection ->
      _connection.execSQL("DELETE FROM category_cross_ref")
      _connection.execSQL("DELETE FROM template")
      _connection.execSQL("DELETE FROM category")
      for (it in categories) {
        // _id values are written exactly as given, so the cross refs' ids must match them.
        insert(_connection, "INSERT INTO category (_id, identity, title_key, title_default, rank) VALUES (?, ?, ?, ?, ?)",
          it.id, it.identity, it.titleKey, it.titleDefault, it.rank)
      }
      for (it in templates) {
        insert(_connection, "INSERT INTO template (_id, identity, width, height, preview, resource, hash) VALUES (?, ?, ?, ?, ?, ?, ?)",
          it.id, it.identity, it.width, it.height, it.preview, it.resource, it.hash)
      }
      for (it in crossRefs) {
        insert(_connection, "INSERT INTO category_cross_ref (category_id, template_id, rank) VALUES (?, ?, ?)",
          it.categoryId, it.templateId, it.rank)
      }
    }
  }

  private fun insert(_connection: SQLiteConnection, _sql: String, vararg values: Any) {
    val _stmt = _connection.prepare(_sql)
    try {
      values.forEachIndexed { i, value ->
        if (value is String) _stmt.bindText(i + 1, value) else _stmt.bindLong(i + 1, (value as Number).toLong())
      }
      // A single step runs the INSERT; nothing reads its result.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  internal companion object {
    /**
     * No column of this DAO needs a type converter.
     */
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
