/*
 * Describes a Room database with eleven tables for images, presets, slots, categories, materials,
 * their link tables, generation tasks and "new" markers, and hands out one data-access object per
 * table group. Room first asks createOpenDelegate for a delegate. On a fresh file that delegate
 * runs createAllTables. On an older file, Room runs the auto migrations and then onValidateSchema,
 * which compares every table against the expected shape. Each open runs onOpen, which enables
 * foreign keys and starts the invalidation tracker built by createInvalidationTracker. DAO getters
 * build their object on first use and reuse it afterwards.
 */
package com.fenvaro.ai.images.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import dao.CategoryCrossRefDao
import dao.CategoryCrossRefDao_Impl
import dao.CategoryDao
import dao.CategoryDao_Impl
import dao.CategoryNewTagDao
import dao.CategoryNewTagDao_Impl
import dao.ImageDao
import dao.ImageDao_Impl
import dao.ImageMaterialCrossRefDao
import dao.ImageMaterialCrossRefDao_Impl
import dao.ImagePresetDao
import dao.ImagePresetDao_Impl
import dao.ImageSlotDao
import dao.ImageSlotDao_Impl
import dao.MaterialDao
import dao.MaterialDao_Impl
import dao.NewTagDao
import dao.NewTagDao_Impl
import dao.SupersededTaskDao
import dao.SupersededTaskDao_Impl
import dao.TaskDao
import dao.TaskDao_Impl
import kotlin.reflect.KClass
import migration.AutoMigration1
import migration.AutoMigration2
import migration.AutoMigration3
import migration.AutoMigration4
import migration.AutoMigration5

/**
 * Implements the abstract AiImageDatabase. Every DAO object built here receives this database
 * instance, so all DAOs share its connections, transactions and invalidation tracker.
 */
@Suppress("ktlint", "UNCHECKED_CAST", "UNUSED_VARIABLE", "RedundantVisibilityModifier", "WRONG_MODIFIER_TARGET", "FunctionName", "FunContainsIs", "WRONG_MODIFIER_CONTAINING_DECLARATION", "CONTEXT_RECEIVERS_DEPRECATED", "INVISIBLE_CODE_IN_CONTEXT_RECEIVER_WARNING")
class AiImageDatabase_Impl : AiImageDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to getImageDao still build
   * exactly one ImageDao_Impl. The same holds for each Lazy field below, and each getter at the
   * end reads one of them.
   */
  private val imageDaoLazy: Lazy<ImageDao> = lazy {
    ImageDao_Impl(this)
  }

  private val categoryDaoLazy: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  private val supersededTaskDaoLazy: Lazy<SupersededTaskDao> = lazy {
    SupersededTaskDao_Impl(this)
  }

  private val imagePresetDaoLazy: Lazy<ImagePresetDao> = lazy {
    ImagePresetDao_Impl(this)
  }

  private val imageSlotDaoLazy: Lazy<ImageSlotDao> = lazy {
    ImageSlotDao_Impl(this)
  }

  private val categoryNewTagDaoLazy: Lazy<CategoryNewTagDao> = lazy {
    CategoryNewTagDao_Impl(this)
  }

  private val categoryCrossRefDaoLazy: Lazy<CategoryCrossRefDao> = lazy {
    CategoryCrossRefDao_Impl(this)
  }

  private val imageMaterialCrossRefDaoLazy: Lazy<ImageMaterialCrossRefDao> = lazy {
    ImageMaterialCrossRefDao_Impl(this)
  }

  private val newTagDaoLazy: Lazy<NewTagDao> = lazy {
    NewTagDao_Impl(this)
  }

  private val materialDaoLazy: Lazy<MaterialDao> = lazy {
    MaterialDao_Impl(this)
  }

  private val taskDaoLazy: Lazy<TaskDao> = lazy {
    TaskDao_Impl(this)
  }

  /**
   * Builds the delegate Room uses to create, migrate, validate and open the file. No table exists
   * before Room calls into it.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 8. The second is the identity hash, and it must
    // equal the value createAllTables writes into room_master_table. If an opened file at this
    // version stores a different hash, Room refuses to open it rather than guess at the schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8, "2dcc750c7891f48287fb7b523ca48183", "9d38f7ad17b0093f568f6f2ac890d4e2") {
      // Runs only when the database file is new. Older files reach version 8 through migrations
      // instead, so any column added here must also be added by a migration, or onValidateSchema
      // will reject upgraded files.
      public override fun createAllTables(connection: SQLiteConnection) {
        // model defaults to an empty string and provider to 'self'. Inserts that omit these
        // columns still satisfy NOT NULL, and rows added by a migration get the same values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identity` INTEGER NOT NULL, `title_key` TEXT NOT NULL, `title_default` TEXT NOT NULL, `thumb` TEXT NOT NULL, `def_material` INTEGER NOT NULL, `generate_method` INTEGER NOT NULL, `model` TEXT NOT NULL DEFAULT '', `provider` TEXT NOT NULL DEFAULT 'self')")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_identity` ON `image` (`identity`)")
        // ON DELETE CASCADE removes an image's presets when the image row is deleted. This only
        // happens on connections where onOpen has turned foreign keys on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image_preset` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `preview` TEXT NOT NULL, `prompt` TEXT NOT NULL, `rank` INTEGER NOT NULL, FOREIGN KEY(`image_id`) REFERENCES `image`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_preset_image_id` ON `image_preset` (`image_id`)")
        // The composite index lets a query filtered by image_id return presets already ordered by
        // rank. The separate image_id index serves plain lookups and cascade deletes.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_preset_image_id_rank` ON `image_preset` (`image_id`, `rank`)")
        // Slots follow the same pattern as presets: each row belongs to one image, is removed with
        // it, and is ordered by rank within that image.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image_slot` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `rank` INTEGER NOT NULL, FOREIGN KEY(`image_id`) REFERENCES `image`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_slot_image_id` ON `image_slot` (`image_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_slot_image_id_rank` ON `image_slot` (`image_id`, `rank`)")
        // Categories have no foreign keys. The rank index supports listing all categories in
        // display order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identity` INTEGER NOT NULL, `title_key` TEXT NOT NULL, `title_default` TEXT NOT NULL, `rank` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_identity` ON `category` (`identity`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_rank` ON `category` (`rank`)")
        // The composite primary key allows at most one link per (image, category) pair, so
        // inserting a duplicate pair is a constraint conflict. Deleting either the image or the
        // category removes the link.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category_cross_ref` (`image_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`image_id`, `category_id`), FOREIGN KEY(`image_id`) REFERENCES `image`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The primary key already covers lookups that start from image_id. This index serves the
        // other direction: listing the images of one category ordered by rank.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_cross_ref_category_id_rank` ON `category_cross_ref` (`category_id`, `rank`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_cross_ref_image_id` ON `category_cross_ref` (`image_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `material` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identity` INTEGER NOT NULL, `title_key` TEXT NOT NULL, `title_default` TEXT NOT NULL, `preview` TEXT NOT NULL, `thumb` TEXT NOT NULL, `path` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_material_identity` ON `material` (`identity`)")
        // This table mirrors category_cross_ref for materials. There is one link per (image,
        // material) pair, rank orders the materials of an image, and deleting either side removes
        // the link.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image_material_cross_ref` (`image_id` INTEGER NOT NULL, `material_id` INTEGER NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`image_id`, `material_id`), FOREIGN KEY(`image_id`) REFERENCES `image`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`material_id`) REFERENCES `material`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_material_cross_ref_image_id_rank` ON `image_material_cross_ref` (`image_id`, `rank`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_image_material_cross_ref_material_id` ON `image_material_cross_ref` (`material_id`)")
        // task has no foreign key to image. Deleting an image therefore leaves its tasks in place,
        // and image_id defaults to -1 for tasks inserted without an image. fail_code and fail_msg
        // are the only nullable columns. complete_time and points default to 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `task` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` TEXT NOT NULL, `image_id` INTEGER NOT NULL DEFAULT -1, `state` TEXT NOT NULL, `prompt` TEXT NOT NULL, `aspect_ratio` TEXT NOT NULL, `original_images` TEXT NOT NULL, `uploaded_urls` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `complete_time` INTEGER NOT NULL DEFAULT 0, `result_urls` TEXT NOT NULL, `fail_code` INTEGER, `fail_msg` TEXT, `points` INTEGER NOT NULL DEFAULT 0, `model` TEXT NOT NULL DEFAULT '', `provider` TEXT NOT NULL DEFAULT 'self')")
        // The unique index allows only one row per task_id. A second insert with the same task_id
        // is a conflict, and how that conflict is resolved is left to the DAO's insert strategy.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_task_task_id` ON `task` (`task_id`)")
        // new_tag has no unique constraint on image_id, so one image can carry several rows, each
        // with its own created_at. All of them are removed with the image.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `new_tag` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, FOREIGN KEY(`image_id`) REFERENCES `image`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_new_tag_image_id` ON `new_tag` (`image_id`)")
        // The primary key on task_id keeps one row per task id. Because there is no foreign key to
        // task, these rows outlive the matching task rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `superseded_task` (`task_id` TEXT NOT NULL, `supersede_time` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
        // category_id is both the only column and the primary key. A category is therefore either
        // marked or not, and the mark disappears when the category is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category_new_tag` (`category_id` INTEGER NOT NULL, PRIMARY KEY(`category_id`), FOREIGN KEY(`category_id`) REFERENCES `category`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // room_master_table is Room's own bookkeeping table and is not listed among the app tables
        // elsewhere in this class.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so a repeated create overwrites the
        // stored hash instead of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2dcc750c7891f48287fb7b523ca48183')")
      }

      // Room calls this when it rebuilds the schema destructively, then calls createAllTables.
      // Dropping a table also drops its indices, and room_master_table is left for createAllTables
      // to overwrite.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `image`")
        connection.execSQL("DROP TABLE IF EXISTS `image_preset`")
        connection.execSQL("DROP TABLE IF EXISTS `image_slot`")
        connection.execSQL("DROP TABLE IF EXISTS `category`")
        connection.execSQL("DROP TABLE IF EXISTS `category_cross_ref`")
        connection.execSQL("DROP TABLE IF EXISTS `material`")
        connection.execSQL("DROP TABLE IF EXISTS `image_material_cross_ref`")
        connection.execSQL("DROP TABLE IF EXISTS `task`")
        connection.execSQL("DROP TABLE IF EXISTS `new_tag`")
        connection.execSQL("DROP TABLE IF EXISTS `superseded_task`")
        connection.execSQL("DROP TABLE IF EXISTS `category_new_tag`")
      }

      // No seed rows are inserted on creation, so every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Removes any Room FTS sync triggers before migrations alter tables. No FTS table is
      // declared in this schema.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing has to be restored after migrations, because onOpen re-enables foreign keys on
      // every open.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what read()
      // finds in the file. It returns at the first mismatch with a message holding both
      // descriptions, and only returns success after all eleven tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsImage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // TableInfo.Column takes the name, SQL type, not-null flag, position in the primary key (0
        // means not part of it) and the default as SQL text. Here _id is the only key column, so
        // its position is 1.
        _columnsImage.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("identity", TableInfo.Column("identity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("title_key", TableInfo.Column("title_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("title_default", TableInfo.Column("title_default", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("thumb", TableInfo.Column("thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("def_material", TableInfo.Column("def_material", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("generate_method", TableInfo.Column("generate_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is compared as SQL text, so "''" must match DEFAULT '' in the CREATE
        // statement. Changing the default in one place but not the other makes validation fail.
        _columnsImage.put("model", TableInfo.Column("model", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsImage.put("provider", TableInfo.Column("provider", "TEXT", true, 0, "'self'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesImage: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesImage.add(TableInfo.Index("index_image_identity", false, listOf("identity"), listOf("ASC")))
        val _infoImage: TableInfo = TableInfo("image", _columnsImage, _foreignKeysImage, _indicesImage)
        val _existingImage: TableInfo = read(connection, "image")
        // Equality covers columns, foreign keys and indices together. A missing index or a
        // different ON DELETE action is enough to reject the table, even when every column
        // matches.
        if (!_infoImage.equals(_existingImage)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |image(com.fenvaro.ai.images.data.local.entity.AiImageEntity).
              | Expected:
              |""".trimMargin() + _infoImage + """
              |
              | Found:
              |""".trimMargin() + _existingImage)
        }
        val _columnsImagePreset: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImagePreset.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagePreset.put("image_id", TableInfo.Column("image_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagePreset.put("preview", TableInfo.Column("preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagePreset.put("prompt", TableInfo.Column("prompt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImagePreset.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImagePreset: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must match the CASCADE and NO ACTION
        // written in the CREATE statement.
        _foreignKeysImagePreset.add(TableInfo.ForeignKey("image", "CASCADE", "NO ACTION", listOf("image_id"), listOf("_id")))
        val _indicesImagePreset: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesImagePreset.add(TableInfo.Index("index_image_preset_image_id", false, listOf("image_id"), listOf("ASC")))
        // The column list and its ASC orders are compared in sequence. An index on (rank,
        // image_id) would not match this entry.
        _indicesImagePreset.add(TableInfo.Index("index_image_preset_image_id_rank", false, listOf("image_id", "rank"), listOf("ASC", "ASC")))
        val _infoImagePreset: TableInfo = TableInfo("image_preset", _columnsImagePreset, _foreignKeysImagePreset, _indicesImagePreset)
        val _existingImagePreset: TableInfo = read(connection, "image_preset")
        if (!_infoImagePreset.equals(_existingImagePreset)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |image_preset(com.fenvaro.ai.images.data.local.entity.AiImagePresetEntity).
              | Expected:
              |""".trimMargin() + _infoImagePreset + """
              |
              | Found:
              |""".trimMargin() + _existingImagePreset)
        }
        val _columnsImageSlot: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImageSlot.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageSlot.put("image_id", TableInfo.Column("image_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageSlot.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageSlot.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImageSlot: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysImageSlot.add(TableInfo.ForeignKey("image", "CASCADE", "NO ACTION", listOf("image_id"), listOf("_id")))
        val _indicesImageSlot: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesImageSlot.add(TableInfo.Index("index_image_slot_image_id", false, listOf("image_id"), listOf("ASC")))
        _indicesImageSlot.add(TableInfo.Index("index_image_slot_image_id_rank", false, listOf("image_id", "rank"), listOf("ASC", "ASC")))
        val _infoImageSlot: TableInfo = TableInfo("image_slot", _columnsImageSlot, _foreignKeysImageSlot, _indicesImageSlot)
        val _existingImageSlot: TableInfo = read(connection, "image_slot")
        if (!_infoImageSlot.equals(_existingImageSlot)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |image_slot(com.fenvaro.ai.images.data.local.entity.AiImageSlotEntity).
              | Expected:
              |""".trimMargin() + _infoImageSlot + """
              |
              | Found:
              |""".trimMargin() + _existingImageSlot)
        }
        val _columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategory.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("identity", TableInfo.Column("identity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("title_key", TableInfo.Column("title_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("title_default", TableInfo.Column("title_default", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCategory.add(TableInfo.Index("index_category_identity", false, listOf("identity"), listOf("ASC")))
        // Both category indices must exist in the file. A migration that created only
        // index_category_identity would fail here.
        _indicesCategory.add(TableInfo.Index("index_category_rank", false, listOf("rank"), listOf("ASC")))
        val _infoCategory: TableInfo = TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory)
        val _existingCategory: TableInfo = read(connection, "category")
        if (!_infoCategory.equals(_existingCategory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |category(com.fenvaro.ai.images.data.local.entity.AiImageCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategory + """
              |
              | Found:
              |""".trimMargin() + _existingCategory)
        }
        val _columnsCategoryCrossRef: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Primary key positions 1 and 2 follow the order in PRIMARY KEY(image_id, category_id).
        // Swapping the order in either place produces a mismatch.
        _columnsCategoryCrossRef.put("image_id", TableInfo.Column("image_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryCrossRef.put("category_id", TableInfo.Column("category_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryCrossRef.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategoryCrossRef: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCategoryCrossRef.add(TableInfo.ForeignKey("image", "CASCADE", "NO ACTION", listOf("image_id"), listOf("_id")))
        _foreignKeysCategoryCrossRef.add(TableInfo.ForeignKey("category", "CASCADE", "NO ACTION", listOf("category_id"), listOf("_id")))
        val _indicesCategoryCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCategoryCrossRef.add(TableInfo.Index("index_category_cross_ref_category_id_rank", false, listOf("category_id", "rank"), listOf("ASC", "ASC")))
        _indicesCategoryCrossRef.add(TableInfo.Index("index_category_cross_ref_image_id", false, listOf("image_id"), listOf("ASC")))
        val _infoCategoryCrossRef: TableInfo = TableInfo("category_cross_ref", _columnsCategoryCrossRef, _foreignKeysCategoryCrossRef, _indicesCategoryCrossRef)
        val _existingCategoryCrossRef: TableInfo = read(connection, "category_cross_ref")
        if (!_infoCategoryCrossRef.equals(_existingCategoryCrossRef)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |category_cross_ref(com.fenvaro.ai.images.data.local.entity.AiImageCategoryCrossRefEntity).
              | Expected:
              |""".trimMargin() + _infoCategoryCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingCategoryCrossRef)
        }
        val _columnsMaterial: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMaterial.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterial.put("identity", TableInfo.Column("identity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterial.put("title_key", TableInfo.Column("title_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterial.put("title_default", TableInfo.Column("title_default", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterial.put("preview", TableInfo.Column("preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterial.put("thumb", TableInfo.Column("thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterial.put("path", TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMaterial: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMaterial: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMaterial.add(TableInfo.Index("index_material_identity", false, listOf("identity"), listOf("ASC")))
        val _infoMaterial: TableInfo = TableInfo("material", _columnsMaterial, _foreignKeysMaterial, _indicesMaterial)
        val _existingMaterial: TableInfo = read(connection, "material")
        if (!_infoMaterial.equals(_existingMaterial)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |material(com.fenvaro.ai.images.data.local.entity.AiImageMaterialEntity).
              | Expected:
              |""".trimMargin() + _infoMaterial + """
              |
              | Found:
              |""".trimMargin() + _existingMaterial)
        }
        val _columnsImageMaterialCrossRef: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImageMaterialCrossRef.put("image_id", TableInfo.Column("image_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // material_id is the second key column, matching PRIMARY KEY(image_id, material_id).
        _columnsImageMaterialCrossRef.put("material_id", TableInfo.Column("material_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageMaterialCrossRef.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImageMaterialCrossRef: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysImageMaterialCrossRef.add(TableInfo.ForeignKey("image", "CASCADE", "NO ACTION", listOf("image_id"), listOf("_id")))
        _foreignKeysImageMaterialCrossRef.add(TableInfo.ForeignKey("material", "CASCADE", "NO ACTION", listOf("material_id"), listOf("_id")))
        val _indicesImageMaterialCrossRef: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesImageMaterialCrossRef.add(TableInfo.Index("index_image_material_cross_ref_image_id_rank", false, listOf("image_id", "rank"), listOf("ASC", "ASC")))
        _indicesImageMaterialCrossRef.add(TableInfo.Index("index_image_material_cross_ref_material_id", false, listOf("material_id"), listOf("ASC")))
        val _infoImageMaterialCrossRef: TableInfo = TableInfo("image_material_cross_ref", _columnsImageMaterialCrossRef, _foreignKeysImageMaterialCrossRef, _indicesImageMaterialCrossRef)
        val _existingImageMaterialCrossRef: TableInfo = read(connection, "image_material_cross_ref")
        if (!_infoImageMaterialCrossRef.equals(_existingImageMaterialCrossRef)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |image_material_cross_ref(com.fenvaro.ai.images.data.local.entity.AiImageMaterialCrossRefEntity).
              | Expected:
              |""".trimMargin() + _infoImageMaterialCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingImageMaterialCrossRef)
        }
        val _columnsTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTask.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("task_id", TableInfo.Column("task_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default "-1" here must stay in step with DEFAULT -1 on task.image_id.
        _columnsTask.put("image_id", TableInfo.Column("image_id", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("prompt", TableInfo.Column("prompt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("aspect_ratio", TableInfo.Column("aspect_ratio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("original_images", TableInfo.Column("original_images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("uploaded_urls", TableInfo.Column("uploaded_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("complete_time", TableInfo.Column("complete_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("result_urls", TableInfo.Column("result_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false marks fail_code as nullable. A file where this column is NOT NULL would not match.
        _columnsTask.put("fail_code", TableInfo.Column("fail_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("fail_msg", TableInfo.Column("fail_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("points", TableInfo.Column("points", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("model", TableInfo.Column("model", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsTask.put("provider", TableInfo.Column("provider", "TEXT", true, 0, "'self'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTask: MutableSet<TableInfo.Index> = mutableSetOf()
        // true requires the index in the file to be unique. A plain index on task_id would fail
        // validation.
        _indicesTask.add(TableInfo.Index("index_task_task_id", true, listOf("task_id"), listOf("ASC")))
        val _infoTask: TableInfo = TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask)
        val _existingTask: TableInfo = read(connection, "task")
        if (!_infoTask.equals(_existingTask)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |task(com.fenvaro.ai.images.data.local.entity.AiImageTaskEntity).
              | Expected:
              |""".trimMargin() + _infoTask + """
              |
              | Found:
              |""".trimMargin() + _existingTask)
        }
        val _columnsNewTag: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNewTag.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewTag.put("image_id", TableInfo.Column("image_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNewTag.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNewTag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysNewTag.add(TableInfo.ForeignKey("image", "CASCADE", "NO ACTION", listOf("image_id"), listOf("_id")))
        val _indicesNewTag: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesNewTag.add(TableInfo.Index("index_new_tag_image_id", false, listOf("image_id"), listOf("ASC")))
        val _infoNewTag: TableInfo = TableInfo("new_tag", _columnsNewTag, _foreignKeysNewTag, _indicesNewTag)
        val _existingNewTag: TableInfo = read(connection, "new_tag")
        if (!_infoNewTag.equals(_existingNewTag)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |new_tag(com.fenvaro.ai.images.data.local.entity.AiImageNewTagEntity).
              | Expected:
              |""".trimMargin() + _infoNewTag + """
              |
              | Found:
              |""".trimMargin() + _existingNewTag)
        }
        val _columnsSupersededTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // task_id is TEXT and key position 1, so superseded rows are keyed by the same string form
        // as task.task_id.
        _columnsSupersededTask.put("task_id", TableInfo.Column("task_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupersededTask.put("supersede_time", TableInfo.Column("supersede_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the expected table has no foreign keys and no indices beyond its primary
        // key.
        val _foreignKeysSupersededTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSupersededTask: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSupersededTask: TableInfo = TableInfo("superseded_task", _columnsSupersededTask, _foreignKeysSupersededTask, _indicesSupersededTask)
        val _existingSupersededTask: TableInfo = read(connection, "superseded_task")
        if (!_infoSupersededTask.equals(_existingSupersededTask)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |superseded_task(com.fenvaro.ai.images.data.local.entity.AiImageSupersededTaskEntity).
              | Expected:
              |""".trimMargin() + _infoSupersededTask + """
              |
              | Found:
              |""".trimMargin() + _existingSupersededTask)
        }
        val _columnsCategoryNewTag: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The single column is also the whole primary key, which is what limits the table to one
        // row per category.
        _columnsCategoryNewTag.put("category_id", TableInfo.Column("category_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategoryNewTag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCategoryNewTag.add(TableInfo.ForeignKey("category", "CASCADE", "NO ACTION", listOf("category_id"), listOf("_id")))
        val _indicesCategoryNewTag: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategoryNewTag: TableInfo = TableInfo("category_new_tag", _columnsCategoryNewTag, _foreignKeysCategoryNewTag, _indicesCategoryNewTag)
        val _existingCategoryNewTag: TableInfo = read(connection, "category_new_tag")
        if (!_infoCategoryNewTag.equals(_existingCategoryNewTag)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |category_new_tag(com.fenvaro.ai.images.data.local.entity.AiImageCategoryNewTagEntity).
              | Expected:
              |""".trimMargin() + _infoCategoryNewTag + """
              |
              | Found:
              |""".trimMargin() + _existingCategoryNewTag)
        }
        // Reached only after all eleven tables have matched. A null message accompanies the
        // success result.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables and no views are registered, so only writes to the eleven listed tables
   * notify observers. A new table has to be added to this list, or observable queries on it will
   * not refresh.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The table names must match the CREATE TABLE names exactly, because the tracker watches them
    // by name.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "image", "image_preset", "image_slot", "category", "category_cross_ref", "material", "image_material_cross_ref", "task", "new_tag", "superseded_task", "category_new_tag")
  }

  /**
   * Deletes the rows of every listed table while keeping the schema. The true flag tells the base
   * class that foreign keys exist, so it defers their checks during the clear and the order of the
   * list does not cause constraint failures.
   */
  public override fun clearAllTables() {
    super.performClear(true, "image", "image_preset", "image_slot", "category", "category_cross_ref", "material", "image_material_cross_ref", "task", "new_tag", "superseded_task", "category_new_tag")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room uses
   * this map to check that every required converter is available when a DAO is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ImageDao::class, ImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SupersededTaskDao::class, SupersededTaskDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImagePresetDao::class, ImagePresetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImageSlotDao::class, ImageSlotDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryNewTagDao::class, CategoryNewTagDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryCrossRefDao::class, CategoryCrossRefDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImageMaterialCrossRefDao::class, ImageMaterialCrossRefDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NewTagDao::class, NewTagDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MaterialDao::class, MaterialDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskDao::class, TaskDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * None of the auto migrations below needs a spec object, so the set is empty and
   * createAutoMigrations can ignore its argument.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Room adds these five migrations to any migrations supplied when the database is built and
   * chains them to bring an older file up to version 8. A file whose version has no migration path
   * fails to open unless a fallback is configured.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AutoMigration1())
    _autoMigrations.add(AutoMigration2())
    _autoMigrations.add(AutoMigration3())
    _autoMigrations.add(AutoMigration4())
    _autoMigrations.add(AutoMigration5())
    return _autoMigrations
  }

  /**
   * The first call builds the DAO and later calls return that same instance, as with every getter
   * below.
   */
  public override fun getImageDao(): ImageDao = imageDaoLazy.value

  public override fun getImagePresetDao(): ImagePresetDao = imagePresetDaoLazy.value

  public override fun getImageSlotDao(): ImageSlotDao = imageSlotDaoLazy.value

  public override fun getCategoryDao(): CategoryDao = categoryDaoLazy.value

  public override fun getCategoryCrossRefDao(): CategoryCrossRefDao = categoryCrossRefDaoLazy.value

  public override fun getMaterialDao(): MaterialDao = materialDaoLazy.value

  public override fun getImageMaterialCrossRefDao(): ImageMaterialCrossRefDao = imageMaterialCrossRefDaoLazy.value

  /**
   * TaskDao is the only DAO for the task table. The table has no foreign keys, so deleting tasks
   * never cascades elsewhere.
   */
  public override fun getTaskDao(): TaskDao = taskDaoLazy.value

  public override fun getNewTagDao(): NewTagDao = newTagDaoLazy.value

  public override fun getSupersededTaskDao(): SupersededTaskDao = supersededTaskDaoLazy.value

  /**
   * The last getter follows the same pattern, backed by categoryNewTagDaoLazy.
   */
  public override fun getCategoryNewTagDao(): CategoryNewTagDao = categoryNewTagDaoLazy.value
}
