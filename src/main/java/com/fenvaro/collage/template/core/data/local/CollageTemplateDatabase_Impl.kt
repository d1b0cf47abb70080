/*
 * Carries out the declared database for Room. It creates and drops the three tables, turns foreign
 * keys on whenever a connection opens, and checks on validation that each live table's columns,
 * foreign keys and indices equal the expected ones. It also hands out one lazily built DAO of each
 * kind. Room calls the open delegate's hooks while opening or migrating a connection. The
 * invalidation tracker and clearAllTables name the same three tables, so change notices and wipes
 * both cover all of them.
 */
package com.fenvaro.collage.template.core.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.CategoryDao
import dao.TemplateDao
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
internal class CollageTemplateDatabase_Impl : CollageTemplateDatabase() {
  /**
   * Built on the first templateDao call and then reused. Kotlin's default lazy mode is
   * synchronized, so callers racing on different threads still get the same instance.
   */
  private val _templateDao: Lazy<TemplateDao> = lazy {
    TemplateDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  /**
   * The version argument 1 matches the version on CollageTemplateDatabase. The first string is the
   * same one that createAllTables writes into room_master_table, so change both together.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "b7c9205df7602d038973d91f89525062", "6053d7bbcd3a698d9b030723430c5760") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // _id auto-increments, so SQLite never reuses the id of a deleted row. identity is only
        // indexed, not unique, so two categories may share an identity value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identity` INTEGER NOT NULL, `title_key` TEXT NOT NULL, `title_default` TEXT NOT NULL, `rank` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_identity` ON `category` (`identity`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_rank` ON `category` (`rank`)")
        // preview, resource and hash are all NOT NULL, so an insert with any of them null fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identity` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `preview` TEXT NOT NULL, `resource` TEXT NOT NULL, `hash` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_template_identity` ON `template` (`identity`)")
        // The composite key lets a template appear in a given category only once. Deleting a
        // category or template cascades to its links, but only while foreign_keys is on. For
        // example, deleting template 7 removes the rows (3,7) and (5,7).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category_cross_ref` (`category_id` INTEGER NOT NULL, `template_id` INTEGER NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`category_id`, `template_id`), FOREIGN KEY(`category_id`) REFERENCES `category`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`template_id`) REFERENCES `template`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Serves lookups of one category's templates in rank order. rank is not unique, so two
        // links in a category may share a rank.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_cross_ref_category_id_rank` ON `category_cross_ref` (`category_id`, `rank`)")
        // The primary key leads with category_id, so this index is what lets the template-side
        // cascade find links without a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_cross_ref_template_id` ON `category_cross_ref` (`template_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites an existing row with id 42 instead of failing on the
        // duplicate key, so running createAllTables again does no harm.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7c9205df7602d038973d91f89525062')")
      }

      // Drops only the three entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `category`")
        connection.execSQL("DROP TABLE IF EXISTS `template`")
        connection.execSQL("DROP TABLE IF EXISTS `category_cross_ref`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker, so observers learn of writes to them.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Drops Room's full-text sync triggers before a migration runs, so the migration's
        // statements do not fire them.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table and compares it with the live one from
      // TableInfo.read, returning at the first mismatch. Tables are checked in the order category,
      // template, category_cross_ref, so a bad template table is reported even if the cross-ref
      // table is also wrong.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, NOT NULL, primary-key position (1 for the first key
        // column, 0 for a column outside the key), default value and origin.
        _columnsCategory.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("identity", TableInfo.Column("identity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("title_key", TableInfo.Column("title_key", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("title_default", TableInfo.Column("title_default", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCategory.add(TableInfo.Index("index_category_identity", false,
            listOf("identity"), listOf("ASC")))
        _indicesCategory.add(TableInfo.Index("index_category_rank", false, listOf("rank"),
            listOf("ASC")))
        val _infoCategory: TableInfo = TableInfo("category", _columnsCategory, _foreignKeysCategory,
            _indicesCategory)
        val _existingCategory: TableInfo = TableInfo.read(connection, "category")
        // Equality covers columns, foreign keys and indices. So a dropped index or a changed ON
        // DELETE action alone fails validation and produces an Expected/Found message.
        if (!_infoCategory.equals(_existingCategory)) {
          return ValidationResult(false, """
              |category(com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategory + """
              |
              | Found:
              |""".trimMargin() + _existingCategory)
        }
        val _columnsTemplate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTemplate.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTemplate.put("identity", TableInfo.Column("identity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTemplate.put("width", TableInfo.Column("width", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTemplate.put("height", TableInfo.Column("height", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTemplate.put("preview", TableInfo.Column("preview", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTemplate.put("resource", TableInfo.Column("resource", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTemplate.put("hash", TableInfo.Column("hash", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTemplate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTemplate: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTemplate.add(TableInfo.Index("index_template_identity", false, listOf("identity"),
            listOf("ASC")))
        val _infoTemplate: TableInfo = TableInfo("template", _columnsTemplate, _foreignKeysTemplate,
            _indicesTemplate)
        val _existingTemplate: TableInfo = TableInfo.read(connection, "template")
        if (!_infoTemplate.equals(_existingTemplate)) {
          return ValidationResult(false, """
              |template(com.fenvaro.collage.template.core.data.local.CollageTemplateEntity).
              | Expected:
              |""".trimMargin() + _infoTemplate + """
              |
              | Found:
              |""".trimMargin() + _existingTemplate)
        }
        val _columnsCategoryCrossRef: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // category_id and template_id carry key positions 1 and 2, which follows the PRIMARY
        // KEY(category_id, template_id) order in createAllTables. Swapping them fails validation.
        _columnsCategoryCrossRef.put("category_id", TableInfo.Column("category_id", "INTEGER", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryCrossRef.put("template_id", TableInfo.Column("template_id", "INTEGER", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryCrossRef.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategoryCrossRef: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are referenced table, ON DELETE action, ON UPDATE action, local columns
        // and referenced columns. They must mirror the REFERENCES clauses used when the table is
        // created.
        _foreignKeysCategoryCrossRef.add(TableInfo.ForeignKey("category", "CASCADE", "NO ACTION",
            listOf("category_id"), listOf("_id")))
        _foreignKeysCategoryCrossRef.add(TableInfo.ForeignKey("template", "CASCADE", "NO ACTION",
            listOf("template_id"), listOf("_id")))
        val _indicesCategoryCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks the index as non-unique. The two ASC entries pair in turn with category_id
        // and rank.
        _indicesCategoryCrossRef.add(TableInfo.Index("index_category_cross_ref_category_id_rank",
            false, listOf("category_id", "rank"), listOf("ASC", "ASC")))
        _indicesCategoryCrossRef.add(TableInfo.Index("index_category_cross_ref_template_id", false,
            listOf("template_id"), listOf("ASC")))
        val _infoCategoryCrossRef: TableInfo = TableInfo("category_cross_ref",
            _columnsCategoryCrossRef, _foreignKeysCategoryCrossRef, _indicesCategoryCrossRef)
        val _existingCategoryCrossRef: TableInfo = TableInfo.read(connection, "category_cross_ref")
        if (!_infoCategoryCrossRef.equals(_existingCategoryCrossRef)) {
          return ValidationResult(false, """
              |category_cross_ref(com.fenvaro.collage.template.core.data.local.CollageTemplateCategoryCrossRefEntity).
              | Expected:
              |""".trimMargin() + _infoCategoryCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingCategoryCrossRef)
        }
        // Reached only after all three tables match, and null means there is no mismatch message.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because the schema has no full-text shadow tables and no views. The three
   * names are the tables whose writes notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "category", "template",
        "category_cross_ref")
  }

  public override fun clearAllTables() {
    // true tells Room the schema has foreign keys, since category_cross_ref references the other
    // two tables. All three tables are cleared in one call.
    super.performClear(true, "category", "template", "category_cross_ref")
  }

  /**
   * Maps each DAO interface, not its _Impl class, to the converter classes that its implementation
   * reports needing.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TemplateDao::class, TemplateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are declared, so this method and
   * createAutoMigrations both return empty collections.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs:
      Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Both accessors return the single lazily built instance, so every caller shares one DAO of each
   * kind per database object.
   */
  public override fun templateDao(): TemplateDao = _templateDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value
}
