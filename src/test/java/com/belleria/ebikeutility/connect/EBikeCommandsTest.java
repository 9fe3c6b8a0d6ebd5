/*
 * Exercises EBikeManager commands end to end against an EbiiBikeStandIn. Each test calls
 * connect(), issues commands and idles the looper, then compares the bike's flash words, registers
 * or captured bytes with the calls list. Recording proxies sit behind the data, writer and
 * firmware listeners, while a hand-written parser listener only sets ready. JUnit makes a new
 * instance per test, so each test has its own bike object and calls list.
 */
package com.belleria.ebikeutility.connect;

import static com.galdador.ebiidiag.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.bleutility.ebikehmimodule.connect.*;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.ebikeutility.command.datamodel.*;
import com.belleria.ebikeutility.connect.listener.*;
import com.galdador.ebiidiag.standin.EbiiBikeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;

/** The EBikeManager jobs that the app does not call, as a caller uses them, on the ebii bike stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBikeCommandsTest {
    private final List<String> calls = new ArrayList<>();
    private final EbiiBikeStandIn bike = new EbiiBikeStandIn("C4:7F:51:00:56:78", "ebii-5678");
    private EBikeManager ebike;
    private boolean ready;

    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    private void connect() {
        phoneReady();
        newScanners();
        // The flag is static and RidingStatusTest sets it true, so it is put back to false before
        // init.
        EBikeManager.ENABLE_RIDING_STATUS = false;
        EBikeManager.init(RuntimeEnvironment.getApplication());
        ebike = EBikeManager.getInstance();
        ebike.registerEBikeDataListener(recorder(EBikeDataListener.class));
        ebike.registerEBikeHMIDataParserListener(new EBikeHMIDataParserListener() {
            public void onReady() { ready = true; }
            public void onErrorCodeChange(ArrayList<ErrorCode> codes) { }
        });
        ebike.registerEBikeWriterListener(recorder(EBikeWriterListener.class));
        ebike.registerEBikeFirmwareUpdateListener(recorder(EBikeFirmwareUpdateListener.class));
        bike.inRange();
        ebike.connect(bike.device);
        // Up to 60 polls of 500 ms, about 30 s, waiting for onReady.
        for (int i = 0; i < 60 && !ready; i++) idle(500);
        assertTrue(ready);
        idle(500);
        // Clears the connect-time callbacks so each test's list checks see only its own commands.
        calls.clear();
    }

    @Test
    public void settersAndReaders() {
        connect();
        ebike.setSpeedUnit(SpeedUnit.MPH); ebike.readSpeedUnit();
        ebike.setLaserStatus(LaserStatus.LR_Fast_Flash);
        ebike.setSidelightColor(SidelightColorType.staticColor, 1f, 0.5f, 0f);
        ebike.setSidelightColor(SidelightColorType.BreathingColor, 0f, 0f, 0.25f);
        ebike.setAntiTheftMode(AntiTheftMode.enable); ebike.readAntiTheftMode();
        ebike.readICCID();
        ebike.setVCUParamsLongTerm(80, 60, 40, null, null); ebike.readVCUParamsLongTerm();
        ebike.setVCUParamsShortTerm(70, 50, 30, null, null); ebike.readVCUParamsShortTerm();
        ebike.lookingForEbii();
        idle(1000);
        // Blanking the cached laser status means the value asserted later must come from
        // readAllLightStatus, not from the earlier setter.
        ebike.getEBikeParser().eBikeHMI.laserStatus = null;
        ebike.readAllLightStatus(); ebike.readSidelightAllColor();
        idle(1000);
        // The long-term VCU values 80, 60 and 40 land in flash words 0x0A, 0x0C and 0x0E.
        assertEquals(List.of(1, 0x0C, 1, 80, 60, 40), List.of(bike.flashWord(0x00), bike.flashWord(0x1E), bike.flashWord(0x08), bike.flashWord(0x0A), bike.flashWord(0x0C), bike.flashWord(0x0E)));
        assertTrue(calls.containsAll(List.of("onSpeedUnitListener[MPH]", "onReadLightStatusListener", "onAntiTheftMode[enable]", "onESimICCID[" + bike.iccid + "]")));
        assertEquals(LaserStatus.LR_Fast_Flash, ebike.getEBikeParser().eBikeHMI.laserStatus);
        SidelightColorSet colours = ebike.getEBikeParser().eBikeHMI.sidelightColorSet;
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("onSidelightColorRead")));
        assertEquals(List.of(1f, 0.5f, 0f, 0.25f), List.of(colours.staticColor.red, colours.staticColor.green, colours.staticColor.blue, colours.breathingColor.blue));
        // The short-term values 70, 50 and 30 sit in register 0x1028 as 16-bit words, high byte
        // first.
        assertArrayEquals(new byte[]{0, 70, 0, 50, 0, 30}, bike.register(0x1028));
        assertArrayEquals(BLEFindMy.enable.value, bike.register(0x1040));
    }

    @Test
    public void keysAndResetToDefaults() {
        connect();
        assertTrue(ebike.setLockKey(0x12345678L));
        ebike.readKey();
        ebike.checkKey(0x11111111L); ebike.checkKey(0x12345678L);
        idle(3000);
        // An exact list: 0x12345678 prints as 305419896, readKey adds both a readSPIV2 completion
        // and onKey, and the wrong key fails before the right one succeeds.
        assertEquals(Arrays.asList("onComplete[lockKey, success]", "onComplete[readSPIV2, success]", "onKey[305419896]", "onComplete[checkKey, fail]", "onComplete[checkKey, success]"), calls);
        ebike.clearKey(); ebike.readKey();
        idle(1000);
        assertTrue(calls.contains("onKey[0]"));

        ebike.setAntiTheftMode(AntiTheftMode.enable); ebike.setLockKey(42);
        idle(2000);
        ebike.resetDefaultValue();
        idle(5000);
        assertTrue(calls.contains("resetDefaultValueComplete"));
        assertEquals(List.of(0, 0, 0, 100, 1), List.of(bike.flashWord(0x04), bike.flashWord(0x06), bike.flashWord(0x08), bike.flashWord(0x0A), bike.flashWord(0x10)));
        // The three words from 0x18 to 0x1C must be 1, and the fifteen from 0x20 to 0x3C must be
        // 100, stepping by 2.
        for (long at = 0x18; at < 0x1E; at += 2) assertEquals(1, bike.flashWord(at));
        for (long at = 0x20; at < 0x3E; at += 2) assertEquals(100, bike.flashWord(at));
    }

    @Test
    public void throttleOverCan() {
        connect();
        ebike.readThrottleSwitch();
        idle(1000);
        ebike.writeThrottleSwitch(SwitchStatus.off);
        idle(1000);
        assertFalse(bike.throttle);
        // writeThrottleSwitch reports through the same onReadThrottleListener as the read, and
        // nothing else is called.
        assertEquals(List.of("onReadThrottleListener[on]", "onReadThrottleListener[off]"), calls);
        assertEquals(SwitchStatus.off, ebike.getEBikeParser().bikeStatus.throttleSwitch);
    }

    @Test
    public void byPassSpiConfigDumpAndErase() throws Exception {
        connect();
        List<ByPassModeData> frames = new ArrayList<>();
        ebike.registerEBikeByPassModeListener(frames::add);
        ebike.openByPassMode();
        ebike.writeByPassModeData(new byte[]{0x10, 0x03, 0, 0}, new byte[]{8}, new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        idle(500);
        ebike.closeByPassMode();
        idle(500);
        ebike.writeByPassModeData(new byte[]{0x10, 0x03, 0, 0}, new byte[]{8}, new byte[8]);
        idle(500);
        // Bytes 0x10, 0x03 become CAN id 0x310. The write sent after closeByPassMode yields no
        // frame, so only one arrives.
        assertEquals(List.of(0x310L), List.of(frames.stream().map(f -> f.canMsgID).toArray()));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, frames.get(0).canData);
        assertTrue(calls.contains("onComplete[byPassMode, success]"));

        SPIConfig config = new SPIConfig();
        config.speedUnit = Measurement.Imperial; config.headlight = FeatureStatus.support;
        config.wheelSize = 2200; config.speedLimit = 25; config.shutDownTimer = 30;
        // A shutDownTimer of 30 makes setConfig return false, while 600 is accepted.
        assertFalse(ebike.setConfig(config));
        config.shutDownTimer = 600;
        assertTrue(ebike.setConfig(config));
        idle(500);
        assertTrue(calls.contains("onComplete[setConfig, success]"));
        // 2200 appears as 0x98, 0x08 and 600 as 0x58, 0x02, each low byte first, with the speed
        // limit 25 as one byte.
        assertArrayEquals(new byte[]{0x2B, (byte) 0x98, 0x08, 1, 1, 0, 25, 0, 0, 0x58, 0x02}, bike.config);

        File out = File.createTempFile("eventlog", ".bin");
        byte[] log = "2024-05-01 08:00 motor over-temperature; 08:05 restart; 09:12 battery low".getBytes();
        bike.logs.put(1, log);
        ebike.setDumpSPIFilePath(out); ebike.dumpSPI(SPIType.eventLog);
        idle(1000);
        assertArrayEquals(log, Files.readAllBytes(out.toPath()));
        ebike.eraseSPI(SPIType.eventLog); ebike.dumpSPI(SPIType.eventLog);
        idle(1000);
        // The dump after erasing leaves the file empty, so each dump replaces the file's contents
        // rather than adding to them.
        assertEquals(0, out.length());
        assertTrue(calls.containsAll(Arrays.asList("onComplete[dumpSPI, success]", "onComplete[eraseSPI, success]")));
    }

    @Test
    public void sdk2FirmwareUpdate() throws Exception {
        // Set before connect(); with this model number the parser's controller type becomes sbc.
        bike.modelNumber = "EBIIG-S2";
        connect();
        assertEquals(ControllerType.sbc, ebike.getEBikeParser().eBikeHMI.m_ControllerType);
        File fw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "HG1_0207C_hmi.bin");
        byte[] image = new byte[203];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        Files.write(fw.toPath(), image);
        // The short.bin path names a file this test never writes, and firmwareUpdate returns false
        // for it.
        assertFalse(ebike.firmwareUpdate(UpdateType.hmi, new File(fw.getParent(), "short.bin").getPath()));
        assertTrue(ebike.firmwareUpdate(UpdateType.hmi, fw.getPath()));
        idle(3000);
        assertArrayEquals(new byte[]{0x46, 0, 26, 0, 'G', '1', '7'}, bike.update);
        // The bike object must end up holding all 203 image bytes unchanged, and the listener must
        // see progress reach 100.
        assertArrayEquals(image, bike.firmware.toByteArray());
        assertTrue(calls.containsAll(List.of("onReady", "onProgress[100]", "onSuccess")));
    }
}
