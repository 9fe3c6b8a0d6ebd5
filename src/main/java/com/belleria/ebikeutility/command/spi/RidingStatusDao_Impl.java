/*
 * Carries out RidingStatusDao against a RoomDatabase. An insertion adapter binds each RidingStatus
 * field to an INSERT OR REPLACE statement, a shared prepared statement serves the upload-flag
 * update, and the select maps cursor columns back onto new RidingStatus objects. Every write runs
 * in its own transaction that is ended in a finally block, so a failure rolls back instead of
 * leaving a half-written batch. The column order in the insert SQL, the bind indexes and the
 * cursor reads must stay in step with the RidingStatus fields.
 */
package com.belleria.ebikeutility.command.spi;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belleria.ebikeutility.command.datamodel.RidingStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RidingStatusDao_Impl implements RidingStatusDao {
  private final RoomDatabase __db;

  // Shared by both insert overloads, which rebind it for each entity.
  private final EntityInsertionAdapter<RidingStatus> __insertionAdapterOfRidingStatus;

  // Cached UPDATE statement. Each use must acquire it and later release it so that the next call
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRidingStatusUpload;

  public RidingStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRidingStatus = new EntityInsertionAdapter<RidingStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in myIndex, which lets SQLite assign the key when
        // myIndex is the table's integer primary key. Because of OR REPLACE, a row with a
        // conflicting key is deleted and replaced by the new one.
        return "INSERT OR REPLACE INTO `RidingStatus` (`myIndex`,`index`,`dateTime`,`ODO`,`ratioOfMaxPower`,`ratioOfCurrentIncrement`,`ratioOfAssistRatio`,`averageSpeed`,`averageCadence`,`averageTorquePower`,`averageMotorPower`,`averageCurrent`,`currentVoltage`,`SOC`,`GPSLatitude`,`GPSLongitude`,`GPSAltitude`,`remainCapacity`,`powerConsumption`,`deviceSN`,`isUploadToServer`,`memIndex`,`memaddr`,`dateStr`,`commandHex`,`diffTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RidingStatus value) {
        // Bind indexes are 1-based and follow the column list in createQuery exactly, so adding a
        // field means updating both, in the same order.
        stmt.bindLong(1, value.myIndex);
        stmt.bindLong(2, value.index);
        stmt.bindLong(3, value.dateTime);
        stmt.bindLong(4, value.ODO);
        stmt.bindLong(5, value.ratioOfMaxPower);
        stmt.bindLong(6, value.ratioOfCurrentIncrement);
        stmt.bindLong(7, value.ratioOfAssistRatio);
        stmt.bindLong(8, value.averageSpeed);
        stmt.bindLong(9, value.averageCadence);
        stmt.bindLong(10, value.averageTorquePower);
        stmt.bindLong(11, value.averageMotorPower);
        stmt.bindLong(12, value.averageCurrent);
        stmt.bindLong(13, value.currentVoltage);
        stmt.bindLong(14, value.SOC);
        stmt.bindLong(15, value.GPSLatitude);
        stmt.bindLong(16, value.GPSLongitude);
        stmt.bindLong(17, value.GPSAltitude);
        stmt.bindLong(18, value.remainCapacity);
        stmt.bindLong(19, value.powerConsumption);
        // Null strings are bound as SQL NULL explicitly, so they read back as null in
        // getUploadRidingStatus.
        if (value.deviceSN == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.deviceSN);
        }
        final int _tmp;
        // SQLite has no boolean type, so isUploadToServer is stored as 1 or 0. The update query
        // and the select filter both rely on exactly these values.
        _tmp = value.isUploadToServer ? 1 : 0;
        stmt.bindLong(21, _tmp);
        stmt.bindLong(22, value.memIndex);
        if (value.memaddr == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.memaddr);
        }
        if (value.dateStr == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.dateStr);
        }
        if (value.commandHex == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.commandHex);
        }
        stmt.bindLong(26, value.diffTime);
      }
    };
    this.__preparedStmtOfUpdateRidingStatusUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RidingStatus SET isUploadToServer = 1 WHERE dateTime >=? AND dateTime <= ? AND deviceSN == ?";
        return _query;
      }
    };
  }

  @Override
  public void insertRidingStatusData(RidingStatus ridingStatus) {
    // Guards against running inside a coroutine (suspending) transaction before taking this
    // blocking path.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRidingStatus.insert(ridingStatus);
      // Marking the transaction successful before endTransaction makes it commit. If insert
      // throws, this step is skipped and endTransaction rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertRidingStatusData(ArrayList<RidingStatus> ridingStatuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure partway leaves none of the list stored. The
      // result holds one id per row, in list order; for example, three rows give a three-element
      // array.
      long[] _result = __insertionAdapterOfRidingStatus.insertAndReturnIdsArray(ridingStatuses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRidingStatusUpload(long startTimeStamp, long endTimeStamp, String deviceSN) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached statement, or a new one if the cached one is in use, and it
    // must be paired with release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRidingStatusUpload.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startTimeStamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endTimeStamp);
    _argIndex = 3;
    // A null deviceSN binds NULL. Since NULL == NULL is not true in SQL, such a call updates no
    // rows and returns 0.
    if (deviceSN == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceSN);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows matched. Rows in the range that were already flagged still count,
      // because the WHERE clause does not test isUploadToServer.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement goes back to the cache even when the
      // update throws.
      __preparedStmtOfUpdateRidingStatusUpload.release(_stmt);
    }
  }

  @Override
  public List<RidingStatus> getUploadRidingStatus() {
    final String _sql = "SELECT * FROM RidingStatus WHERE isUploadToServer = 0 ORDER BY dateTime LIMIT 120 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction and with no cancellation signal. The cursor is closed and the
    // query object released in finally, whatever happens.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop, and the lookup throws if a column is
      // missing. A schema mismatch therefore fails here rather than reading the wrong columns.
      final int _cursorIndexOfMyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "myIndex");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfODO = CursorUtil.getColumnIndexOrThrow(_cursor, "ODO");
      final int _cursorIndexOfRatioOfMaxPower = CursorUtil.getColumnIndexOrThrow(_cursor, "ratioOfMaxPower");
      final int _cursorIndexOfRatioOfCurrentIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "ratioOfCurrentIncrement");
      final int _cursorIndexOfRatioOfAssistRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratioOfAssistRatio");
      final int _cursorIndexOfAverageSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeed");
      final int _cursorIndexOfAverageCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "averageCadence");
      final int _cursorIndexOfAverageTorquePower = CursorUtil.getColumnIndexOrThrow(_cursor, "averageTorquePower");
      final int _cursorIndexOfAverageMotorPower = CursorUtil.getColumnIndexOrThrow(_cursor, "averageMotorPower");
      final int _cursorIndexOfAverageCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "averageCurrent");
      final int _cursorIndexOfCurrentVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVoltage");
      final int _cursorIndexOfSOC = CursorUtil.getColumnIndexOrThrow(_cursor, "SOC");
      final int _cursorIndexOfGPSLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "GPSLatitude");
      final int _cursorIndexOfGPSLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "GPSLongitude");
      final int _cursorIndexOfGPSAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "GPSAltitude");
      final int _cursorIndexOfRemainCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "remainCapacity");
      final int _cursorIndexOfPowerConsumption = CursorUtil.getColumnIndexOrThrow(_cursor, "powerConsumption");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfIsUploadToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadToServer");
      final int _cursorIndexOfMemIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memIndex");
      final int _cursorIndexOfMemaddr = CursorUtil.getColumnIndexOrThrow(_cursor, "memaddr");
      final int _cursorIndexOfDateStr = CursorUtil.getColumnIndexOrThrow(_cursor, "dateStr");
      final int _cursorIndexOfCommandHex = CursorUtil.getColumnIndexOrThrow(_cursor, "commandHex");
      final int _cursorIndexOfDiffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "diffTime");
      // getCount only sizes the list. It is at most 120 because of the LIMIT, and zero rows yield
      // an empty list, not null.
      final List<RidingStatus> _result = new ArrayList<RidingStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RidingStatus _item;
        _item = new RidingStatus();
        _item.myIndex = _cursor.getInt(_cursorIndexOfMyIndex);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.dateTime = _cursor.getLong(_cursorIndexOfDateTime);
        _item.ODO = _cursor.getLong(_cursorIndexOfODO);
        _item.ratioOfMaxPower = _cursor.getInt(_cursorIndexOfRatioOfMaxPower);
        _item.ratioOfCurrentIncrement = _cursor.getInt(_cursorIndexOfRatioOfCurrentIncrement);
        _item.ratioOfAssistRatio = _cursor.getInt(_cursorIndexOfRatioOfAssistRatio);
        _item.averageSpeed = _cursor.getInt(_cursorIndexOfAverageSpeed);
        _item.averageCadence = _cursor.getInt(_cursorIndexOfAverageCadence);
        _item.averageTorquePower = _cursor.getInt(_cursorIndexOfAverageTorquePower);
        _item.averageMotorPower = _cursor.getInt(_cursorIndexOfAverageMotorPower);
        _item.averageCurrent = _cursor.getInt(_cursorIndexOfAverageCurrent);
        _item.currentVoltage = _cursor.getInt(_cursorIndexOfCurrentVoltage);
        _item.SOC = _cursor.getInt(_cursorIndexOfSOC);
        _item.GPSLatitude = _cursor.getLong(_cursorIndexOfGPSLatitude);
        _item.GPSLongitude = _cursor.getLong(_cursorIndexOfGPSLongitude);
        _item.GPSAltitude = _cursor.getInt(_cursorIndexOfGPSAltitude);
        _item.remainCapacity = _cursor.getInt(_cursorIndexOfRemainCapacity);
        _item.powerConsumption = _cursor.getInt(_cursorIndexOfPowerConsumption);
        if (_cursor.isNull(_cursorIndexOfDeviceSN)) {
          _item.deviceSN = null;
        } else {
          _item.deviceSN = _cursor.getString(_cursorIndexOfDeviceSN);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploadToServer);
        // Any nonzero stored value maps to true, which mirrors the 1/0 written by bind.
        _item.isUploadToServer = _tmp != 0;
        _item.memIndex = _cursor.getLong(_cursorIndexOfMemIndex);
        if (_cursor.isNull(_cursorIndexOfMemaddr)) {
          _item.memaddr = null;
        } else {
          _item.memaddr = _cursor.getString(_cursorIndexOfMemaddr);
        }
        if (_cursor.isNull(_cursorIndexOfDateStr)) {
          _item.dateStr = null;
        } else {
          _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
        }
        if (_cursor.isNull(_cursorIndexOfCommandHex)) {
          _item.commandHex = null;
        } else {
          _item.commandHex = _cursor.getString(_cursorIndexOfCommandHex);
        }
        _item.diffTime = _cursor.getLong(_cursorIndexOfDiffTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No TypeConverters are needed because every RidingStatus column maps to a primitive, a boolean
  // or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
