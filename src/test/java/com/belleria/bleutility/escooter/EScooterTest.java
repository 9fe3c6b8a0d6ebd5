/*
 * Runs the e-scooter side of BLEManager against an EScooterStandIn whose readings and registers
 * are set before connecting. The @Before step scans with the Escooter filter, connects to the
 * first device found and waits, so every test starts connected. The listener appends one label per
 * callback to calls. Tests then read the parsed values through getters, or call setters and
 * compare the scooter's registers, the labels and the getters.
 */
package com.belleria.bleutility.escooter;

import static com.galdador.ebiidiag.TestSupport.*;
import static com.galdador.ebiidiag.standin.EScooterStandIn.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.belleria.bleutility.*;
import com.belleria.bleutility.datamodel.*;
import com.belleria.bleutility.escooter.datamodel.*;
import com.belleria.bleutility.listener.HMIDataListener;
import com.belleria.bleutility.scan.BLEScanner;
import com.galdador.ebiidiag.standin.EScooterStandIn;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;
import java.util.stream.Collectors;

/** The e-scooter jobs of BLEManager, as a caller uses them, on the e-scooter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EScooterTest {
    private final List<String> calls = new ArrayList<>();
    private EScooterStandIn scooter;
    private BLEManager ble;

    @Before
    public void scanAndConnect() {
        phoneReady();
        newScanners();
        BLEManager.init(RuntimeEnvironment.getApplication());
        ble = BLEManager.getInstance();
        ble.registerESHMIDataListener(new HMIDataListener() {
            public void onReady() { calls.add("ready"); }
            public void onLightStatusChange(SwitchStatus s) { calls.add("light " + s); }
            public void onCommandResponse(CommandType c) { calls.add("response " + c); }
            public void onESCruiseMode(ESCruiseMode m) { calls.add("cruise " + m); }
            public void onESLockStatusChange(ESLockStatus s) { calls.add("lock " + s); }
            public void onESSpeedModeChange(ESSpeedMode m) { calls.add("speed mode " + m); }
            public void onESSidelightDisplayModeChange(ESSidelightDisplayMode m) { calls.add("sidelight " + m); }
            public void onFindEScooterStatusChange(FindEScooterStatus s) { calls.add("find " + s); }
            public void onELockPasswordMatchingStatusChanged(ELockPasswordMatchingStatus s) { calls.add("password " + s); }
            public void onBindPasswordStatusChange(BindPasswordStatus s) { calls.add("binding " + s); }
        });
        scooter = new EScooterStandIn("D8:3A:DD:10:20:30", "AES-2030");
        // These values come back through the getters in connectsAndParsesItsFrames: the 3.2 km
        // trip as 3200 m, and the negative current unchanged.
        scooter.speedKmh = 18.5f; scooter.voltageMv = 41200; scooter.currentA = -1.5f; scooter.batteryPercent = 99; scooter.tripKm = 3.2f;
        // Register value 2 is what getESSpeedMode later reports as hiSpeed, and the sport setter
        // stores 3.
        scooter.regs.put(SPEED_MODE, 2);
        scooter.inRange();
        BLEScanner.getInstance().setFilter(BLEDeviceType.Escooter); BLEScanner.getInstance().startScan();
        idle(500);
        ble.connect(BLEScanner.getInstance().getDeviceList().get(0));
        // This is a fixed three-second wait, not a poll for onReady, so every connect-time reply
        // must arrive within it.
        idle(3000);
    }

    @Test
    public void connectsAndParsesItsFrames() {
        assertEquals(ModelType.AES, ble.getConnectModelType());
        assertEquals(ConnectStatus.connected, ble.getConnectStatus());
        assertEquals(List.of("AES-2030", "2.1.4", 10), List.of(ble.getDeviceName(), ble.getSWVer(), ble.getAutoPowerOffTimeMin()));
        assertTrue(calls.contains("ready"));

        assertEquals(18.5f, ble.getDrivingSpeedKM(), 0.001f);
        assertEquals(-1.5f, ble.getBatteryCurrentA(), 0.001f);
        assertEquals(List.of(41200, 100, 3200L, 60f), List.of(ble.getBatteryVoltageMV(), ble.getBatteryLevel(), ble.getTripDistanceM(), ble.getRemainDistanceKM()));
        assertEquals(List.of(SwitchStatus.off, ESLockStatus.unlock, ESSpeedMode.hiSpeed, ESSidelightDisplayMode.lowSpeedOnly, Measurement.Metric),
                List.of(ble.getLightStatus(), ble.getESLockStatus(), ble.getESSpeedMode(), ble.getESSidelightDisplayMode(), ble.getSpeedUnit()));
    }

    @Test
    public void commandsAreWrittenAndReported() {
        // Drops the labels from connecting, so the exact-list check below sees only these
        // commands.
        calls.clear();
        ble.setFindEScooter(FindEScooterStatus.enable);
        ble.setSidelightDisplayMode(ESSidelightDisplayMode.alwaysOn);
        ble.setCruiseMode(ESCruiseMode.enable);
        ble.setSpeedMode(ESSpeedMode.sport);
        ble.setLight(SwitchStatus.on);
        idle(1000);
        assertEquals(List.of(1, 1, 1, 3, 1), List.of(FIND, SIDELIGHT, CRUISE, SPEED_MODE, LIGHT).stream().map(scooter.regs::get).collect(Collectors.toList()));
        // An exact match: setFindEScooter and setCruiseMode write their registers but add no
        // label, and the three labels keep call order.
        assertEquals(List.of("sidelight alwaysOn", "speed mode sport", "light on"), calls);
        assertEquals(List.of(ESSidelightDisplayMode.alwaysOn, ESSpeedMode.sport, SwitchStatus.on), List.of(ble.getESSidelightDisplayMode(), ble.getESSpeedMode(), ble.getLightStatus()));

        ble.readCruiseMode();
        // After the ten-second wait both the cruise mode and the find status must have been
        // reported, with find as disable.
        idle(10000);
        assertEquals(List.of(ESCruiseMode.enable, FindEScooterStatus.disable), List.of(ble.getESCruiseMode(), ble.getFindEScooterStatus()));
        assertTrue(calls.containsAll(List.of("cruise enable", "find disable")));
    }

    @Test
    public void passwordBindsAndGuardsTheLock() {
        calls.clear();
        ble.bindPassword("2468");
        ble.readBindingStatus();
        ble.checkPassword("1357");
        ble.checkPassword("2468");
        idle(1000);
        // Order matters here: the binding write is acknowledged before its status is read, and the
        // wrong password is checked before the right one.
        assertEquals(List.of("response writeBindingStatus", "binding bind", "password incorrect", "password correct"), calls);

        // A lock request with a password other than the bound one leaves the scooter unlocked.
        ble.setESLockStatus("1357", ESLockStatus.lock);
        idle(500);
        assertEquals(ESLockStatus.unlock, ble.getESLockStatus());
        ble.setESLockStatus("2468", ESLockStatus.lock);
        idle(500);
        assertEquals(ESLockStatus.lock, ble.getESLockStatus());
        assertTrue(calls.contains("lock lock"));

        calls.clear();
        // Unbinding reports the same writeBindingStatus response as binding; only the status read
        // back differs.
        ble.unbindPassword();
        ble.readBindingStatus();
        idle(500);
        assertEquals(List.of("response writeBindingStatus", "binding unbind"), calls);
    }
}
