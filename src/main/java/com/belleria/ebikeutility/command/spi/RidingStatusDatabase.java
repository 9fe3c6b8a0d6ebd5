/*
 * Holds the single Room database of riding-status rows and runs the upload bookkeeping on one
 * background thread. init must be called once with a Context before getInstance returns non-null.
 * getRidingStatusUploadJSON reads the oldest unsent rows and, only for a full batch of 120, builds
 * the upload JSON and passes it to the listener with the batch's first and last dateTime.
 * updateSuccessJSON marks such a dateTime range uploaded for one device SN. Listener callbacks are
 * posted through a Handler, so they arrive on the thread that called init, which therefore needs a
 * Looper.
 */
package com.belleria.ebikeutility.command.spi;

import android.content.Context;
import android.os.Handler;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belleria.ebikeutility.command.datamodel.RidingStatus;
import com.belleria.ebikeutility.command.datamodel.RidingStatusUploadData;
import com.belleria.ebikeutility.connect.listener.RidingStatusDBListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

@Database(entities = {RidingStatus.class}, version = 1)
public abstract class RidingStatusDatabase extends RoomDatabase {

    public abstract RidingStatusDao getRidingStatusDao();

    public static final String DB_NAME = "RidingStatus.db";
    private static RidingStatusDatabase INSTANCE;


    public static void init(Context context) {
        // A second init call keeps the first instance and ignores the new Context.
        if (INSTANCE != null) {
            return;
        }
        INSTANCE = create(context);
    }

    public static RidingStatusDatabase getInstance() {
        return INSTANCE;
    }

    private static RidingStatusDatabase create(final Context context) {
        return Room.databaseBuilder(
                // use the application context
                context.getApplicationContext(),
                RidingStatusDatabase.class,
                DB_NAME).
                fallbackToDestructiveMigrationFrom(1).
                                build();
    }


    // One thread runs both kinds of task in submission order. A mark-uploaded request queued
    // before a compose request is applied before that compose reads.
    private ExecutorService m_ExecutorService_Query = Executors.newSingleThreadExecutor();
    private RidingStatusDBListener m_RidingStatusDBListener = null;
    private Handler m_Handler = new Handler();

    public void setRidingStatusDBListener(RidingStatusDBListener listener)
    {
        // The listener is read on the executor thread and again inside each posted callback, so a
        // listener cleared in between is not called.
        m_RidingStatusDBListener = listener;
    }


    public void getRidingStatusUploadJSON(final String memberID,
                                          final String ebiiFullSerialNumber)
    {
        m_ExecutorService_Query.execute(new ComposeUploadJSON(memberID, ebiiFullSerialNumber));
    }

    public void updateSuccessJSON(final long startTimeStamp,
                                  final long endTimeStamp,
                                  final String deviceSN)
    {
        m_ExecutorService_Query.execute(new UpdateSuccessUploadData(startTimeStamp, endTimeStamp, deviceSN));
    }

    private class ComposeUploadJSON implements Runnable
    {

        private String memberID;
        private String ebiiFullSerialNumber;

        public ComposeUploadJSON(String memberID, String ebiiFullSerialNumber)
        {
            this.memberID = memberID;
            this.ebiiFullSerialNumber = ebiiFullSerialNumber;
        }
        @Override
        public void run() {
            try
            {
                JSONObject uploadJSON = new JSONObject();
                JSONArray jsonArrayOfRidingStatus = new JSONArray();
                uploadJSON.put("member_id", memberID);
                uploadJSON.put("serial_no", ebiiFullSerialNumber);

                List<RidingStatus> ridingStatuses = getRidingStatusDao().getUploadRidingStatus();
                // The listener gets null in this case, and no row is marked uploaded.
                if(ridingStatuses.size() < 120) {
                    // 不到120筆就不給上傳
                    if(m_RidingStatusDBListener != null) {
                        m_Handler.post(()->{ if(m_RidingStatusDBListener != null) m_RidingStatusDBListener.onRidingStatusUploadJSON(null); });
                    }
                    return;
                }

                for(RidingStatus ridingStatus: ridingStatuses)
                {
                    JSONObject ridingStatusJSON = new JSONObject();
                    ridingStatusJSON.put("date_time", ridingStatus.dateTime);
                    ridingStatusJSON.put("odo", ridingStatus.ODO);
                    ridingStatusJSON.put("ratio_of_max_power", ridingStatus.ratioOfMaxPower);
                    ridingStatusJSON.put("ratio_of_current_increment", ridingStatus.ratioOfCurrentIncrement);
                    ridingStatusJSON.put("ratio_of_assist_ratio", ridingStatus.ratioOfAssistRatio);
                    ridingStatusJSON.put( "average_speed", ridingStatus.averageSpeed);
                    ridingStatusJSON.put( "average_cadence", ridingStatus.averageCadence);
                    ridingStatusJSON.put("average_torque_power", ridingStatus.averageTorquePower);
                    ridingStatusJSON.put("average_motor_power", ridingStatus.averageMotorPower);
                    ridingStatusJSON.put("average_current", ridingStatus.averageCurrent);
                    ridingStatusJSON.put("current_voltage", ridingStatus.currentVoltage);
                    ridingStatusJSON.put("soc", ridingStatus.SOC);
                    ridingStatusJSON.put("gps_latitude", ridingStatus.GPSLatitude);
                    ridingStatusJSON.put("gps_longitude", ridingStatus.GPSLongitude);
                    ridingStatusJSON.put("gps_altitude", ridingStatus.GPSAltitude);
                    ridingStatusJSON.put("remain_capacity", ridingStatus.remainCapacity);
                    ridingStatusJSON.put("power_consumption", ridingStatus.powerConsumption);

                    jsonArrayOfRidingStatus.put(ridingStatusJSON);
                }

                uploadJSON.put( "riding_status_list", jsonArrayOfRidingStatus);

                if(m_RidingStatusDBListener != null){

                    RidingStatusUploadData ridingStatusUploadData = new RidingStatusUploadData();
                    // The first and last rows give the range because the query orders by dateTime.
                    // These are the bounds that updateSuccessJSON takes to flag the same rows.
                    ridingStatusUploadData.startTimeStamp = ridingStatuses.get(0).dateTime;
                    ridingStatusUploadData.endTimeStamp = ridingStatuses.get(ridingStatuses.size() - 1).dateTime;
                    ridingStatusUploadData.uploadJSON = uploadJSON;

                    m_Handler.post(()->{ if(m_RidingStatusDBListener != null) m_RidingStatusDBListener.onRidingStatusUploadJSON(ridingStatusUploadData); });
                }
            }
            catch (Exception e)
            {
                // JSON and database errors are only printed, and the listener then gets no
                // callback at all.
                e.printStackTrace();
            }
        }
    }

    private class UpdateSuccessUploadData implements Runnable
    {

        private long startTimeStamp;
        private long endTimeStamp;
        private String deviceSN;

        public UpdateSuccessUploadData(long startTimeStamp, long endTimeStamp, String deviceSN)
        {
            this.startTimeStamp = startTimeStamp;
            this.endTimeStamp = endTimeStamp;
            this.deviceSN = deviceSN;
        }

        @Override
        public void run()
        {
            // The count of updated rows is discarded, so the callback fires even when no row
            // matched, for example with a null deviceSN. Rows in the range stored under another
            // deviceSN stay unflagged and come back in a later batch.
            getRidingStatusDao().updateRidingStatusUpload(startTimeStamp, endTimeStamp, deviceSN);
            if(m_RidingStatusDBListener != null)
            {
                m_Handler.post(()->{ if(m_RidingStatusDBListener != null) m_RidingStatusDBListener.onUpdateSuccessUploadData(); });
            }
        }
    }
}
