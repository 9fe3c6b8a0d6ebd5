/*
 * Drives BLEManager through scan, connect, three setters, shutdown and reconnect against an
 * AeBikeStandIn. Each step is checked from both sides: the manager's getters and listener labels,
 * and the flags and raw writes the bike object records. The registered HMIDataListener fills
 * calls, and the test polls that list to know when the link is ready. The steps must run in this
 * order, since each one starts from the state the previous one left.
 */
package com.belleria.bleutility;

import static com.galdador.ebiidiag.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.listener.HMIDataListener;
import com.belleria.bleutility.scan.BLEScanner;
import com.galdador.ebiidiag.standin.AeBikeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;

/** The AE e-bike commands of BLEManager that the app does not call, on the AE bike stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEManagerAeTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void unitAutoPowerOffLightAndShutDown() {
        phoneReady();
        newScanners();
        BLEManager.init(RuntimeEnvironment.getApplication());
        BLEManager ble = BLEManager.getInstance();
        ble.registerESHMIDataListener(new HMIDataListener() {
            public void onReady() { calls.add("ready"); }
            public void onLightStatusChange(SwitchStatus s) { calls.add("light " + s); }
        });
        AeBikeStandIn bike = new AeBikeStandIn("D8:A0:1D:00:00:78", "EH02-0078").inRange();
        BLEScanner.getInstance().setFilter(BLEDeviceType.AEEBike); BLEScanner.getInstance().startScan();
        // The pause lets the scan list fill before get(0), which would throw on an empty list.
        idle(500);
        ble.connect(BLEScanner.getInstance().getDeviceList().get(0));
        // Polls up to 30 times at 500 ms, about 15 s, and stops as soon as onReady has fired.
        for (int i = 0; i < 30 && !calls.contains("ready"); i++) idle(500);
        assertTrue(calls.contains("ready"));
        idle(2000);
        assertEquals(List.of(Measurement.Metric, SwitchStatus.off), List.of(ble.getSpeedUnit(), ble.getLightStatus()));

        ble.setSpeedUnit(Measurement.Imperial);
        ble.setLight(SwitchStatus.on);
        ble.setAutoPowerOffTime(10);
        idle(2000);
        assertTrue(bike.imperial && bike.mainLight);
        assertEquals(List.of(Measurement.Imperial, SwitchStatus.on, 10), List.of(ble.getSpeedUnit(), ble.getLightStatus(), ble.getAutoPowerOffTimeMin()));
        assertTrue(calls.contains("light on"));
        // The last write carries 0x58, 0x02, which is 600 read low byte first: the 10 minutes
        // given to setAutoPowerOffTime, in seconds.
        assertArrayEquals(new byte[]{0x09, 0x58, 0x02, 0, 0}, bike.writes.get(bike.writes.size() - 1));

        ble.setHMIShutDown();
        idle(3000);
        assertArrayEquals(new byte[]{0x08}, bike.writes.get(bike.writes.size() - 1));
        assertTrue(!bike.isConnected() && ble.getConnectStatus() == ConnectStatus.disconnected);

        // the link dropped without a disconnect call: the previous device is the one just held
        bike.inRange();
        // Clearing first makes the loop below wait for a new onReady instead of the one from the
        // first connection.
        calls.clear();
        ble.reconnectPrevDevice();
        for (int i = 0; i < 30 && !calls.contains("ready"); i++) idle(500);
        assertTrue(bike.isConnected() && ble.getConnectStatus() == ConnectStatus.connected);
    }
}
