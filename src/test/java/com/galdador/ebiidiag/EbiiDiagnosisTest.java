package com.galdador.ebiidiag;

import static com.galdador.ebiidiag.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.EBikeParser;
import com.galdador.ebiidiag.common.PathManager;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.galdador.ebiidiag.setting.ebii.*;
import com.galdador.ebiidiag.standin.EbiiBikeStandIn;
import com.galdador.ebiidiag.view.MyPregressFragment;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The ebii guided diagnosis, its manual checks, the results and the PDF report, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EbiiDiagnosisTest {
    private EbiiBikeStandIn bike;
    /**
     * Held for the whole test, so failures recorded by the checks can be read directly.
     */
    private final ManualErrorManager manual = ManualErrorManager.getInstance();

    @Before
    public void bikeNearby() {
        phoneReady();
        freshFileProvider();
        bike = new EbiiBikeStandIn("C4:7F:51:00:56:78", "ebii-0078");
    }

    /** From the start: connect the bike from the scan list and open the guided diagnosis. */
    private DiagProcessActivity diagnosis() {
        // The bike enters range before start, so the first scan lists it and the list's CONNECT
        // refers to it.
        bike.inRange();
        MainActivity main = start();
        main.onClickModelEbii(null);
        idle(1500);
        click(page(main, ScanFragment.class), string(R.string.CONNECT));
        click(dialog(), string(R.string.CONNECT));
        idle(15000);
        page(main, ActionEbiiFragment.class).findViewById(R.id.layoutEbiiDiag).performClick();
        return follow(main, DiagProcessActivity.class);
    }

    private InspectionActivity results(DiagProcessActivity diag) {
        // Enabled once both the motor and lighting prompts have been answered, whether by running
        // the check or by skipping it.
        assertTrue(diag.findViewById(R.id.btnDiagResult).isEnabled());
        diag.findViewById(R.id.btnDiagResult).performClick();
        idle(100);
        // Opening the results finishes the diagnosis activity.
        assertTrue(diag.isFinishing());
        InspectionActivity inspection = follow(diag, InspectionActivity.class);
        idle(5000);
        return inspection;
    }

    /** The motor check that parent opened: walk mode by the right key's long press, then the wheel turns (pass) or stays still and the user leaves. */
    private void motorCheck(Activity parent, boolean pass) {
        MotorCheckActivity motor = follow(parent, MotorCheckActivity.class);
        tap(page(motor, MotorCheckStep1Fragment.class), string(R.string.Prepared));
        View step2 = page(motor, MotorCheckStep2Fragment.class);
        assertNotNull(find(step2, string(R.string.Waiting_detection_data)));
        for (int key = 0; key <= 1; key++) { // the right key, released then long pressed
            // Each key state is pushed with update and given 300 ms, so the app sees a release and
            // then a press.
            bike.keyStatus = key;
            bike.update();
            idle(300);
        }
        // 4.5 km/h makes the wheel count as turning; 0 leaves it still.
        bike.speedKmh = pass ? 4.5f : 0;
        // Seven one-second updates keep reporting the speed for the whole data collection.
        for (int i = 0; i < 7; i++, idle(1000)) bike.update();
        if (pass) {
            assertNotNull(find(step2, string(R.string.Data_collection_completed)));
            tap(step2, string(R.string.Next));
            tap(page(motor, MotorCheckStep3Fragment.class), string(R.string.Finish));
        } else {
            // Without collected data Next stays disabled, so the user leaves with Back.
            assertFalse(step2.findViewById(R.id.btnNext).isEnabled());
            motor.onBackPressed();
            idle(100);
        }
        // Checks that the check activity closed and control is back with the activity that opened
        // it.
        returnTo(parent, motor);
    }

    /** Clicks the shown text s in root, then lets the dialogs, stages and page changes that follow settle (a check's pager scrolls frame by frame). */
    private static void tap(View root, String s) {
        View pager = root.getRootView().findViewById(R.id.viewpager);
        click(root, s);
        for (int i = 0; i < 60; i++) {
            if (pager != null) pager.computeScroll();
            idle(16);
        }
    }

    /**
     * Joins a card's functioning text and its action label with "|", for example
     * "Proper_Functioning|Recheck", so one assertEquals checks both.
     */
    private String card(View root, int functioning, int action) {
        return text(root.findViewById(functioning), R.id.tvText) + "|" + text(root, action);
    }

    @Test
    public void guidedDiagnosis() {
        // A suspended bike, which the diagnosis has to wake before it can read it.
        bike.suspended = true;
        bike.soh = 83;
        bike.cycles = 517;
        bike.batterySerial = "0f1e2d3c4b5a";
        bike.batteryFwVer = "BF0300C2";
        bike.ctrlSerialNumber = "MC2403X0000111122223EF";
        bike.ctrlHwVer = "V02";
        bike.odometerKm = 3579;
        DiagProcessActivity diag = diagnosis();
        View v = root(diag);
        assertEquals(string(R.string.Diag_DeviceModelName_functions, bike.device.getName()), text(v, R.id.tvContent1));
        // At 1 s the cycling computer check is running; by 2.2 s it has passed and the controller
        // check has started.
        idle(1000);
        assertEquals(View.VISIBLE, v.findViewById(R.id.lottie_CyclingComupter).getVisibility());
        assertEquals(R.mipmap.ic_check_waiting, image(v, R.id.imgStats_CyclingComupter));
        idle(1200);
        assertEquals(R.mipmap.ic_check_functioning, image(v, R.id.imgStats_CyclingComupter));
        assertEquals(View.VISIBLE, v.findViewById(R.id.lottie_Controller).getVisibility());
        assertEquals(R.mipmap.ic_check_waiting, image(v, R.id.imgStats_Battery));
        // Five more seconds lets all three automatic checks pass, after which the motor prompt
        // opens and the results button stays disabled.
        idle(5000);
        for (int id : new int[]{R.id.imgStats_CyclingComupter, R.id.imgStats_Controller, R.id.imgStats_Battery}) {
            assertEquals(R.mipmap.ic_check_functioning, image(v, id));
        }
        assertEquals(View.VISIBLE, v.findViewById(R.id.lottie_Motor).getVisibility());
        assertNotNull(find(dialog(), string(R.string.Motor_Check_hint)));
        assertFalse(v.findViewById(R.id.btnDiagResult).isEnabled());
        // The suspended bike was switched on, then read over the CAN bus and its odometer register.
        assertFalse(bike.suspended);
        EBikeParser p = EBikeManager.getInstance().getEBikeParser();
        assertEquals(Integer.valueOf(83), p.eBikeBattery.SOH);
        assertEquals(Integer.valueOf(517), p.eBikeBattery.chargeCount);
        assertEquals(bike.batterySerial, p.eBikeBattery.ebiiBatterySerial);
        assertEquals(bike.batteryHwVer, p.eBikeBattery.batteryHWVer);
        assertEquals(bike.batteryFwVer, p.eBikeBattery.getEbiiBatteryFullFW());
        assertEquals(bike.ctrlSerialNumber, p.eBikeController.getEbiiMcuSN());
        assertEquals("V02", p.eBikeController.controllerHWVer);
        // The odometer read as 3579 km is stored in metres, 3579000.
        assertEquals(Long.valueOf(3579000L), p.eBikeData.odometer);
        // Skipping leaves the motor, and then the lighting, marked as waiting rather than failing.
        tap(dialog(), string(R.string.Skip));
        assertEquals(R.mipmap.ic_check_waiting, image(v, R.id.imgStats_Motor));
        assertNotNull(find(dialog(), string(R.string.Lighting_Check_hint)));
        tap(dialog(), string(R.string.Skip));
        assertEquals(R.mipmap.ic_check_waiting, image(v, R.id.imgStats_Lighting));
        results(diag);
    }

    @Test
    public void motorCheck() {
        DiagProcessActivity diag = diagnosis();
        idle(8000);
        tap(dialog(), string(R.string.Start));
        // Walk mode comes on but the wheel does not turn: the user leaves, and the motor is recorded as failing.
        motorCheck(diag, false);
        assertEquals(1, manual.Manual_EbiiMotorErrorList.size());
        // A failed walk mode test is recorded as one entry whose message is Error.
        assertEquals("Error", manual.Manual_EbiiMotorErrorList.get(0).displayMsg);
        assertEquals(R.mipmap.ic_check_error, image(root(diag), R.id.imgStats_Motor));
        tap(dialog(), string(R.string.Skip));
        InspectionActivity inspection = results(diag);
        View r = root(inspection);
        assertEquals(View.GONE, r.findViewById(R.id.Motor_functioning).findViewById(R.id.tvText).getVisibility());
        assertNotNull(find(r.findViewById(R.id.Motor_errorCodeRecyclerView), "Error"));
        assertEquals(string(R.string.Recheck), text(r, R.id.tvActionMotor));
        // The recheck passes: the wheel turns in walk mode.
        r.findViewById(R.id.tvActionMotor).performClick();
        motorCheck(inspection, true);
        assertTrue(manual.Manual_EbiiMotorErrorList.isEmpty());
        assertEquals(string(R.string.Proper_Functioning) + "|" + string(R.string.Recheck), card(r, R.id.Motor_functioning, R.id.tvActionMotor));
        assertNull(find(r.findViewById(R.id.Motor_errorCodeRecyclerView), "Error"));
    }

    @Test
    public void lightingCheck() {
        DiagProcessActivity diag = diagnosis();
        idle(8000);
        tap(dialog(), string(R.string.Skip));
        tap(dialog(), string(R.string.Start));
        LightingCheckActivity light = follow(diag, LightingCheckActivity.class);
        // Skip on the motor prompt, then Start on the lighting prompt, opens the lighting check.
        assertEquals(string(R.string.Lighting_Check), light.getSupportActionBar().getTitle());
        // Each step's page, the user's answer, and the words the bike's SPI flash holds once the next step's commands are
        // acknowledged: side light control 0x10 (1 light sensor, 0 menu), side light 0x18 (7 flash, 1 on), ring light
        // 0x1A (5 flash, 1 on), tail light 0x1C (5 mid flash, 1 on).
        Class<?>[] pages = {LightingPrepareFragment.class, LightingHeadlightFragment.class, LightingRinglightFragment.class,
                LightingTaillightFragment.class, LightingSidelightFragment.class};
        // answers[0] is unused: the prepare page takes no answer and moves on with Prepared.
        int[] answers = {0, R.string.Normal, R.string.Abnormal, R.string.Normal, R.string.Abnormal};
        // Pairs of flash address and expected word, checked after step i's button has been tapped.
        int[][] flash = {{0x10, 1}, {0x10, 0, 0x1A, 5}, {0x1C, 5, 0x1A, 1}, {0x18, 7, 0x1C, 1}, {0x18, 1}};
        for (int i = 0; i < pages.length; i++) {
            View step = page(light, pages[i].asSubclass(androidx.fragment.app.Fragment.class));
            // From the headlight page on, Next is disabled until Normal or Abnormal is tapped.
            if (i > 0) {
                assertFalse(step.findViewById(R.id.btnNext).isEnabled());
                tap(step, string(answers[i]));
            }
            tap(step, string(i == 0 ? R.string.Prepared : R.string.Next));
            idle(2000);
            // No progress fragment left means the step's command exchange has finished, so the
            // flash words can be read.
            assertNull(light.getSupportFragmentManager().findFragmentByTag(MyPregressFragment.TAG));
            for (int k = 0; k < flash[i].length; k += 2) assertEquals(flash[i][k + 1], bike.flashWord(flash[i][k]));
        }
        returnTo(diag, light);
        // The Abnormal answers for ringlight and sidelight give two entries, in the order they
        // were answered.
        assertEquals(2, manual.Manual_EbiiLightingErrorList.size());
        assertEquals(string(R.string.Ringlight), manual.Manual_EbiiLightingErrorList.get(0).displayMsg);
        assertEquals(string(R.string.Sidelight), manual.Manual_EbiiLightingErrorList.get(1).displayMsg);
        assertEquals(R.mipmap.ic_check_error, image(root(diag), R.id.imgStats_Lighting));
        View r = root(results(diag));
        assertEquals(View.GONE, r.findViewById(R.id.Lighting_functioning).findViewById(R.id.tvText).getVisibility());
        View list = r.findViewById(R.id.Lighting_errorCodeRecyclerView);
        assertNotNull(find(list, string(R.string.Ringlight)));
        assertNotNull(find(list, string(R.string.Sidelight)));
        assertNull(find(list, string(R.string.Headlight)));
        assertEquals(string(R.string.Recheck), text(r, R.id.tvActionLighting));
    }

    @Test
    public void resultsScreen() {
        bike.errorBits = 0x0B4001; // ER01 (cycling computer), ER64 (controller), ER11 (battery)
        DiagProcessActivity diag = diagnosis();
        idle(8000);
        tap(dialog(), string(R.string.Skip));
        tap(dialog(), string(R.string.Skip));
        InspectionActivity inspection = results(diag);
        View r = root(inspection);
        assertEquals(bike.device.getName(), inspection.getTitle().toString());
        int[][] parts = {{R.id.CyclingComupter_functioning, R.id.CyclingComupter_errorCodeRecyclerView, R.id.tvActionCyclingComupter},
                {R.id.Controller_functioning, R.id.Controller_errorCodeRecyclerView, R.id.tvActionController},
                {R.id.Battery_functioning, R.id.Battery_errorCodeRecyclerView, R.id.tvActionBattery}};
        String[] errors = {"HMI- Communication Error", "Ctrl - Instantaneous Controller Over Voltage", "Battery - Cell Over Voltage"};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, r.findViewById(parts[i][0]).findViewById(R.id.tvText).getVisibility());
            assertNotNull(find(r.findViewById(parts[i][1]), errors[i]));
            // A card with errors offers Details rather than Recheck.
            assertEquals(string(R.string.Details), text(r, parts[i][2]));
        }
        // Skipped manual checks show waiting text and a Manual_check action.
        String waiting = string(R.string.Waiting_for_checking) + "|" + string(R.string.Manual_check);
        assertEquals(waiting, card(r, R.id.Motor_functioning, R.id.tvActionMotor));
        assertEquals(waiting, card(r, R.id.Lighting_functioning, R.id.tvActionLighting));
        // The bike clears its errors: the cards turn to functioning.
        bike.errorBits = 0;
        bike.update();
        idle(500);
        // Once the errors clear, all three cards show their functioning text again.
        for (int[] part : parts) assertEquals(View.VISIBLE, r.findViewById(part[0]).findViewById(R.id.tvText).getVisibility());
        // Each row pairs an action view with the activity its click must start. Each click's
        // intent is consumed before the next row.
        Object[][] opens = {{R.id.tvActionCyclingComupter, DatailCyclingComputerActivity.class}, {R.id.tvActionController, DatailControllerActivity.class},
                {R.id.tvActionBattery, DatailBatteryActivity.class}, {R.id.tvActionMotor, MotorCheckActivity.class}, {R.id.tvActionLighting, LightingCheckActivity.class}};
        for (Object[] o : opens) {
            r.findViewById((Integer) o[0]).performClick();
            assertEquals(((Class<?>) o[1]).getName(), shadowOf(inspection).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pdfReportAndShare() throws Exception {
        bike.soh = 79;
        bike.cycles = 644;
        bike.batterySerial = "a0b1c2d3e4f5";
        bike.ctrlSwVer = "C3.00.09";
        bike.speedLimitKmh = 25;
        bike.odometerKm = 4321;
        bike.errorBits = 0x0C; // ER12
        DiagProcessActivity diag = diagnosis();
        idle(8000);
        tap(dialog(), string(R.string.Start));
        // The motor check fails here, so the report must say Fail.
        motorCheck(diag, false);
        tap(dialog(), string(R.string.Skip));
        InspectionActivity inspection = results(diag);
        View report = inspection.findViewById(R.id.btnDownloadReport);
        assertTrue(report.isEnabled());
        report.performClick();
        Intent chooser = awaitStarted(inspection);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galdador.ebiidiag.provider", uri.getAuthority());
        // Exactly one PDF is saved in the CSV storage folder.
        File[] saved = new File(PathManager.getCSVStorage(inspection)).listFiles();
        assertEquals(1, saved.length);
        // The name is device name, full serial number, an 8-digit date and a 6-digit time.
        assertTrue(saved[0].getName(), saved[0].getName().matches("ebii-0078_" + bike.fullSerialNumber + "_\\d{8}_\\d{6}\\.pdf"));
        assertEquals(saved[0].getName(), uri.getLastPathSegment());
        String pdf;
        // Reads the shared-cache copy named by the URI's last segment.
        try (InputStream in = new FileInputStream(new File(PathManager.getSharedCachePath(inspection), uri.getLastPathSegment()))) {
            // Whitespace is removed from the extracted text, and from each expected string below,
            // so line breaks and spacing in the layout do not matter.
            pdf = PdfTextExtractor.getTextFromPage(new PdfReader(in), 1, new SimpleTextExtractionStrategy()).replaceAll("\\s", "");
        }
        for (String s : new String[]{"DIAG Version 1.07.241203.0", "Executor rider@example.com", "Device ebii-0078",
                "Error Code List ER12 Battery - Cell Under Voltage", "Total Distance (km) 4321", "computer SN Number" + bike.fullSerialNumber,
                "HW version" + bike.hwVer, "FW version" + bike.swVer, "Controller SN Number" + bike.ctrlSerialNumber, "FW version C3.00.09",
                "Speed limitation(km) 25", "SOH 79", "Cycles(times) 644", "Battery SN number" + bike.batterySerial,
                "BMS FW version" + bike.batteryFwVer, "Walk Mode Test result Fail"}) {
            assertTrue(s + " in\n" + pdf, pdf.contains(s.replaceAll(" ", "")));
        }
        // Writing the report stores a nonzero diagnosis time for the full serial number.
        assertTrue(PreferencesDevice.getEbiiDeviceUpdateTime(inspection, bike.fullSerialNumber) > 0);
        // Back from the share chooser, the shared copy is cleaned up.
        shadowOf(inspection).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(0, PathManager.getSharedCachePath(inspection).listFiles().length);
    }
}
