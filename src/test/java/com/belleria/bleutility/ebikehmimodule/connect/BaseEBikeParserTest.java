/*
 * Feeds hand-built frames straight into the parser's profile data callback, then checks the parsed
 * models and the labels that recording proxies collect for each listener call. setUp takes the
 * parser from the EBikeManager singleton after BLEManager.init and points both of its listeners at
 * recorders, so each test reads its results from parser fields and the calls list. Two further
 * tests check that DfuUpdater starts its service and that the text dump names both battery
 * versions.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.dfu.DfuService;
import com.belleria.bleutility.dfu.DfuUpdater;
import com.belleria.bleutility.ebikehmimodule.connect.listener.EBikeDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.ble.data.Data;

/**
 * Page frames as the AE e-bike sends them after connecting: the once-page lists, then the loop
 * pages, in the page layout of BaseEBikeParser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseEBikeParserTest {
    private final List<String> calls = new ArrayList<>();
    private EBikeParser parser;

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call is logged as its method name plus Arrays.toString of its arguments, such as
        // onWalkModeChange[on], and the proxy answers null.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    @Before
    public void setUp() {
        BLEManager.init(RuntimeEnvironment.getApplication());
        parser = EBikeManager.getInstance().getEBikeParser();
        parser.setBLEWriterListener(recorder(BaseEBikeParser.DataListener.class));
        parser.setEBikeDataListener(recorder(EBikeDataListener.class));
    }

    /**
     * Builds a zero-filled frame of the given size and packs the fields from byte 0. A String adds
     * its default-charset bytes and an Integer only its low byte, so 0xFA and 255 each take one
     * byte. Bytes past the last field stay zero, and fields longer than size make arraycopy throw.
     */
    private void send(int size, Object... fields) {
        byte[] frame = new byte[size];
        int i = 0;
        for (Object field : fields) {
            byte[] bytes = field instanceof String ? ((String) field).getBytes() : new byte[]{((Integer) field).byteValue()};
            System.arraycopy(bytes, 0, frame, i, bytes.length);
            i += bytes.length;
        }
        parser.m_ProfileDataCallback.onDataReceived(null, new Data(frame));
    }

    @Test
    public void oncePagesThenLoopPagesFillTheModels() {
        parser.eBikeHMI.m_ControllerType = ControllerType.bafang;
        parser.setOncePageIDCheckList(new Integer[]{11, 13, 54});
        send(20, 11, "CS-0001");
        send(20, 13, "C1.2.3");
        // No callback comes before the third listed page, 54, arrives.
        assertTrue(calls.isEmpty());
        send(20, 54, 0xFA, 0, 5);
        assertEquals(Collections.singletonList("oncePageComplete"), calls);
        assertEquals("CS-0001", parser.eBikeController.controllerSerial1);
        assertEquals("C1.2.3", parser.eBikeController.controllerSWVer);
        // 0xFA, 0 is 250 read low byte first, and the expected 25 is that divided by ten.
        assertEquals(25f, parser.eBikeController.speedLimit, 0f);
        assertEquals(5, (int) parser.eBikeController.assistModeNum);

        send(20, 51, 0xFD, 0, 0xD2, 0x04, 0, 0, 77, 0, 0, 0, 0, 255, 1);
        assertTrue(parser.isWriteReady());
        assertTrue(calls.containsAll(Arrays.asList("onWriteReady", "onWalkModeChange[on]", "onMainLightStatusChange[on]")));
        // 0xFD, 0 gives 253, read as 25.3, and 0xD2, 0x04 gives 0x04D2 = 1234.
        assertEquals(25.3f, parser.eBikeData.drivingSpeed, 0.001f);
        assertEquals(1234L, (long) parser.eBikeData.tripDistance);
        assertEquals(77, (int) parser.eBikeBattery.batteryLevel);

        send(20, 52, 0x40, 0xE2, 0x01, 0, 0x2C, 0x01, 0x04, 0, 0, 0);
        // 0x40, 0xE2, 0x01, 0 is 0x01E240 = 123456 and 0x2C, 0x01 is 300, both read low byte
        // first.
        assertEquals(123456L, (long) parser.eBikeData.odometer);
        assertEquals(300, (int) parser.eBikeBattery.chargeCount);
        assertEquals(Collections.singletonList(ErrorCode.ER13), EBikeManager.getInstance().getErrorCodeList());
        assertTrue(calls.get(calls.size() - 1).startsWith("onErrorCodeChange[[ER13]"));
    }

    @Test
    public void throttleCanFrameReportsTheSwitch() {
        // Same layout as the can helper in EBikeParserTest: CAN id 0x01AF little-endian in bytes 1
        // and 2, length 8 in byte 5, and data from byte 6.
        send(19, 81, 0xAF, 0x01, 0, 0, 8, 1, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(calls.contains("onReadThrottleListener[on]"));
        assertEquals(SwitchStatus.on, parser.bikeStatus.throttleSwitch);
    }

    @Test
    public void dfuStartsTheDfuService() {
        Application app = RuntimeEnvironment.getApplication();
        new DfuUpdater(app, "AA:BB:CC:DD:EE:FF", "/tmp/fw.zip", recorder(DfuUpdater.DfuUpdaterListener.class)).start();
        // Robolectric records started services instead of running them, so the next started intent
        // shows which service start() asked for.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void dumpNamesBothBatteryVersions() {
        parser.eBikeBattery.batterySWVer = "BF2.01";
        parser.eBikeBattery.batteryHWVer = "BH3";
        assertTrue(EBikeManager.getInstance().testConvertToString().contains("batterySWVer:BF2.01\nbatteryHWVer:BH3\n"));
    }
}
