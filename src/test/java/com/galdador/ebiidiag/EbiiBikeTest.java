package com.galdador.ebiidiag;

import static com.galdador.ebiidiag.TestSupport.*;
import static org.junit.Assert.*;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.galdador.ebiidiag.setting.ebii.DatailBatteryActivity;
import com.galdador.ebiidiag.setting.ebii.DatailControllerActivity;
import com.galdador.ebiidiag.setting.ebii.DatailCyclingComputerActivity;
import com.galdador.ebiidiag.setting.ebii.DiagProcessActivity;
import com.galdador.ebiidiag.setting.ebii.InspectionActivity;
import com.galdador.ebiidiag.standin.EbiiBikeStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The ebii jobs, each from the app's start with one ebii bike stand-in in range. */
@RunWith(RobolectricTestRunner.class)
public class EbiiBikeTest {
    /**
     * Rebuilt before each test, so its fields start fresh every time.
     */
    private EbiiBikeStandIn bike;

    @Before
    public void bikeNearby() {
        phoneReady();
        bike = new EbiiBikeStandIn("C4:7F:51:00:12:34", "ebii-0034");
    }

    /**
     * The caller must have put the bike in range first. Otherwise the listed assertion fails
     * before any CONNECT is clicked.
     */
    private MainActivity connect(MainActivity main) {
        main.onClickModelEbii(null);
        idle(1500);
        View scan = page(main, ScanFragment.class);
        assertNotNull("bike listed", find(scan, bike.device.getName()));
        click(scan, string(R.string.CONNECT));
        click(dialog(), string(R.string.CONNECT));
        // Fifteen seconds covers the connection and the first reads from the bike.
        idle(15000);
        return main;
    }

    /**
     * Pager page index, compared with MainActivity's Index_ constants.
     */
    private int tab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void scanAndConnect() {
        bike.inRange();
        MainActivity main = connect(start());
        assertTrue(bike.isConnected());
        assertEquals(ConnectStatus.connected, EBikeManager.getInstance().getConnectStatus());
        assertEquals(bike.device.getAddress(), EBikeManager.getInstance().getDeviceAddress());
        // The full serial number is read from the bike's HMI into the manager's parser.
        assertEquals(bike.fullSerialNumber, EBikeManager.getInstance().getEBikeParser().eBikeHMI.fullSerialNumber);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ScanFragment.TAG));
        assertEquals(MainActivity.Index_ActionEbii, tab(main));
    }

    @Test
    public void noBikeOrBluetoothOff() {
        // No inRange here, so the scan list shows only the no-devices hint.
        MainActivity main = start();
        main.onClickModelEbii(null);
        idle(1500);
        View scan = page(main, ScanFragment.class);
        assertNotNull(find(scan, string(R.string.No_nearby_devices_hint)));
        assertNull(find(scan, bike.device.getName()));
        // Bluetooth goes off after the first scan, so Rescan asks for Bluetooth instead of
        // scanning.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(scan, string(R.string.Rescan));
        assertNotNull(find(dialog(), string(R.string.Please_turn_on_the_Bluetooth)));
    }

    @Test
    public void ebiiActionTab() {
        // Set before saving the time, because the stored diagnosis time is keyed by the full
        // serial number.
        bike.fullSerialNumber = "EB2402C0000555444333ZZ";
        long lastDiag = 1700000000000L;
        PreferencesDevice.saveEbiiDeviceUpdateTime(RuntimeEnvironment.getApplication(), bike.fullSerialNumber, lastDiag);
        bike.inRange();
        MainActivity main = connect(start());
        View tab = page(main, ActionEbiiFragment.class);
        assertEquals(bike.device.getName(), text(tab, R.id.tvContent1));
        assertEquals(string(R.string.format_LastDiag, Utils.getDateTime("yyyy-MM-dd HH:mm:ss", lastDiag)), text(tab, R.id.tvLastUpdate));
        tab.findViewById(R.id.layoutEbiiDiag).performClick();
        View diag = root(follow(main, DiagProcessActivity.class));
        assertNotNull(find(diag, string(R.string.Diag_DeviceModelName_functions, bike.device.getName())));
    }

    @Test
    public void disconnect() {
        bike.inRange();
        MainActivity main = connect(start());
        page(main, ActionEbiiFragment.class).findViewById(R.id.tvDisconnectDevice).performClick();
        idle(500);
        assertNotNull(find(dialog(), string(R.string.Disconnect_Bike_Message)));
        // The dialog alone does not disconnect; the link holds until DISCONNECT is clicked.
        assertTrue(bike.isConnected());
        click(dialog(), string(R.string.DISCONNECT));
        idle(2000);
        assertFalse(bike.isConnected());
        assertEquals(MainActivity.Index_Model, tab(main));

        // The second way out is Back on the action tab; the third is the bike leaving range. Each
        // returns the pager to the model page.
        assertEquals(MainActivity.Index_ActionEbii, tab(connect(main)));
        main.onBackPressed();
        idle(2000);
        assertFalse(bike.isConnected());
        assertEquals(MainActivity.Index_Model, tab(main));

        assertEquals(MainActivity.Index_ActionEbii, tab(connect(main)));
        // The bike drops out of range on its own, so the manager reports disconnected without any
        // user action.
        bike.leave();
        idle(2000);
        assertEquals(ConnectStatus.disconnected, EBikeManager.getInstance().getConnectStatus());
        assertEquals(MainActivity.Index_Model, tab(main));
    }

    @Test
    public void detailScreens() {
        bike.batteryPercent = 64;
        bike.soh = 91;
        bike.cycles = 318;
        bike.batterySerial = "a1b2c3d4e5f6";
        bike.batteryFwVer = "BF0203B1";
        bike.ctrlSwVer = "C2.01.07";
        bike.ctrlHwVer = "V20";
        bike.speedLimitKmh = 32;
        // The odometer is given in km here; startsWith below allows for decimals on screen.
        bike.odometerKm = 2468;
        bike.inRange();
        MainActivity main = connect(start());
        page(main, ActionEbiiFragment.class).findViewById(R.id.layoutEbiiDiag).performClick();
        DiagProcessActivity diag = follow(main, DiagProcessActivity.class);
        idle(8000);
        // Two Skips, one for the motor prompt and one for the lighting prompt, before the results
        // can be opened.
        click(dialog(), string(R.string.Skip));
        idle(500);
        click(dialog(), string(R.string.Skip));
        idle(500);
        diag.findViewById(R.id.btnDiagResult).performClick();
        idle(100);
        InspectionActivity inspection = follow(diag, InspectionActivity.class);
        // A long wait so the results screen finishes its reads before the detail screens open.
        idle(20000);

        inspection.findViewById(R.id.tvActionBattery).performClick();
        View battery = root(follow(inspection, DatailBatteryActivity.class));
        assertEquals("64", text(battery, R.id.tvSOC));
        assertEquals("91", text(battery, R.id.tvSOH));
        assertEquals("318", text(battery, R.id.tvCycles_times));
        assertEquals(bike.batterySerial, text(battery, R.id.tvBattery_SN_Number));
        assertEquals(bike.batteryHwVer, text(battery, R.id.tvHW_version));
        assertEquals(bike.batteryFwVer, text(battery, R.id.tvBMS_FW_version));

        inspection.findViewById(R.id.tvActionController).performClick();
        DatailControllerActivity ctrl = follow(inspection, DatailControllerActivity.class);
        // The controller screen needs its own wait before its serial and versions show.
        idle(20000);
        View controller = root(ctrl);
        assertEquals(bike.ctrlSerialNumber, text(controller, R.id.tvController_SN_Number));
        // The on-screen firmware text carries extra whitespace, so it is trimmed before comparing.
        assertEquals(bike.ctrlSwVer, text(controller, R.id.tvFW_version).trim());
        assertEquals(bike.ctrlHwVer, text(controller, R.id.tvHW_version));
        assertEquals("32", text(controller, R.id.tvSpeed_limitation_km));

        inspection.findViewById(R.id.tvActionCyclingComupter).performClick();
        View computer = root(follow(inspection, DatailCyclingComputerActivity.class));
        assertTrue(text(computer, R.id.tvTotal_Distance_KM).startsWith("2468"));
        assertEquals(bike.fullSerialNumber, text(computer, R.id.tvCycling_Computer_SN_Number));
        assertEquals(bike.hwVer, text(computer, R.id.tvHW_version));
        assertEquals(bike.swVer, text(computer, R.id.tvFW_version));
    }
}
