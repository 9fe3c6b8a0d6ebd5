/*
 * Declares the Room queries for stored riding-status rows. There are replace-on-conflict inserts
 * for one or many rows, a query for the oldest rows not yet uploaded, and an update that flags as
 * uploaded the rows of one device SN within a dateTime range.
 */
package com.belleria.ebikeutility.command.spi;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belleria.ebikeutility.command.datamodel.RidingStatus;

import java.util.ArrayList;
import java.util.List;

/********************************
 DAO (data access object)
 No need for subclass implementation because Room
 generates the implementation for you at compile time.
 ********************************/
@Dao
public interface RidingStatusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRidingStatusData(RidingStatus ridingStatus);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertRidingStatusData(ArrayList<RidingStatus> ridingStatuses);

    @Query("UPDATE RidingStatus SET isUploadToServer = 1 WHERE dateTime >=:startTimeStamp AND dateTime <= :endTimeStamp AND deviceSN == :deviceSN")
    int updateRidingStatusUpload(long startTimeStamp, long endTimeStamp, String deviceSN);

    /**
     * Returns at most 120 rows, oldest dateTime first, so once a batch is flagged the next call
     * moves on to the following rows.
     */
    @Query("SELECT * FROM RidingStatus WHERE isUploadToServer = 0 ORDER BY dateTime LIMIT 120 ")
    List<RidingStatus> getUploadRidingStatus();


}
