/*
 * Backs a Room database that holds one table, RidingStatus, at schema version 2. createOpenHelper
 * wraps a delegate that creates, drops and checks that table, and passes the create and open
 * events on to registered callbacks. The configuration's factory builds the SQLite helper, with
 * the delegate as its callback. The invalidation tracker watches RidingStatus so observers hear of
 * writes, clearAllTables empties it, and getRidingStatusDao lazily builds one DAO that all callers
 * share.
 */
package com.belleria.ebikeutility.command.spi;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RidingStatusDatabase_Impl extends RidingStatusDatabase {
  // Volatile so the unlocked read in getRidingStatusDao sees a fully built DAO that another thread
  // set while holding the lock.
  private volatile RidingStatusDao _ridingStatusDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The 2 is the schema version Room compares against the file on disk. The hash passed after
    // the delegate must equal the one createAllTables writes into room_master_table, or Room
    // treats the stored schema as a different one.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // The columns, their types and their nullability must match onValidateSchema exactly. Only
        // deviceSN, memaddr, dateStr and commandHex allow NULL, and myIndex is assigned by
        // AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RidingStatus` (`myIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `dateTime` INTEGER NOT NULL, `ODO` INTEGER NOT NULL, `ratioOfMaxPower` INTEGER NOT NULL, `ratioOfCurrentIncrement` INTEGER NOT NULL, `ratioOfAssistRatio` INTEGER NOT NULL, `averageSpeed` INTEGER NOT NULL, `averageCadence` INTEGER NOT NULL, `averageTorquePower` INTEGER NOT NULL, `averageMotorPower` INTEGER NOT NULL, `averageCurrent` INTEGER NOT NULL, `currentVoltage` INTEGER NOT NULL, `SOC` INTEGER NOT NULL, `GPSLatitude` INTEGER NOT NULL, `GPSLongitude` INTEGER NOT NULL, `GPSAltitude` INTEGER NOT NULL, `remainCapacity` INTEGER NOT NULL, `powerConsumption` INTEGER NOT NULL, `deviceSN` TEXT, `isUploadToServer` INTEGER NOT NULL, `memIndex` INTEGER NOT NULL, `memaddr` TEXT, `dateStr` TEXT, `commandHex` TEXT, `diffTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single fixed key, so INSERT OR REPLACE keeps exactly one hash row
        // however often tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20ace1bfb68e39ee4d353214f10a8f1c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Runs on a destructive migration, so the table's data is lost before the callbacks are
        // told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `RidingStatus`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before the callbacks
        // run, so a callback can already query through this database and be observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before any migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // The expected shape of the table, with room for its 26 columns. The boolean is NOT NULL.
        // The int is the column's position in the primary key: 1 for myIndex, 0 for columns
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsRidingStatus = new HashMap<String, TableInfo.Column>(26);
        _columnsRidingStatus.put("myIndex", new TableInfo.Column("myIndex", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("ODO", new TableInfo.Column("ODO", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("ratioOfMaxPower", new TableInfo.Column("ratioOfMaxPower", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("ratioOfCurrentIncrement", new TableInfo.Column("ratioOfCurrentIncrement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("ratioOfAssistRatio", new TableInfo.Column("ratioOfAssistRatio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("averageSpeed", new TableInfo.Column("averageSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("averageCadence", new TableInfo.Column("averageCadence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("averageTorquePower", new TableInfo.Column("averageTorquePower", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("averageMotorPower", new TableInfo.Column("averageMotorPower", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("averageCurrent", new TableInfo.Column("averageCurrent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("currentVoltage", new TableInfo.Column("currentVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("SOC", new TableInfo.Column("SOC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("GPSLatitude", new TableInfo.Column("GPSLatitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("GPSLongitude", new TableInfo.Column("GPSLongitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("GPSAltitude", new TableInfo.Column("GPSAltitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("remainCapacity", new TableInfo.Column("remainCapacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("powerConsumption", new TableInfo.Column("powerConsumption", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("deviceSN", new TableInfo.Column("deviceSN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("isUploadToServer", new TableInfo.Column("isUploadToServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("memIndex", new TableInfo.Column("memIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("memaddr", new TableInfo.Column("memaddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("dateStr", new TableInfo.Column("dateStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("commandHex", new TableInfo.Column("commandHex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRidingStatus.put("diffTime", new TableInfo.Column("diffTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRidingStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRidingStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRidingStatus = new TableInfo("RidingStatus", _columnsRidingStatus, _foreignKeysRidingStatus, _indicesRidingStatus);
        // Reads the table as it exists in the file and compares columns, foreign keys and indices.
        // Any difference returns a failure carrying both descriptions. For example, an existing
        // deviceSN declared NOT NULL would differ from the expected nullable column and fail.
        final TableInfo _existingRidingStatus = TableInfo.read(_db, "RidingStatus");
        if (! _infoRidingStatus.equals(_existingRidingStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "RidingStatus(com.belleria.ebikeutility.command.datamodel.RidingStatus).\n"
                  + " Expected:\n" + _infoRidingStatus + "\n"
                  + " Found:\n" + _existingRidingStatus);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "20ace1bfb68e39ee4d353214f10a8f1c", "");
    // Gives the helper the database name and the RoomOpenHelper as callback, so create, upgrade
    // and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema declares no full-text shadow tables and no views, so
    // only RidingStatus is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RidingStatus");
  }

  @Override
  public void clearAllTables() {
    // Blocks use from the main thread, because the delete, checkpoint and VACUUM below can take
    // long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction that the finally block always ends, even when the delete
      // throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RidingStatus`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, to write the log's pages back into the
      // main file. VACUUM is skipped while an outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @NonNull
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records which type converters the DAO needs, so Room can check that the configuration
    // supplies them.
    _typeConvertersMap.put(RidingStatusDao.class, RidingStatusDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty because no auto-migration specs exist.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty, so every schema change must come from manually supplied migrations or
    // destructive recreation.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public RidingStatusDao getRidingStatusDao() {
    // Double-checked locking: the first check avoids the lock once the DAO exists. The second
    // check inside the lock stops two racing threads from each building a DAO.
    if (_ridingStatusDao != null) {
      return _ridingStatusDao;
    } else {
      synchronized(this) {
        if(_ridingStatusDao == null) {
          _ridingStatusDao = new RidingStatusDao_Impl(this);
        }
        return _ridingStatusDao;
      }
    }
  }
}
