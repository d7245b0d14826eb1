/*
 * Supplies the Room plumbing for AppInfoDatabase over its one table, appinfo. createOpenHelper
 * wraps OpenCallback(this) in a RoomOpenHelper and passes it to the configured SQLite helper
 * factory. The callback reaching onOpened is what fills mDatabase and starts invalidation
 * tracking. createInvalidationTracker watches only appinfo, and clearAllTables empties it.
 */
package com.pack.deeply.words.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.instances.AppInfo
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper as SqlOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as HelperConfiguration
import dbopen.OpenCallback
import java.util.Collections

class AppInfoDatabase_Impl : AppInfoDatabase() {
  public override fun createOpenHelper(config: DatabaseConfiguration): SqlOpenHelper {
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, OpenCallback(this), "9986452d34991d5c6032c62a700e4f0e", "f3d2cc91f5e4c7898311bc7df90ba9a3")
    // config.name is the file name given to the builder. The two false flags keep the file out of
    // the no-backup directory and stop it being deleted during corruption recovery.
    val _helperConfig: HelperConfiguration = HelperConfiguration(config.context, config.name, _openCallback, false, false)
    val _helper: SqlOpenHelper = config.sqliteOpenHelperFactory.create(_helperConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // The empty maps mean there are no FTS shadow tables and no views, so only writes to appinfo
    // notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "appinfo")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    // Writes go through the open helper's writable database.
    val _db: SqlDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `appinfo`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This runs in finally, so the WAL is checkpointed even if the delete failed. VACUUM is
      // skipped while an enclosing transaction is still open, because SQLite rejects it inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // The appinfo rows (AppInfo) need no type converters, so Room has nothing to check.
    _typeConvertersMap.put(AppInfo::class.java, Collections.emptyList<Class<*>>())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }
}
