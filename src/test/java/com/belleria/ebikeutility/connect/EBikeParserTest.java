/*
 * Calls the ebii parser's data callbacks directly with int-array frames. It checks the fields they
 * fill in the bike, HMI, controller and battery models, plus the recorded listener calls. setUp
 * re-initialises EBikeManager, resets the CANBusAnalysisData singleton before each test and wires
 * a recording proxy as the data listener. The can helper wraps CAN messages in page-81 frames for
 * the diagnostic test, which sends a full set of diagnostic replies before checking the combined
 * result.
 */
package com.belleria.ebikeutility.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belleria.bleutility.datamodel.Measurement;
import com.belleria.ebikeutility.command.datamodel.KeyStatus;
import com.belleria.ebikeutility.command.datamodel.RingLightStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightControlStatus;
import com.belleria.ebikeutility.command.datamodel.SideLightStatus;
import com.belleria.ebikeutility.command.datamodel.TaillightStatus;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Frames as EbikeBleManager hands them to the parser of the ebii library, with the stand-in
 * flash, register and CAN addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBikeParserTest {
    private final List<String> calls = new ArrayList<>();
    private EBikeParser parser;

    @Before
    public void setUp() {
        EBikeManager.init(RuntimeEnvironment.getApplication());
        CANBusAnalysisData.getInstance().reset();
        parser = EBikeManager.getInstance().getEBikeParser();
        parser.setEBikeDataListener((EBikeDataListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{EBikeDataListener.class}, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                }));
    }

    /**
     * Each int is cast to a byte, keeping only its low 8 bits, so 0xFF and char values can be
     * written as plain ints. The callback gets a null device.
     */
    static void send(ProfileDataCallback callback, int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        callback.onDataReceived(null, new Data(bytes));
    }

    @Test
    public void powerNotificationGivesStatusAndKey() {
        send(parser.m_ProfileDataCallbackPower, 0, 0, 1, 1, 0, 1, 0xFF, 0xFF, 0xFF, 0xFF, 1);
        assertTrue(parser.bikeStatus.hasData);
        assertEquals(true, parser.bikeStatus.SUSPEND);
        assertEquals(true, parser.bikeStatus.CHARGING);
        assertEquals(Measurement.Imperial, parser.bikeStatus.measurement);
        assertEquals(KeyStatus.rKeyLongPress, parser.eBikeHMI.keyStatus);
        assertTrue(calls.contains("onKeyStatusChange[rKeyLongPress]"));
    }

    @Test
    public void page151AndSerialNumberMakeTheBikeReady() {
        // Same field layout as page 51 in BaseEBikeParserTest: 0xFD, 0 is 253, read as 25.3, and
        // 0xD2, 0x04 is 1234, both low byte first.
        send(parser.m_ProfileDataCallback, 151, 0xFD, 0, 0xD2, 0x04, 0, 0, 80, 0xE8, 0x03, 0xA0, 0x8C, 0, 0);
        assertEquals(25.3f, parser.eBikeData.drivingSpeed, 0.001f);
        assertEquals(1234L, (long) parser.eBikeData.tripDistance);
        assertEquals(80, (int) parser.eBikeBattery.batteryLevel);
        assertEquals(36, (int) parser.eBikeController.power);
        assertTrue(parser.m_HasData.contains(151));

        String sn = "EB0123456789ABCDEFGHIJ";
        int[] frame = new int[4 + sn.length()];
        frame[0] = 102;
        frame[2] = 0x10;
        // Byte 3 carries the serial length, 22, with the characters from byte 4 on, and the frame
        // is sized to fit them exactly.
        frame[3] = sn.length();
        for (int i = 0; i < sn.length(); i++) {
            frame[4 + i] = sn.charAt(i);
        }
        send(parser.m_ProfileDataCallback, frame);
        assertEquals(sn, parser.eBikeHMI.fullSerialNumber);
        assertTrue(calls.contains("onFullSerialNumber[" + sn + "]"));
    }

    @Test
    public void spiRepliesGiveSpeedLimitAndLights() {
        // The byte after 0x02 or 0x10 equals the count of bytes that follow it: 2 here (0, 25) and
        // 16 in the next frame.
        send(parser.m_ProfileDataCallback, 101, 0, 0, 0, 0x02, 2, 0, 25);
        assertEquals(25f, parser.eBikeController.speedLimit, 0f);
        send(parser.m_ProfileDataCallback, 101, 0, 0, 0, 0x10, 16,
                0, 1, 0, 0, 0, 0, 0, 0, 0, 7, 0, 5, 0, 5, 0, 0);
        assertEquals(SideLightControlStatus.controlByLSensor, parser.eBikeHMI.sideLightControlStatus);
        assertEquals(SideLightStatus.flashMode, parser.eBikeHMI.sideLightStatus);
        assertEquals(RingLightStatus.flashMode, parser.eBikeHMI.ringLightStatus);
        assertEquals(TaillightStatus.midFlashMode, parser.eBikeHMI.taillightStatus);
        assertTrue(calls.contains("onReadLightStatusListener"));
    }

    @Test
    public void diagnosticCanReadFillsControllerAndBattery() {
        EBikeManager.getInstance().getDiagnosticCanBusInfo();
        can(0x100, 0, 0, 0, 0, 0, 0, 0, 0);
        // The serial arrives in five frames, 0x790 to 0x794, five characters each after three lead
        // bytes and two in the last. They are joined into the 22-character string.
        can(0x790, 0x75, 3, 0, 'E', 'B', '0', '1', '2');
        can(0x791, 0x76, 3, 0, '3', '4', '5', '6', '7');
        can(0x792, 0x77, 3, 0, '8', '9', 'A', 'B', 'C');
        can(0x793, 0x78, 3, 0, 'D', 'E', 'F', 'G', 'H');
        can(0x794, 0x79, 3, 0, 'I', 'J', 0, 0, 0);
        can(0x795, 0x26, 3, 1, 0, 0, 0, 0, 0);
        can(0x7A0, 0x1D, 3, 95, 0, 0, 0, 0, 0);
        can(0x7A2, 0x21, 3, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06);
        // 0x7A2 is sent before 0x7A1, and both fields still come out as expected.
        can(0x7A1, 0x20, 3, 1, 0, 2, 0, 0, 0);
        can(0x7A3, 0x22, 3, 'B', '1', '.', '0', '.', '0');
        can(0x7A4, 0x23, 3, '0', '1', 0, 0, 0, 0);
        // No diagnostic callback fires while 0x7A5 is still outstanding.
        assertTrue(!calls.contains("onDiagnosticInfoChanged"));
        // 0x2C, 0x01 is 300 read low byte first, the expected charge count.
        can(0x7A5, 0x1E, 3, 0, 0, 0, 0, 0x2C, 0x01);
        assertTrue(calls.contains("onDiagnosticInfoChanged"));
        assertEquals("EB0123456789ABCDEFGHIJ", parser.eBikeController.getEbiiMcuSN());
        assertEquals("V02", parser.eBikeController.controllerHWVer);
        assertEquals(95, (int) parser.eBikeBattery.SOH);
        assertEquals("010203040506", parser.eBikeBattery.ebiiBatterySerial);
        assertEquals("0201", parser.eBikeBattery.batteryHWVer);
        // The firmware text joins the B1.0.0 characters from 0x7A3 with the 01 from 0x7A4.
        assertEquals("B1.0.001", parser.eBikeBattery.getEbiiBatteryFullFW());
        assertEquals(300, (int) parser.eBikeBattery.chargeCount);
    }

    // A page-81 frame as received by the HMI: id little-endian, 8 data bytes, source 0.
    private void can(int id, int... data) {
        // 19 entries: data of up to 8 bytes goes at index 6, and bytes 3 to 4 and 14 to 18 stay
        // zero. For 0x7A5, bytes 1 and 2 are 0xA5, 0x07.
        int[] frame = new int[19];
        frame[0] = 81;
        frame[1] = id & 0xFF;
        frame[2] = id >> 8;
        frame[5] = 8;
        System.arraycopy(data, 0, frame, 6, data.length);
        send(parser.m_ProfileDataCallback, frame);
    }

    @Test
    public void dumpNamesEachHmiVersion() {
        parser.eBikeHMI.swVer = "S1";
        parser.eBikeHMI.hwVer = "H2";
        parser.eBikeHMI.firmVer = "F3";
        // The dump must list the three HMI versions in this order, one name:value pair per line.
        assertTrue(EBikeManager.getInstance().testConvertToString().contains("swVer:S1\nhwVer:H2\nfirmVer:F3\n"));
    }
}
