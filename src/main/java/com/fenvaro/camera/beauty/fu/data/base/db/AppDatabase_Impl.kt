/*
 * Builds the Room database behind AppDatabase. It names the four tables that the invalidation
 * tracker watches and that clearAllTables empties. It wires the open helper, whose delegate starts
 * that tracker on open. It supplies three auto-migrations stepping the schema from version 1 to 4.
 * It hands out one DAO instance of each kind per database, created lazily under a lock.
 */
package com.fenvaro.camera.beauty.fu.data.base.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.makeup.db.BundleDao
import app.makeup.db.MakeupDao
import app.makeup.db.StickerDao
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as CheckableSelector
import androidx.sqlite.db.SupportSQLiteOpenHelper as SpacingDecoration
import migrations.AppDatabaseOpenDelegate
import app.database.migrations.AppDatabaseUpgrade
import androidx.room.RoomOpenHelper as OpenHelperCallback

class AppDatabase_Impl : AppDatabase() {
  /**
   * Volatile, so a DAO assigned inside the synchronized block is seen fully by threads that read
   * it on the unlocked fast path.
   */
  @Volatile
  private var stickerDaoInstance: StickerDao? = null

  @Volatile
  private var makeupDaoInstance: MakeupDao? = null

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowsTableNames: HashMap<String, String> = HashMap<String, String>(0)
    val viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, shadowsTableNames, viewTables, "stickerCategory", "stickerBean",
        "MakeupCombBundle", "MakeupCustomEntity")
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): `SpacingDecoration` {
      // Opened, the database starts its invalidation tracker (its table and triggers), as Room's own delegate does.
      val delegate = OpenHelperCallback(config, object : AppDatabaseOpenDelegate(this) { override fun onOpen(db: SupportSQLiteDatabase) = internalInitInvalidationTracker(db) },
          "54e5dcdc6b38c6381162ed132786fad0", "89d8e493ad71339a6541743f5d393be9")
      val _context = config.context
      val `_config`: CheckableSelector =
          CheckableSelector(_context,config.name, delegate, false,false)
      return config.sqliteOpenHelperFactory!!.create(`_config`)
  }

  /**
   * The spec map is not read. The list is rebuilt on each call in ascending order, so each step
   * starts where the previous one ends: 1→2, 2→3, 3→4.
   */
  override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val list = ArrayList<Migration>()
    list.add(AppDatabaseUpgrade(1, 2, 21))
    list.add(AppDatabaseUpgrade(2, 3, 22))
    list.add(AppDatabaseUpgrade(3, 4, 23))
    return list
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
      val set = HashSet<Class<out AutoMigrationSpec>>()
      return set
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
      val map = HashMap<Class<*>, List<Class<*>>>()
    map.put(StickerDao::class.java, emptyList())
    map.put(BundleDao::class.java, emptyList())
    return map
  }

  override fun clearAllTables() {
    // Passing false tells Room that no table uses foreign keys, so it does not toggle foreign key
    // checks around the deletes.
    performClear(false, "stickerCategory", "stickerBean", "MakeupCombBundle", "MakeupCustomEntity")
  }

  /**
   * Returns a BundleDao but caches a MakeupDao, which the assignment requires to be a BundleDao
   * subtype.
   */
  override fun getMakeupCombDao(): BundleDao {
    if (makeupDaoInstance != null) {
        return makeupDaoInstance!!
    } else {
      // The second null check inside the lock stops two threads that both missed on the fast path
      // from each creating a DAO.
      synchronized(this) {
        if (makeupDaoInstance == null) {
          makeupDaoInstance = MakeupDao(this)
        }
        return makeupDaoInstance!!
      }
    }
  }

  override fun getStickerDao(): StickerDao {
    if (stickerDaoInstance != null) {
        return stickerDaoInstance!!
    } else {
      synchronized(this) {
        if (stickerDaoInstance == null) {
          stickerDaoInstance = StickerDao(this)
        }
        return stickerDaoInstance!!
      }
    }
  }
}
