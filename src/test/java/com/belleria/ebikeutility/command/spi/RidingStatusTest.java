/*
 * Fills an EbiiBikeStandIn's flash with 48-byte records, connects through EBikeManager with
 * riding-status storage on, and polls the database until the records appear as rows. It then asks
 * RidingStatusDatabase for the upload JSON, marks that span as uploaded and asks again. Listener
 * answers are collected in told, which await counts. The last step checks that clearing the
 * listener before a queued answer is delivered adds nothing.
 */
package com.belleria.ebikeutility.command.spi;

import static com.galdador.ebiidiag.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;

import com.belleria.ebikeutility.command.datamodel.*;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.listener.RidingStatusDBListener;
import com.galdador.ebiidiag.standin.EbiiBikeStandIn;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** With ENABLE_RIDING_STATUS on, the records the bike reports are stored through RidingStatusDao and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RidingStatusTest {
    private final List<Object> told = new ArrayList<>();

    /**
     * Record i holds i at byte 1, six bytes from offset 2 whose fifth is i, 1000 + i high byte
     * first at bytes 10 and 11, and 90 − i at byte 32. For i = 119 those last two fields are 0x04,
     * 0x5F and 0xE3.
     */
    private static byte[] record(int i) {
        byte[] r = new byte[48];
        r[1] = (byte) i;
        System.arraycopy(new byte[]{24, 5, 1, 8, (byte) i, 0}, 0, r, 2, 6);
        r[10] = (byte) ((1000 + i) >> 8);
        r[11] = (byte) (1000 + i);
        r[32] = (byte) (90 - i);
        return r;
    }

    /**
     * Runs the DAO query on a fresh single-thread executor and blocks on its result, which keeps
     * the query off the test thread.
     */
    private static List<RidingStatus> stored() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> RidingStatusDatabase.getInstance().getRidingStatusDao().getUploadRidingStatus()).get();
    }

    /**
     * Waits at most 100 rounds of a 20 ms sleep plus 20 ms of idling, then demands exactly count
     * answers, so an extra answer fails as well.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && told.size() < count; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertEquals(count, told.size());
    }

    @Test
    public void recordsAreStoredAndReadBack() throws Exception {
        Field db = RidingStatusDatabase.class.getDeclaredField("INSTANCE");
        db.setAccessible(true);
        db.set(null, null);
        phoneReady();
        newScanners();
        EbiiBikeStandIn bike = new EbiiBikeStandIn("C4:7F:51:00:9A:BC", "ebii-9abc");
        for (int i = 0; i < 125; i++) bike.flash(0x2000 + 48 * i, record(i));
        EBikeManager.ENABLE_RIDING_STATUS = true;
        EBikeManager.init(RuntimeEnvironment.getApplication());
        bike.inRange();
        EBikeManager.getInstance().connect(bike.device);
        List<RidingStatus> rows = new ArrayList<>();
        // Polls every 500 ms, up to 100 times, until 120 rows exist and row 119 has the last
        // expected ODO, 1119.
        for (int i = 0; i < 100 && (rows.size() < 120 || rows.get(119).ODO != 1119); i++) {
            idle(500);
            rows = stored();
        }
        // the blank blocks read past the log's end are not stored
        for (int i = 0; i < 120; i++) {
            RidingStatus r = rows.get(i);
            // The expected dateTime grows by 60000 ms per record, matching the one timestamp byte
            // that holds i. SOC is masked because 90 − i goes negative from i = 91, which gives
            // 227 at i = 119.
            assertEquals(List.of(1000L + i, (90 - i) & 0xFF, 1714550400000L + 60000L * i, bike.fullSerialNumber), List.of(r.ODO, r.SOC, r.dateTime, r.deviceSN));
        }

        RidingStatusDatabase.getInstance().setRidingStatusDBListener(new RidingStatusDBListener() {
            public void onRidingStatusUploadJSON(RidingStatusUploadData data) { told.add(data == null ? "none" : data); }
            public void onUpdateSuccessUploadData() { told.add(Looper.myLooper() == Looper.getMainLooper() ? "updated" : "updated off the main thread"); }
        });
        RidingStatusDatabase.getInstance().getRidingStatusUploadJSON("member-7", bike.fullSerialNumber);
        await(1);
        RidingStatusUploadData data = (RidingStatusUploadData) told.get(0);
        JSONObject json = data.uploadJSON;
        JSONArray list = json.getJSONArray("riding_status_list");
        assertEquals(List.of("member-7", bike.fullSerialNumber, 120), List.of(json.getString("member_id"), json.getString("serial_no"), list.length()));
        assertEquals(List.of(1119L, 227), List.of(list.getJSONObject(119).getLong("odo"), list.getJSONObject(119).getInt("soc")));
        assertEquals(1714550400000L + 60000L * 119, data.endTimeStamp);

        RidingStatusDatabase.getInstance().updateSuccessJSON(data.startTimeStamp, data.endTimeStamp, bike.fullSerialNumber);
        RidingStatusDatabase.getInstance().getRidingStatusUploadJSON("member-7", bike.fullSerialNumber);
        await(3);
        // The update callback must run on the main looper, and the second query finds nothing left
        // to upload.
        assertEquals(List.of("updated", "none"), told.subList(1, 3));
        assertEquals(5, stored().size());

        // a screen that clears the listener before the posted answer runs gets none, and nothing throws
        RidingStatusDatabase.getInstance().getRidingStatusUploadJSON("member-7", bike.fullSerialNumber);
        // The query executor is read by reflection so that an empty task can be queued after the
        // query and waited on before the listener is cleared.
        Field query = RidingStatusDatabase.class.getDeclaredField("m_ExecutorService_Query");
        query.setAccessible(true);
        ((ExecutorService) query.get(RidingStatusDatabase.getInstance())).submit(() -> {}).get();
        RidingStatusDatabase.getInstance().setRidingStatusDBListener(null);
        idle(20);
        assertEquals(3, told.size());
    }
}
