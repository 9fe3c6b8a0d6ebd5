package com.galdador.ebiidiag;

import static com.galdador.ebiidiag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.galdador.ebiidiag.setting.ble.*;
import com.galdador.ebiidiag.standin.AeBikeStandIn;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AE jobs, each from the app's start with one AE bike stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AeBikeTest {
    /**
     * The one bike each test drives. It is rebuilt before every test, so field changes made in one
     * test never carry into the next.
     */
    private AeBikeStandIn bike;

    @Before
    public void bikeNearby() {
        phoneReady();
        bike = new AeBikeStandIn("D8:A0:1D:00:00:56", "EH02-0056");
    }

    /**
     * Index of the page the pager shows now. Tests compare it with MainActivity's Index_ constants
     * to tell which tab the app switched to after connecting or disconnecting.
     */
    private int tab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** Clicks the shown text s in root, then lets a pager scroll frame by frame to its new page. */
    private static void tap(View root, String s) {
        // Looked up from the root view before the click, because the click may change pages. It is
        // null when the window has no pager, and then only the idle steps run.
        View pager = root.getRootView().findViewById(R.id.viewpager);
        click(root, s);
        // 60 steps of 16 ms, about one second. computeScroll is called each step so the pager's
        // scroller advances to its target page before the caller inspects it.
        for (int i = 0; i < 60; i++) {
            if (pager != null) pager.computeScroll();
            idle(16);
        }
    }

    /**
     * Reads the next intent from the activity's Robolectric shadow, which consumes it. That is why
     * the tests call this exactly once after each click.
     */
    private static String started(AppCompatActivity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** From the action tab through the diagnosis, skipping the motor check, to the results. */
    private InspectionActivity results(MainActivity main) {
        page(main, ActionAEFragment.class).findViewById(R.id.layoutAEDiag).performClick();
        DiagProcessActivity diag = follow(main, DiagProcessActivity.class);
        // Eight seconds lets the automatic checks run until the motor check prompt appears. The
        // motor test below sees the motor still waiting at this point.
        idle(8000);
        // Skip declines the motor check, so the results button can open the results without it.
        tap(dialog(), string(R.string.Skip));
        diag.findViewById(R.id.btnDiagResult).performClick();
        // A short idle before follow, so the click's activity start has been recorded.
        idle(100);
        InspectionActivity inspection = follow(diag, InspectionActivity.class);
        // Gives the results screen two seconds to fill in before it is returned to the caller.
        idle(2000);
        return inspection;
    }

    @Test
    public void scanAndConnect() {
        MainActivity main = start();
        // Picks the AE model with no bike in range yet, so the scan list first shows only the
        // no-devices hint.
        main.onClickModelAE(null);
        idle(1500);
        View scan = page(main, BLEScanFragment.class);
        assertNotNull(find(scan, string(R.string.No_nearby_devices_hint)));
        idle(120000); // the scan stops after two minutes; the bike comes later
        bike.inRange();
        idle(1500);
        // The bike came into range after the scan had stopped, so it stays unlisted until Rescan
        // starts a new scan.
        assertNull(find(scan, bike.device.getName()));
        click(scan, string(R.string.Rescan));
        idle(1500);
        assertNotNull("bike listed", find(scan, bike.device.getName()));
        assertNull(find(scan, string(R.string.No_nearby_devices_hint)));
        // The list's CONNECT only opens a confirmation dialog naming the bike. The dialog's own
        // CONNECT starts the connection.
        click(scan, string(R.string.CONNECT));
        assertNotNull(find(dialog(), string(R.string.format_Connect_Bike_Message, bike.device.getName())));
        click(dialog(), string(R.string.CONNECT));
        // Fifteen seconds covers the connection and the reads of address, name and serial number
        // checked on the BLEManager singleton below.
        idle(15000);
        assertTrue(bike.isConnected());
        BLEManager ble = BLEManager.getInstance();
        assertEquals(ConnectStatus.connected, ble.getConnectStatus());
        assertEquals(bike.device.getAddress(), ble.getDeviceAddress());
        assertEquals(bike.device.getName(), ble.getDeviceName());
        assertEquals(bike.serialNumber, ble.getSerialNumber());
        // After a successful connection the scan fragment is removed and the pager lands on the AE
        // action tab.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BLEScanFragment.TAG));
        assertEquals(MainActivity.Index_ActionAE, tab(main));
    }

    @Test
    public void aeActionTab() {
        // Set before inRange so the tab's first reads show version B.11.06 and a 32 km/h limit.
        bike.swVer = "B.11.06";
        bike.speedLimitKmh = 32;
        long lastDiag = 1700000000000L;
        // A stored diagnosis time for this serial number is what the tab's last-diagnosis line
        // shows, formatted by Utils.getDateTime.
        PreferencesDevice.saveAEDeviceUpdateTime(RuntimeEnvironment.getApplication(), bike.serialNumber, lastDiag);
        bike.inRange();
        MainActivity main = connectAe(start());
        View tab = page(main, ActionAEFragment.class);
        assertEquals(bike.device.getName(), text(tab, R.id.tvContent1));
        assertEquals(string(R.string.current_version) + ": B.11.06", text(tab, R.id.tvContent_Firmware));
        assertEquals(string(R.string.current_limitation) + ": 32 " + string(R.string.kmh), text(tab, R.id.tvContent_Speed));
        assertEquals(R.mipmap.sl_3, image(tab, R.id.ivSpeed1));
        assertEquals(R.mipmap.sl_2, image(tab, R.id.ivSpeed0));
        assertEquals(string(R.string.format_LastDiag, Utils.getDateTime("yyyy-MM-dd HH:mm:ss", lastDiag)), text(tab, R.id.tvLastUpdate));
        assertTrue(tab.findViewById(R.id.layoutAESpeed).isEnabled());
        assertFalse(tab.findViewById(R.id.layoutAEThrottle).isEnabled());
        // Each row pairs an entry's view id with the activity its click must start. The throttle
        // entry is left out because it is disabled.
        Object[][] opens = {{R.id.layoutAEDiag, DiagProcessActivity.class}, {R.id.layoutAEFirmware, FirmwareActivity.class},
                {R.id.layoutAESpeed, SpeedLimitActivity.class}};
        for (Object[] o : opens) {
            tab.findViewById((Integer) o[0]).performClick();
            assertEquals(((Class<?>) o[1]).getName(), started(main));
        }

        // A limit that SpeedLimit does not list: no digits, and the speed entry is disabled.
        bike.speedLimitKmh = 30;
        // update pushes the new 30 km/h limit to the app; 2.5 s lets the tab redraw.
        bike.update();
        idle(2500);
        assertEquals("--", text(tab, R.id.tvContent_Speed));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvSpeedNull).getVisibility());
        assertFalse(tab.findViewById(R.id.layoutAESpeed).isEnabled());

        // Disconnect asks for confirmation first; only the dialog's DISCONNECT drops the link.
        tab.findViewById(R.id.tvDisconnectDevice).performClick();
        idle(500);
        click(dialog(), string(R.string.DISCONNECT));
        idle(2000);
        assertFalse(bike.isConnected());
        assertEquals(MainActivity.Index_Model, tab(main));

        // 25 is a listed limit, so after reconnecting the speed entry is enabled again, unlike
        // with 30.
        bike.speedLimitKmh = 25;
        // connectAe is given the same MainActivity, so this also checks that the app can reconnect
        // after a disconnect.
        assertEquals(MainActivity.Index_ActionAE, tab(connectAe(main)));
        idle(2500);
        assertTrue(bike.isConnected() && tab.findViewById(R.id.layoutAESpeed).isEnabled());
        // Back on the action tab also disconnects the bike and returns the pager to the model
        // page.
        main.onBackPressed();
        idle(2000);
        assertFalse(bike.isConnected());
        assertEquals(MainActivity.Index_Model, tab(main));
        // without a device the last limit is not kept and the speed entry is disabled
        assertEquals("--", text(tab, R.id.tvContent_Speed));
        assertFalse(tab.findViewById(R.id.layoutAESpeed).isEnabled());
    }

    @Test
    public void detailScreens() throws Exception {
        // All values are set before inRange, so they are what the app reads during the diagnosis
        // and later shows on the detail screens.
        bike.batteryPercent = 64;
        bike.chargeCount = 318;
        bike.batterySerial = "BS2406C0000111222333";
        bike.batterySwVer = "BF2.01";
        bike.batteryHwVer = "BH3";
        bike.ctrlSerial = "CS2406D0000444555666ZZ";
        bike.ctrlSwVer = "C2.12.01";
        bike.ctrlHwVer = "CH2.0";
        bike.speedLimitKmh = 32;
        // The odometer is held in metres. 2468000 m shows as 2468 km, and startsWith below allows
        // for any decimals after it.
        bike.odometerM = 2468000;
        bike.inRange();
        InspectionActivity inspection = results(connectAe(start()));

        inspection.findViewById(R.id.tvActionBattery).performClick();
        // Each detail entry on the results screen opens its own activity; follow returns it and
        // root gives its view tree.
        View battery = root(follow(inspection, DatailBatteryActivity.class));
        assertEquals(bike.device.getName(), text(battery, R.id.tvContent1));
        assertEquals("64", text(battery, R.id.tvSOC));
        assertEquals("318", text(battery, R.id.tvCycles_times));
        assertEquals(bike.batterySerial, text(battery, R.id.tvBattery_SN_Number));
        assertEquals("BH3", text(battery, R.id.tvHW_version));
        assertEquals("BF2.01", text(battery, R.id.tvBMS_FW_version));

        inspection.findViewById(R.id.tvActionController).performClick();
        View controller = root(follow(inspection, DatailControllerActivity.class));
        assertEquals(bike.ctrlSerial, text(controller, R.id.tvController_SN_Number));
        assertEquals("32", text(controller, R.id.tvSpeed_limitation_km));
        assertEquals("C2.12.01", text(controller, R.id.tvFW_version));
        assertEquals("CH2.0", text(controller, R.id.tvHW_version));

        inspection.findViewById(R.id.tvActionCyclingComupter).performClick();
        View computer = root(follow(inspection, DatailCyclingComputerActivity.class));
        assertTrue(text(computer, R.id.tvTotal_Distance_KM).startsWith("2468"));
        assertEquals(bike.serialNumber, text(computer, R.id.tvCycling_Computer_SN_Number));
        assertEquals(bike.hwVer, text(computer, R.id.tvHW_version));
        assertEquals(bike.swVer, text(computer, R.id.tvFW_version));
        assertEquals(bike.modelNumber, text(computer, R.id.tveH02_SN));

        // The report is finished after the results screen has gone: it is not shared, and nothing throws.
        inspection.findViewById(R.id.btnDownloadReport).performClick();
        // Runs the report click's queued main-thread work, so the report generation gets started.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 500 times at 20 ms, 10 s in all, until a nonzero update time is stored for
        // the serial number. Thread.sleep is used because this work is not driven by the main
        // looper.
        for (int i = 0; i < 500 && PreferencesDevice.getAEDeviceUpdateTime(inspection, bike.serialNumber) == 0; i++) Thread.sleep(20);
        Thread.sleep(200);
        // commitNow removes the results fragment at once, before anything queued for sharing can
        // run, so the report finishes with no screen to share from.
        inspection.getSupportFragmentManager().beginTransaction().remove(inspection.getSupportFragmentManager().findFragmentByTag(InspectionFragment.TAG)).commitNow();
        idle(100);
        assertNull(shadowOf(inspection).getNextStartedActivity());
    }

    @Test
    public void diagnosisMotorCheckResultsAndReport() throws Exception {
        bike.errorBits = 1 | 1 << 2 | 1 << 26; // ER01 (cycling computer), ER13 (battery), ER37 (controller)
        // Short serials that the PDF check below looks for verbatim.
        bike.ctrlSerial = "CS-77";
        bike.batterySerial = "BS-88";
        bike.inRange();
        MainActivity main = connectAe(start());
        page(main, ActionAEFragment.class).findViewById(R.id.layoutAEDiag).performClick();
        DiagProcessActivity diag = follow(main, DiagProcessActivity.class);
        View d = root(diag);
        assertEquals(string(R.string.Diag_DeviceModelName_functions, bike.device.getName()), text(d, R.id.tvContent1));
        idle(8000);
        // After 8 s the automatic checks are done and the motor is still waiting, with a dialog
        // offering Start.
        assertEquals(R.mipmap.ic_check_waiting, image(d, R.id.imgStats_Motor));
        tap(dialog(), string(R.string.Start));

        // The motor check: walk mode comes on but the wheel never turns, and the user leaves with Back.
        MotorCheckActivity motor = follow(diag, MotorCheckActivity.class);
        tap(page(motor, MotorCheckStep1Fragment.class), string(R.string.Prepared));
        // Walk mode is on, but no speed is set, so data collection never completes and Next stays
        // disabled.
        bike.walkMode = true;
        idle(8000);
        assertFalse(page(motor, MotorCheckStep2Fragment.class).findViewById(R.id.btnNext).isEnabled());
        motor.onBackPressed();
        returnTo(diag, motor);
        // Leaving the check with Back marks the motor as failing on the diagnosis screen.
        assertEquals(R.mipmap.ic_check_error, image(d, R.id.imgStats_Motor));

        diag.findViewById(R.id.btnDiagResult).performClick();
        idle(100);
        InspectionActivity inspection = follow(diag, InspectionActivity.class);
        idle(2000);
        View r = root(inspection);
        assertEquals(bike.device.getName(), inspection.getTitle().toString());
        // Each row pairs a card's functioning view with its error list. The order matches
        // errors[], so index i checks one card against one message.
        int[][] cards = {{R.id.CyclingComupter_functioning, R.id.CyclingComupter_errorCodeRecyclerView},
                {R.id.Controller_functioning, R.id.Controller_errorCodeRecyclerView}, {R.id.Battery_functioning, R.id.Battery_errorCodeRecyclerView},
                {R.id.Motor_functioning, R.id.Motor_errorCodeRecyclerView}};
        // The motor card lists its failure as the plain text Error.
        String[] errors = {"HMI- Communication Error", "Ctrl - Others", "Battery - System Under Voltage", "Error"};
        for (int i = 0; i < 4; i++) {
            // A hidden functioning text is how a card shows that it has errors.
            assertEquals(View.GONE, r.findViewById(cards[i][0]).findViewById(R.id.tvText).getVisibility());
            assertNotNull(errors[i], find(r.findViewById(cards[i][1]), errors[i]));
        }
        assertEquals(string(R.string.Recheck), text(r, R.id.tvActionMotor));

        // The recheck from the red bar: walk mode switched off and on again, and the wheel turns for five seconds.
        bike.walkMode = false;
        // Two seconds with walk mode off, so the recheck can see it come on again.
        idle(2000);
        r.findViewById(R.id.tvActionMotor).performClick();
        motor = follow(inspection, MotorCheckActivity.class);
        tap(page(motor, MotorCheckStep1Fragment.class), string(R.string.Prepared));
        View step2 = page(motor, MotorCheckStep2Fragment.class);
        assertNotNull(find(step2, string(R.string.Waiting_detection_data)));
        bike.walkMode = true;
        // 6 km/h held through the 8 s idle keeps the wheel turning for the whole span the check
        // needs.
        bike.speedKmh = 6;
        idle(8000);
        assertNotNull(find(step2, string(R.string.Data_collection_completed)));
        tap(step2, string(R.string.Next));
        tap(page(motor, MotorCheckStep3Fragment.class), string(R.string.Finish));
        returnTo(inspection, motor);
        // A passed recheck empties the AE motor list in the ManualErrorManager singleton, and the
        // card switches to Proper_Functioning.
        assertTrue(ManualErrorManager.getInstance().Manual_AEMotorErrorList.isEmpty());
        assertEquals(string(R.string.Proper_Functioning), text(r.findViewById(R.id.Motor_functioning), R.id.tvText));
        assertEquals(string(R.string.Recheck), text(r, R.id.tvActionMotor));

        inspection.findViewById(R.id.btnDownloadReport).performClick();
        // The report click ends in a share chooser wrapping a send intent whose stream is a
        // content URI.
        Intent chooser = awaitStarted(inspection);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galdador.ebiidiag.provider", uri.getAuthority());
        // Read through the provider and left open: closing its descriptor needs java.io opened to Robolectric.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(inspection.getContentResolver().openInputStream(uri).readAllBytes()), 1);
        for (String s : new String[]{"rider@example.com", "Device EH02-0056", "ER01", "ER13", "ER37 Ctrl - Others", "Total Distance (km) 1234.5",
                bike.serialNumber, bike.swVer, bike.modelNumber, "Controller SN Number CS-77", bike.ctrlSwVer, "Speed limitation(km) 25", "SOC 82",
                "Cycles(times) 57", "BS-88", bike.batterySwVer, "Walk Mode Test result Pass"}) {
            assertTrue(s + " in\n" + pdf, pdf.contains(s));
        }
        // Writing the report stores a nonzero update time for this serial number.
        assertTrue(PreferencesDevice.getAEDeviceUpdateTime(inspection, bike.serialNumber) > 0);
    }

    @Test
    public void throttleScreen() {
        bike.inRange();
        MainActivity main = connectAe(start());
        View tab = page(main, ActionAEFragment.class);
        // With nothing read for it, the throttle entry stays disabled and its current value shows
        // a dash.
        assertFalse(tab.findViewById(R.id.layoutAEThrottle).isEnabled());
        assertEquals(string(R.string.current) + ": -", text(tab, R.id.tvContent_Throttle));

        // Opened as its entry would open it: the toolbar with its title, the content with the bike's name, no command sent.
        int writes = bike.writes.size();
        // Built directly from an intent, because the disabled entry cannot be clicked.
        ThrottleActivity throttle = Robolectric.buildActivity(ThrottleActivity.class, new Intent(main, ThrottleActivity.class)).setup().get();
        idle(2000);
        assertEquals(string(R.string.throttle_mode), throttle.getSupportActionBar().getTitle());
        assertNotNull(throttle.findViewById(R.id.toolbar));
        assertEquals(bike.device.getName(), text(root(throttle), R.id.tvContent1));
        assertNotNull(throttle.findViewById(R.id.layout1));
        assertNotNull(throttle.findViewById(R.id.layout2));
        assertEquals(writes, bike.writes.size());
    }
}
