/*
 * Splits a raw riding-log packet from the bike into 48-byte RidingStatus records, keeps the new
 * ones and drives the slot-by-slot read loop. parser reads and updates EBikePreferences: the
 * newest record time, the ever-full-read flag and the read count. It hands accepted records to a
 * single background thread that inserts them into RidingStatusDatabase, then asks EBikeManager for
 * the next slot or a new pass. The counters and the executor are instance fields, so their values
 * carry across calls on the same object.
 */
package com.belleria.ebikeutility.command.datamodel;

import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.command.EBikePreferences;
import com.belleria.ebikeutility.command.spi.RidingStatusDatabase;
import com.belleria.ebikeutility.connect.EBikeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RidingStatusBLEParser {
    private static final int LOG_SIZE = 0x30;
    /**
     * Limit on all-zero records; once the running count exceeds it, each further all-zero record
     * ends parsing.
     */
    private static final int INVALID_MAX_COUNT = 85;

    /**
     * A single worker keeps database inserts in submission order and off the caller's thread.
     */
    private ExecutorService m_ExecutorService = Executors.newSingleThreadExecutor();

    private int m_Count = 0;

    /**
     * All zero bytes; isNullData compares records against this pattern.
     */
    private byte[] m_InValidData = new byte[LOG_SIZE];

    /**
     * Not reset in this class, so it accumulates across packets.
     */
    private int m_InvalidCount = 0;

    private long m_InsertCount = 0;

    public void parser(byte[] RawData, String curDeviceSN) {
        // The empty catch swallows any exception, so a failure silently ends processing of this
        // packet.
        try {
            long lastMaxTime = EBikePreferences.getInstance().getRidingStatusMaxTime();
            boolean boolEverFullRead = EBikePreferences.getInstance().isRidingStatusEverFullRead();

            ArrayList<RidingStatus> ridingStatuses = new ArrayList<>();
            // Each record is 0x30 bytes, starting after a 6-byte header
            int DataLen = LOG_SIZE;
            // Records start at offset 6 and are 0x30 bytes long; the loop stops at the record
            // whose end reaches the last 20 bytes. Example: a 218-byte packet holds records at 6,
            // 54, 102 and 150, and 150 + 48 = 198 >= 218 - 20 marks the last one.
            int DataIndex = 6;
            boolean isLastData = false;
            while (true) {
                // copyOfRange pads with zeros if the range runs past the end of RawData.
                byte[] rawData = Arrays.copyOfRange(RawData, DataIndex, DataIndex + DataLen);
                // Stop after too many invalid records.
                if (this.isNullData(rawData)) {
                    if (++m_InvalidCount > INVALID_MAX_COUNT) {
                        break;
                    }
                    // Skip the invalid record without parsing it.
                    if (DataIndex + DataLen >= RawData.length - 20) {
                        isLastData = true;
                        break;
                    }
                    DataIndex += DataLen;
                    continue;
                }

                RidingStatus status = RidingStatus.parser(rawData, curDeviceSN);

                // After a full pass, a record older than the newest time seen so far ends parsing.
                // isLastData stays false, so no further read is requested.
                if (boolEverFullRead && lastMaxTime > status.dateTime) {
                    break;
                }

                if (lastMaxTime < status.dateTime) {
                    lastMaxTime = status.dateTime;
                }

                ridingStatuses.add(status);

                // The last 20 bytes of the raw data are not riding status records.
                if (DataIndex + DataLen >= RawData.length - 20) {
                    isLastData = true;
                    break;
                }
                DataIndex += DataLen;
            }

            // Nothing is saved or inserted when no record was accepted.
            if (ridingStatuses.size() > 0) {
                // 1. update preference
                EBikePreferences.getInstance().saveRidingStatusReadCount(ridingStatuses.size());
                EBikePreferences.getInstance().saveRidingStatusMaxTime(lastMaxTime);
                // 2. insert into database
                m_ExecutorService.execute(new RidingStatusInsertRunnable(ridingStatuses));
                m_Count += ridingStatuses.size();
            }

            // Parsing stopped early, either at the invalid-record limit or at an old record, so no
            // next read is issued.
            if (!isLastData) {
                return;
            }
            // Read the next index until the end, then start over or mark a full read.
            int nextIndex = EBikePreferences.getInstance().getRidingStatusReadIndex() + 1;
            if (nextIndex <= RidingStatus.TOTAL_INDEX) {
                EBikeManager.getInstance().readRidingStatus(nextIndex);
            } else if (boolEverFullRead) {
                EBikePreferences.getInstance().resetRidingStatusReadCount();

                EBikeManager.getInstance().readRidingStatus(); // 準備準備再抓一輪
            } else {// EverFullRead false
                EBikePreferences.getInstance().setRidingStatusEverFullRead(true);
            }

        } catch (Exception e) {

        }
    }

    protected class RidingStatusInsertRunnable implements Runnable {

        private ArrayList<RidingStatus> ridingStatusList = new ArrayList<>();

        RidingStatusInsertRunnable(ArrayList<RidingStatus> ridingStatusList) {
            this.ridingStatusList.addAll(ridingStatusList);
        }

        @Override
        public void run() {
            long[] insertCount = RidingStatusDatabase.getInstance().getRidingStatusDao().insertRidingStatusData(ridingStatusList);
            // Runs only on the single executor thread, so this counter has one writer.
            m_InsertCount += insertCount.length;

            MyLog.v("RidingStatus insertCount=" + insertCount.length + ",totalCount=" + m_InsertCount);

        }
    }

    /**
     * True only for a LOG_SIZE array of zero bytes.
     */
    public boolean isNullData(byte[] cmd) {
        return Arrays.equals(m_InValidData, cmd);
    }

    /**
     * Inclusive bounds, 0x2000 to 0xFEFFF.
     */
    public boolean isRidingStatusAddr(long memaddr) {
        return (memaddr >= RidingStatus.MEM_ADDR_START && memaddr <= RidingStatus.MEM_ADDR_END);
    }
}
