package com.galdador.ebiidiag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.belleria.bleutility.BLEDeviceType;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ModelType;
import com.belleria.bleutility.ebikehmimodule.connect.EBikeManager;
import com.belleria.bleutility.scan.BLEDeviceData;
import com.galdador.ebiidiag.aws.WebserviceAmazon;
import com.galdador.ebiidiag.common.Constant;
import com.galdador.ebiidiag.data.FirmwareVersion;
import com.galdador.ebiidiag.preference.PreferencesData;
import com.galdador.ebiidiag.setting.FirmwareManager;
import com.galdador.ebiidiag.standin.FirmwareServerStandIn;
import com.galdador.ebiidiag.standin.S3StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Groundwork for the speed-limit upload and the firmware check: the app's own calls against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class S3AndFirmwareServerTest {
    private static String upload(File file, String key) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        WebserviceAmazon task = new WebserviceAmazon(MainApplication.mContext, file.getPath(), "app", 1, key);
        task.result(new WebserviceAmazon.WebServiceInterface<String, String>() {
            public void success(String r) { result.set(r); }
            public void error(String r) { }
        });
        task.execute();
        SignInTest.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void uploadLandsInTheBucketAndAnUnreachableServerEndsWithTheError() throws Exception {
        String access = MainApplication.mContext.getString(R.string.s3_access_key);
        String secret = MainApplication.mContext.getString(R.string.s3_secret_key);
        File pdf = File.createTempFile("limit", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 speed limit".getBytes());
        try (S3StandIn s3 = new S3StandIn(access, secret, Constant.AMAZON_BUCKET)) {
            WebserviceAmazon.endpoint = s3.endpoint();
            assertEquals("success", upload(pdf, "logs/limit.pdf"));
            assertArrayEquals(Files.readAllBytes(pdf.toPath()), s3.object(Constant.AMAZON_BUCKET, "logs/limit.pdf"));
        }
        assertNotEquals("success", upload(pdf, "logs/again.pdf"));
        WebserviceAmazon.endpoint = null;
    }

    @Test
    public void firmwareCheckKeepsTheNewerEntryForTheBikeType() throws Exception {
        File folder = Files.createTempDirectory("fw").toFile();
        try (FirmwareServerStandIn server = new FirmwareServerStandIn(folder)) {
            server.addFirmware("EBikeF_B.11", "B.11.005", 1L, "old.bin", new byte[]{1});
            server.addFirmware("eScooter_E.01", "E.01.099", 2L, "scooter.bin", new byte[]{2});
            server.addFirmware("EBikeF_B.11", "B.11.009", 3L, "new.bin", new byte[]{3});
            FirmwareManager.URL_eMobilityVersion = server.versionListUrl();
            // No bike here yet: BLEManager is told it holds an AE e-bike that reports B.11.006.
            Field f = BLEManager.class.getDeclaredField("connectData");
            f.setAccessible(true);
            BLEDeviceData data = (BLEDeviceData) f.get(BLEManager.getInstance());
            data.bleDeviceType = BLEDeviceType.AEEBike;
            data.modelType = ModelType.aeEBike;
            EBikeManager.getInstance().getEBikeParser().eBikeHMI.swVer = "B.11.006";
            AtomicReference<FirmwareManager.FirmwareType> checked = new AtomicReference<>();
            FirmwareManager.FirmwareCheckListener listener = checked::set;
            FirmwareManager.getInstance().registerFirmwareCheckListener(listener);
            assertNull(PreferencesData.getHMIFirmwareVersion(MainApplication.mContext, null));
            FirmwareManager.getInstance().checkFirmware();
            SignInTest.waitFor(() -> checked.get() != null);
            FirmwareManager.getInstance().unregisterFirmwareCheckListener(listener);
            FirmwareVersion found = PreferencesData.getHMIFirmwareVersion(MainApplication.mContext, null);
            assertEquals("B.11.009", found.Version);
            assertEquals(server.fileUrl("new.bin"), found.FirmwareUrl);
            assertEquals(found.Version, FirmwareManager.getHMIUpdateFirmwareVersion().Version);
        }
    }
}
