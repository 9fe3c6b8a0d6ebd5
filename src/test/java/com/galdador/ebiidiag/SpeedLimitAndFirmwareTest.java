/*
 * Checks the AE speed-limit change and the firmware check, download and update, each from a
 * started MainActivity. Before each test, AeBikeStandIn is put in range of the Bluetooth stack.
 * S3StandIn and FirmwareServerStandIn are created, and their addresses are written into the static
 * WebserviceAmazon.endpoint and FirmwareManager.URL_eMobilityVersion. The version list holds one
 * AE bike entry and one scooter entry, both carrying the same seeded 400-byte image, so each
 * download, the written file and the bytes the device received can be compared with it. A
 * speed-limit change must write a PDF record and upload it before the new limit is sent. The
 * firmware flow shows the offer, then either streams the file to the bike or starts DfuService,
 * whose broadcasts drive the update dialog.
 */
package com.galdador.ebiidiag;

import static com.galdador.ebiidiag.TestSupport.waitFor;
import static com.galdador.ebiidiag.TestSupport.*;
import static no.nordicsemi.android.dfu.DfuBaseService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belleria.bleutility.BLEDeviceType;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.dfu.DfuService;
import com.belleria.bleutility.scan.BLEScanner;
import com.galdador.ebiidiag.aws.WebserviceAmazon;
import com.galdador.ebiidiag.common.Constant;
import com.galdador.ebiidiag.common.PathManager;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.setting.FirmwareManager;
import com.galdador.ebiidiag.setting.ble.FirmwareActivity;
import com.galdador.ebiidiag.setting.ble.SpeedLimitActivity;
import com.galdador.ebiidiag.standin.AeBikeStandIn;
import com.galdador.ebiidiag.standin.EScooterStandIn;
import com.galdador.ebiidiag.standin.FirmwareServerStandIn;
import com.galdador.ebiidiag.standin.S3StandIn;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The AE speed-limit change and the firmware check, download and update, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SpeedLimitAndFirmwareTest {
    private final byte[] image = new byte[400];
    /**
     * Every text the update dialog's progress line takes is recorded here. It is cleared before a
     * second update.
     */
    private final List<String> shown = new ArrayList<>();
    private AeBikeStandIn bike;
    private S3StandIn s3;
    private FirmwareServerStandIn server;

    @Before
    public void bikeAndServers() throws Exception {
        phoneReady();
        // A fixed seed gives the same image bytes on every run.
        new Random(8).nextBytes(image);
        bike = new AeBikeStandIn("D8:A0:1D:00:00:56", "EH02-0056");
        // The object is built with the same access and secret key strings the app reads from its
        // resources, and with the app's bucket.
        s3 = new S3StandIn(string(R.string.s3_access_key), string(R.string.s3_secret_key), Constant.AMAZON_BUCKET);
        // The endpoint is static, so close() resets it to null to keep later tests from inheriting
        // it.
        WebserviceAmazon.endpoint = s3.endpoint();
        server = new FirmwareServerStandIn(Files.createTempDirectory("fw").toFile());
        FirmwareManager.URL_eMobilityVersion = server.versionListUrl();
        // The bike's type has B.11.003 and the scooter's has E.01.009; release times are given in
        // seconds.
        server.addFirmware("EBikeF_B.11", "B.11.003", 1600000000L, "eh02_b11003.bin", image);
        server.addFirmware("eScooter_E.01", "E.01.009", 1700000000L, "aes_e01009.zip", image);
    }

    @After
    public void close() throws Exception {
        s3.close();
        server.close();
        WebserviceAmazon.endpoint = null;
    }

    /**
     * Puts the bike in range, connects it as AE, taps the speed entry on the ActionAEFragment page
     * and returns the SpeedLimitActivity that the tap started.
     */
    private SpeedLimitActivity speedLimit() {
        bike.inRange();
        MainActivity main = connectAe(start());
        page(main, ActionAEFragment.class).findViewById(R.id.layoutAESpeed).performClick();
        return follow(main, SpeedLimitActivity.class);
    }

    @Test
    public void speedLimitChangeUploadsTheRecordThenWritesTheLimit() throws Exception {
        SpeedLimitActivity a = speedLimit();
        View c = root(a);
        // layout2 is marked as the current choice and layout3 is not. Clicking layout3 changes the
        // limit from 25 to 32 km/h, as the PDF text below confirms.
        assertTrue(c.findViewById(R.id.layout2).isActivated());
        assertFalse(c.findViewById(R.id.layout3).isActivated());
        c.findViewById(R.id.layout3).performClick();
        waitFor(a::isFinishing);
        // Exactly one PDF is left in CSV storage. Its bytes must equal the object stored in the
        // bucket under the same file name.
        File[] pdfs = new File(PathManager.getCSVStorage(a)).listFiles();
        assertEquals(1, pdfs.length);
        byte[] pdf = Files.readAllBytes(pdfs[0].toPath());
        assertArrayEquals(pdf, s3.object(Constant.AMAZON_BUCKET, pdfs[0].getName()));
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
        for (String s : new String[]{"Executor rider@example.com", "Device EH02-0056", "SN " + bike.serialNumber,
                "Original speed limit 25 km/h", "New speed limit 32 km/h"}) {
            // The extracted page text is put in the failure message so a missing line can be seen.
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        // The limit is written only after the upload, so time is given before checking both the
        // bike's value and BLEManager's.
        idle(2000);
        assertEquals(32, bike.speedLimitKmh);
        assertEquals(32f, BLEManager.getInstance().getSpeedLimit(), 0f);
    }

    @Test
    public void anUploadThatCannotReachTheServerEndsWithTheNoticeAndNoWrite() throws Exception {
        // The upload goes to an address where it cannot reach a server.
        WebserviceAmazon.endpoint = "http://127.0.0.1:1";
        SpeedLimitActivity a = speedLimit();
        root(a).findViewById(R.id.layout4).performClick();
        waitFor(() -> find(dialog(), string(R.string.network_unable_msg)) != null);
        assertEquals(25, bike.speedLimitKmh);
        // No write beginning with 0x2E reached the bike, and the limit stays at 25.
        for (byte[] w : bike.writes) assertNotEquals(0x2E, w[0]);
        // Okay on the notice finishes the activity.
        click(dialog(), string(R.string.Okay));
        assertTrue(a.isFinishing());
    }

    /** Opens the firmware screen from the action tab and waits for its check of the version list. */
    private FirmwareActivity firmware(MainActivity main) throws Exception {
        // A one-element array lets the lambda set the flag.
        boolean[] checked = {false};
        FirmwareManager.FirmwareCheckListener l = t -> checked[0] = true;
        // The listener is registered before the click so the check's result cannot be missed. It
        // is removed afterward so repeated calls do not pile up listeners.
        FirmwareManager.getInstance().registerFirmwareCheckListener(l);
        page(main, ActionAEFragment.class).findViewById(R.id.layoutAEFirmware).performClick();
        FirmwareActivity f = follow(main, FirmwareActivity.class);
        waitFor(() -> checked[0]);
        FirmwareManager.getInstance().unregisterFirmwareCheckListener(l);
        return f;
    }

    @Test
    public void firmwareCheckOffersOnlyANewerVersionForTheBikeType() throws Exception {
        bike.inRange();
        MainActivity main = connectAe(start());
        View f = root(firmware(main));
        // With only B.11.003 listed, nothing is offered over the bike's B.11.04. The entry is
        // disabled and the second version line is hidden.
        assertEquals(bike.device.getName(), text(f, R.id.tvContent1));
        assertEquals(string(R.string.current_version) + ": B.11.04", text(f, R.id.tvVersionHMI1));
        assertFalse(f.findViewById(R.id.layoutFirmwareHMI).isEnabled());
        assertEquals(View.GONE, f.findViewById(R.id.tvVersionHMI2).getVisibility());

        // After B.11.009 is added and the screen is opened again, the newer version is offered.
        server.addFirmware("EBikeF_B.11", "B.11.009", 1700000000L, "eh02_b11009.bin", image);
        f = root(firmware(main));
        assertTrue(f.findViewById(R.id.layoutFirmwareHMI).isEnabled());
        assertEquals(View.VISIBLE, f.findViewById(R.id.btnUpdateHMI).getVisibility());
        assertEquals(string(R.string.Update), f.findViewById(R.id.btnUpdateHMI).getContentDescription());
        // The server's 1700000000 seconds are shown as the date of 1700000000000 ms in yyyy/MM/dd
        // form.
        assertEquals(string(R.string.new_version) + ": B.11.009\n" + string(R.string.release_date) + ": "
                + Utils.getDateTime("yyyy/MM/dd", 1700000000000L), text(f, R.id.tvVersionHMI2));
    }

    /** From the firmware screen: the update entry, then Update; every text the progress line shows is kept. */
    private View update(FirmwareActivity f) {
        // The watcher is attached before Update is clicked, so the first progress text is also
        // recorded.
        f.findViewById(R.id.layoutFirmwareHMI).performClick();
        idle(100);
        View d = dialog();
        ((TextView) d.findViewById(R.id.tv_content)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        click(d, string(R.string.Update));
        return d;
    }

    /**
     * A content of 0 means the status content is expected to be empty.
     */
    private void status(View d, int title, int content) {
        assertEquals(View.VISIBLE, d.findViewById(R.id.layoutUpdateStatus).getVisibility());
        assertEquals(string(title), text(d, R.id.tvStatusTitle));
        assertEquals(content == 0 ? "" : string(content), text(d, R.id.tvStatusContent));
    }

    @Test
    public void aeBikeFirmwareDownloadsAndGoesToTheBike() throws Exception {
        server.addFirmware("EBikeF_B.11", "B.11.009", 1700000000L, "eh02_b11009.bin", image);
        bike.inRange();
        MainActivity main = connectAe(start());
        FirmwareActivity f = firmware(main);
        // The first update is made to fail on the bike, so both the failure and the retry are
        // checked.
        bike.failUpdate = true;
        View d = update(f);
        assertEquals(string(R.string.format_New_Version, "B.11.009"), text(d, R.id.tvText1));
        // The wait ends once the bike holds all 400 bytes.
        waitFor(() -> bike.image.size() == image.length);
        idle(1000);
        // The download is saved under the listed file name in HMI storage.
        assertArrayEquals(image, Files.readAllBytes(new File(PathManager.getHmiFirmwareStorage(f), "eh02_b11009.bin").toPath()));
        assertArrayEquals(image, bike.image.toByteArray());
        // Both "90 %" and "100 %" were shown, so the transfer ran to the end before the failure
        // appeared with empty content.
        assertTrue(shown.toString(), shown.contains("100 %") && shown.contains("90 %"));
        status(d, R.string.install_Failed, 0);

        // Okay closes the firmware screen, and the retry opens a new one with the bike no longer
        // failing.
        click(d, string(R.string.Okay));
        assertTrue(f.isFinishing());
        bike.failUpdate = false;
        shown.clear();
        View done = update(firmware(main));
        waitFor(() -> string(R.string.install_Success).equals(text(done, R.id.tv_status)));
        assertArrayEquals(image, bike.image.toByteArray());
        idle(6000);
        status(done, R.string.install_Success, R.string.update_success_msg);
        assertEquals(100, ((ProgressBar) done.findViewById(R.id.linearProgressIndicator)).getProgress());
        assertEquals("100%", text(done, R.id.tvUpdatePercent));
        // The last write beginning with 0x46 carries a little-endian value in bytes 2 and 3. For
        // example, 0x32 and 0x00 give 50, which is 400 / 8.
        byte[] open = bike.writes.stream().filter(w -> w[0] == 0x46).reduce((x, y) -> y).get();
        assertEquals(image.length / 8, (open[2] & 0xFF) | (open[3] & 0xFF) << 8);
    }

    @Test
    public void aFailedDownloadShowsItsFailure() throws Exception {
        // A null image lists a file the server cannot deliver, so the download fails.
        server.addFirmware("EBikeF_B.11", "B.11.009", 1700000000L, "missing.bin", null);
        bike.inRange();
        View d = update(firmware(connectAe(start())));
        waitFor(() -> d.findViewById(R.id.layoutUpdateStatus).getVisibility() == View.VISIBLE);
        status(d, R.string.install_Failed, R.string.download_Failed);
        assertEquals(string(R.string.download_Failed), text(d, R.id.tv_status));
        // Because the download failed, no write beginning with 0x46 was sent to the bike.
        assertTrue(bike.writes.stream().noneMatch(w -> w[0] == 0x46));
    }

    /**
     * Sends a broadcast built from DfuBaseService's action and extra keys for the given address
     * and data, with part 1 of 1 and a remote error type. It uses the local broadcast manager,
     * then idles so the dialog can react.
     */
    private static void dfu(String action, String address, int data) {
        Intent i = new Intent(action).putExtra(EXTRA_DEVICE_ADDRESS, address).putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_PARTS_TOTAL, 1).putExtra(EXTRA_PART_CURRENT, 1).putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_DFU_REMOTE);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(i);
        idle(100);
    }

    /**
     * Takes the next started service, which removes it from the queue, and requires it to be
     * DfuService.
     */
    private static Intent dfuStarted() {
        Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DfuService.class.getName(), s.getComponent().getClassName());
        return s;
    }

    @Test
    public void eScooterFirmwareGoesThroughTheDfuService() throws Exception {
        MainActivity main = start();
        EScooterStandIn scooter = new EScooterStandIn("D8:3A:DD:10:20:30", "AES-2030");
        // The scooter reports E.01.004, so the listed E.01.009 is offered.
        scooter.swVer = "E.01.004";
        scooter.inRange();
        BLEScanner.getInstance().setFilter(BLEDeviceType.Escooter);
        BLEScanner.getInstance().startScan();
        idle(500);
        // Connects to the first device the filtered scan found, which is the only scooter in
        // range.
        BLEManager.getInstance().connect(BLEScanner.getInstance().getDeviceList().get(0));
        idle(3000);
        // The firmware screen is built directly rather than from the action tab.
        FirmwareActivity f = Robolectric.buildActivity(FirmwareActivity.class, new Intent(main, FirmwareActivity.class)).setup().get();
        waitFor(() -> f.findViewById(R.id.layoutFirmwareHMI).isEnabled());
        View d = update(f);
        // peek leaves the start queued so that dfuStarted() can take it and check it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        idle(100);
        String address = scooter.device.getAddress(), file = new File(PathManager.getHmiFirmwareStorage(f), "aes_e01009.zip").getPath();
        Intent started = dfuStarted();
        assertEquals(address, started.getStringExtra(EXTRA_DEVICE_ADDRESS));
        assertEquals(file, started.getStringExtra(EXTRA_FILE_PATH));
        assertArrayEquals(image, Files.readAllBytes(new File(file).toPath()));
        // BLEManager reports no connection while the DFU service holds the scooter.
        assertEquals(ConnectStatus.none, BLEManager.getInstance().getConnectStatus());

        // Progress 42 shows as "42 %" in the content and "42%" in the percent field.
        dfu(BROADCAST_PROGRESS, address, 42);
        assertEquals("42 %", text(d, R.id.tv_content));
        assertEquals("42%", text(d, R.id.tvUpdatePercent));
        dfu(BROADCAST_PROGRESS, address, PROGRESS_VALIDATING);
        assertEquals(string(R.string.installing), text(d, R.id.tv_status));
        // After the error, tvTimes reads -1 and DfuService is started again for the same address.
        dfu(BROADCAST_ERROR, address, ERROR_FILE_INVALID);
        assertEquals("-1", text(d, R.id.tvTimes));
        assertEquals(address, dfuStarted().getStringExtra(EXTRA_DEVICE_ADDRESS));
        dfu(BROADCAST_PROGRESS, address, PROGRESS_COMPLETED);
        assertEquals(string(R.string.install_Success), text(d, R.id.tv_status));
        // After success, enough time passes for the status panel to appear and for the scooter to
        // be connected again.
        idle(8000);
        status(d, R.string.install_Success, R.string.update_success_msg);
        assertTrue(scooter.isConnected());
        assertEquals(ConnectStatus.connected, BLEManager.getInstance().getConnectStatus());


        // Aborted (the DFU notification's abort): the dialog ends on the failure.
        View again = update(Robolectric.buildActivity(FirmwareActivity.class, new Intent(main, FirmwareActivity.class)).setup().get());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        idle(100);
        // The aborted run's service start is taken off the queue before the abort broadcast is
        // sent.
        dfuStarted();
        dfu(BROADCAST_PROGRESS, address, PROGRESS_ABORTED);
        status(again, R.string.install_Failed, 0);
    }
}
