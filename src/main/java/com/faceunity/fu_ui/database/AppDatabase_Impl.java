/*
 * Room-backed implementation of AppDatabase that builds the SQLite open helper from the
 * configuration Room passes in, observes the "stickerCategory" and "stickerBean" tables for
 * changes, and hands out one StickerDaoImpl per database instance. Room calls the create and
 * getRequired methods while building the database. Callers reach the DAO through getStickerDao,
 * which creates it on first use.
 */
package com.faceunity.fu_ui.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.y_2;
import androidx.work.impl.z_2;

import dao.StickerDao;
import dao.StickerDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked null check in getStickerDao sees a fully constructed DAO
  // published by another thread.
  public volatile StickerDaoImpl _stickerDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // RoomOpenHelper compares the two hash strings with the schema identity stored in the database
    // file when it opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new z_2(this, 2, 5),
        "278621264f983e6309471d4288df7230", "fd1729099c4b070030cf83ae57205ca8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from the factory carried by the configuration, and the database
    // file is named by config.name.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty: no shadow tables or views, so only the two named tables trigger
    // invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stickerCategory","stickerBean");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // StickerDao is registered as needing no type converters.
    _typeConvertersMap.put(StickerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new y_2(22, 0));
    return _autoMigrations;
  }

  @Override
  public final StickerDao getStickerDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads racing past the first check from each building a
    // DAO.
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDaoImpl(this);
        }
        return _stickerDao;
      }
    }
  }
}
