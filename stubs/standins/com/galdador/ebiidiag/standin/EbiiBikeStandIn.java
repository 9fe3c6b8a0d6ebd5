// Stand-in for an ebii e-bike, written for this project's runs and tests; it is no real bike.
package com.galdador.ebiidiag.standin;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static com.belleria.ebikeutility.BLEUUID.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An ebii bike as the ebikeutility library talks to it: it advertises the ebike service under an "ebii" name,
 * answers the device-information and battery reads, acknowledges each write on the indication
 * characteristic with [0x10, op, status], and sends its state in the frames the library parses: the power
 * notification, page 151, page 102 register, page 101 SPI read and page 103 SPI write replies, and page 81
 * CAN replies while CAN analysis is on (page 103 [103, op] ends a CAN-analysis command), page 31 in by-pass
 * mode, page 60 in a firmware update and a log dump between 0xBE and 0xED frames. Its state is the public
 * fields; update() sends the changed state.
 */
public class EbiiBikeStandIn extends GattDeviceStandIn {
    public String hwVer = "H1.2", swVer = "1.02.8", modelNumber = "EBII-M1", serialNumber = "DI0001234";
    public String fullSerialNumber = "EB2401A0000123456789AB";
    public boolean suspended = false, charging = false;
    public int errorBits = 0, keyStatus = 0;
    public float speedKmh = 0;
    public int tripM = 0, batteryPercent = 87, currentMa = 0, voltageMv = 36500, lightMa = 0;
    public int odometerKm = 1234, speedLimitKmh = 25;
    public String ctrlSerialNumber = "MC2401B0000987654321CD", ctrlSwVer = "C1.05.02", ctrlHwVer = "V10";
    public int soh = 96, cycles = 42;
    public String batterySerial = "0a1b2c3d4e5f", batteryHwVer = "0201", batteryFwVer = "BF0102A3";
    private final Map<Integer, byte[]> regs = new HashMap<>();
    private final Map<Long, Byte> flash = new HashMap<>();
    public String iccid = "89886920042507312345";
    public boolean throttle = true, byPass;
    public byte[] config, update;
    public final Map<Integer, byte[]> logs = new HashMap<>();
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private boolean loop151, canAnalysis;

    public EbiiBikeStandIn(String address, String name) {
        super(address, name);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_READ, PROPERTY_NOTIFY, null);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_WRITE, PROPERTY_WRITE | PROPERTY_INDICATE, null);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE, PROPERTY_WRITE_NO_RESPONSE, null);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_POWER, PROPERTY_READ | PROPERTY_NOTIFY, null);
        characteristic(UUID_SERVICE_BATTERY, UUID_CHARACTERISTICS_BATTERY_LEVEL, PROPERTY_READ | PROPERTY_NOTIFY, null);
        for (UUID u : new UUID[]{UUID_CHARACTERISTICS_MANUFACTURER_NAME, UUID_CHARACTERISTICS_MODEL_NUMBER, UUID_CHARACTERISTICS_SERIAL_NUMBER,
                UUID_CHARACTERISTICS_HARDWARE_REVISION, UUID_CHARACTERISTICS_FIRMWARE_REVISION, UUID_CHARACTERISTICS_SOFTWARE_REVISION}) {
            characteristic(UUID_SERVICE_DEVICE_INFO, u, PROPERTY_READ, null);
        }
    }

    /** The bike is switched on nearby: it answers reads with its state and advertises. */
    public EbiiBikeStandIn inRange() {
        answer(UUID_CHARACTERISTICS_BATTERY_LEVEL, new byte[]{(byte) batteryPercent});
        answer(UUID_CHARACTERISTICS_MANUFACTURER_NAME, text("ebii"));
        answer(UUID_CHARACTERISTICS_MODEL_NUMBER, text(modelNumber));
        answer(UUID_CHARACTERISTICS_SERIAL_NUMBER, text(serialNumber));
        answer(UUID_CHARACTERISTICS_HARDWARE_REVISION, text(hwVer));
        answer(UUID_CHARACTERISTICS_FIRMWARE_REVISION, text(swVer));
        answer(UUID_CHARACTERISTICS_SOFTWARE_REVISION, text(swVer));
        answer(UUID_CHARACTERISTICS_EBIKE_POWER, power());
        advertise(UUID_SERVICE_EBIKE);
        return this;
    }

    /** Sends the state: the power notification, and page 151 once the app asked for it. */
    public void update() {
        notify(UUID_CHARACTERISTICS_EBIKE_POWER, power());
        notify(UUID_CHARACTERISTICS_BATTERY_LEVEL, new byte[]{(byte) batteryPercent});
        if (loop151) notify(UUID_CHARACTERISTICS_EBIKE_READ, page151());
    }

    @Override
    protected void onSubscribe(UUID uuid) {
        if (uuid.equals(UUID_CHARACTERISTICS_EBIKE_POWER)) notify(uuid, power());
    }

    @Override
    protected void onWrite(UUID uuid, byte[] v) {
        if (uuid.equals(UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE) && v.length >= 14 && v[0] == 0x52) canReply(v);
        if (uuid.equals(UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE)) byPassWrite(v);
        if (!uuid.equals(UUID_CHARACTERISTICS_EBIKE_WRITE) || v.length == 0) return;
        notify(UUID_CHARACTERISTICS_EBIKE_WRITE, new byte[]{0x10, v[0], (byte) (command(v) ? 0 : 1)});
        int len = v.length > 3 ? v[3] & 0xFF : 0;
        switch (v[0]) {
            case 0x3D: case 0x3E:
                for (int i = 1; i < v.length; i++) {
                    if ((v[i] & 0xFF) == 151) {
                        loop151 |= v[0] == 0x3E;
                        notify(UUID_CHARACTERISTICS_EBIKE_READ, page151());
                    }
                }
                break;
            case 0x50:
                canAnalysis = v.length > 1 && v[1] == 1;
                if (canAnalysis) notify(UUID_CHARACTERISTICS_EBIKE_READ, can(0x101, new byte[8], 1));
                break;
            case 0x67:
                notify(UUID_CHARACTERISTICS_EBIKE_READ, frame(new byte[]{102, v[1], v[2], v[3]}, reg(be(v, 1, 2), len)));
                break;
            case 0x68:
                byte[] data = Arrays.copyOfRange(v, 4, 4 + len);
                int addr = be(v, 1, 2);
                if (addr == 0x1030) suspended = be(data, 0, data.length) == 0; else regs.put(addr, data);
                notify(UUID_CHARACTERISTICS_EBIKE_READ, frame(new byte[]{102, v[1], v[2], v[3]}, data));
                if (addr == 0x1030) notify(UUID_CHARACTERISTICS_EBIKE_POWER, power());
                break;
            case 0x65: case 0x66:
                len = v[5] & 0xFF;
                long at = be(v, 1, 4);
                if (v[0] == 0x65) {
                    spi(0, 0);
                    for (int i = 0; i < len; i++) flash.put(at + i, v[6 + i]);
                    speedLimitKmh = (flash.get(2L) & 0xFF) << 8 | flash.get(3L) & 0xFF;
                }
                byte[] head = Arrays.copyOfRange(v, 0, 6);
                head[0] = (byte) (v[0] == 0x65 ? 103 : 101);
                notify(UUID_CHARACTERISTICS_EBIKE_READ, v[0] == 0x65 ? head : frame(head, spi(at, len)));
                break;
        }
    }

    /** Keys (flash 0x04, 4 bytes low first), by-pass, SPI config, log dump and erase, firmware update, throttle over CAN; false for a wrong key. */
    private boolean command(byte[] v) {
        int id = v.length > 2 ? v[1] & 0xFF | (v[2] & 0xFF) << 8 : 0;
        switch (v[0]) {
            case 0x04: case 0x06:
                for (int i = 0; i < 4; i++) flash.put(4L + i, v[0] == 0x04 ? v[1 + i] : 0);
                break;
            case 0x05:
                for (int i = 0; i < 4; i++) if (flash.getOrDefault(4L + i, (byte) 0) != v[1 + i]) return false;
                break;
            case 0x1E: byPass = v[1] == 1; break;
            case 0x2B: config = v; break;
            case 0x2A: logs.remove((int) v[1]); break;
            case 0x29:
                byte[] log = logs.getOrDefault((int) v[1], new byte[0]);
                notify(UUID_CHARACTERISTICS_EBIKE_READ, new byte[]{(byte) 0xBE, v[1]});
                for (int i = 0; i < log.length; i += 20) notify(UUID_CHARACTERISTICS_EBIKE_READ, Arrays.copyOfRange(log, i, Math.min(i + 20, log.length)));
                notify(UUID_CHARACTERISTICS_EBIKE_READ, new byte[]{(byte) 0xED});
                break;
            case 0x46:
                update = v;
                firmware.reset();
                notify(UUID_CHARACTERISTICS_EBIKE_READ, page60(2));
                break;
            case 0x52:
                if (canAnalysis && id == 0x1A1) throttle = v[6] == 1;
                if (canAnalysis && id == 0x1A0) notify(UUID_CHARACTERISTICS_EBIKE_READ, can(0x1AF, new byte[]{(byte) (throttle ? 1 : 0), 0, 0, 0, 0, 0, 0, 0}, 0));
            case 0x50:
                notify(UUID_CHARACTERISTICS_EBIKE_READ, new byte[]{103, v[0]});
                break;
        }
        return true;
    }

    /** Writes without response: by-pass on/off, CAN frames (0x20) passed back as page 31 while by-pass is on, firmware packets (0x47). */
    private void byPassWrite(byte[] v) {
        if (v[0] == 0x1E) byPass = v[1] == 1;
        if (v[0] == 0x20 && byPass) notify(UUID_CHARACTERISTICS_EBIKE_READ, frame(new byte[]{31}, Arrays.copyOfRange(v, 1, v.length)));
        if (v[0] == 0x47 && update != null) {
            firmware.write(v, 4, v[3]);
            if ((v[1] & 0xFF | (v[2] & 0xFF) << 8) == (update[2] & 0xFF | (update[3] & 0xFF) << 8)) notify(UUID_CHARACTERISTICS_EBIKE_READ, page60(0));
        }
    }

    /** Page 60: [1] status (2 send from [2-3], 0 done). */
    private static byte[] page60(int status) {
        byte[] p = new byte[18];
        p[0] = 60;
        p[1] = (byte) status;
        p[2] = 1;
        return p;
    }

    /** Puts data into the flash at address at (e.g. riding-status records from 0x2000, 48 bytes each). */
    public void flash(long at, byte[] data) {
        for (int i = 0; i < data.length; i++) flash.put(at + i, data[i]);
    }

    public byte[] register(int addr) {
        return regs.get(addr);
    }

    private byte[] reg(int addr, int len) {
        switch (addr) {
            case 0x0010: return pad(fullSerialNumber, len);
            case 0x0030: return pad(iccid, len);
            case 0x1020: return new byte[]{(byte) (odometerKm >> 8), (byte) odometerKm};
            case 0x1030: return new byte[]{0, (byte) (suspended ? 0 : 1)};
            case 0xC010: return pad(ctrlSerialNumber, len);
            case 0xC030: return pad(ctrlSwVer, len);
            case 0xC040: return pad(ctrlHwVer, len);
        }
        return regs.containsKey(addr) ? Arrays.copyOf(regs.get(addr), len) : new byte[len];
    }

    /** The 2-byte big-endian word the app last wrote to SPI flash address at (0 if never written). */
    public int flashWord(long at) {
        return (flash.getOrDefault(at, (byte) 0) & 0xFF) << 8 | flash.getOrDefault(at + 1, (byte) 0) & 0xFF;
    }

    /** SPI flash bytes; the speed limit (km/h, 2 bytes big-endian) lives at 0x02. */
    private byte[] spi(long addr, int len) {
        flash.put(2L, (byte) (speedLimitKmh >> 8));
        flash.put(3L, (byte) speedLimitKmh);
        byte[] d = new byte[len];
        for (int i = 0; i < len; i++) d[i] = flash.getOrDefault(addr + i, (byte) 0);
        return d;
    }

    /** A CAN request [0x52, TX id LE, 8, data] answers from the controller (RX 0x790-0x795) or battery (0x7A0-0x7A5). */
    private void canReply(byte[] v) {
        if (!canAnalysis) return;
        int id = (v[1] & 0xFF) | (v[2] & 0xFF) << 8 | (v[3] & 0xFF) << 16 | (v[4] & 0xFF) << 24;
        byte[] d = new byte[8];
        d[0] = v[6];
        d[1] = 0x03;
        if (id >= 0x710 && id <= 0x714) {
            int from = (id - 0x710) * 5;
            byte[] part = text(ctrlSerialNumber.substring(from, Math.min(from + 5, ctrlSerialNumber.length())));
            System.arraycopy(part, 0, d, 3, part.length);
        } else if (id == 0x715) {
            d[2] = (byte) Arrays.asList("V01", "V02", "V10", "V20").indexOf(ctrlHwVer);
        } else if (id == 0x720) {
            d[2] = (byte) soh;
        } else if (id == 0x721) {
            for (int i = 0; i < 4; i++) d[2 + i] = (byte) (batteryHwVer.charAt(3 - i) - '0');
        } else if (id == 0x722) {
            for (int i = 0; i < 6; i++) d[2 + i] = (byte) Integer.parseInt(batterySerial.substring(2 * i, 2 * i + 2), 16);
        } else if (id == 0x723 || id == 0x724) {
            byte[] fw = id == 0x723 ? text(batteryFwVer.substring(0, 6)) : text(batteryFwVer.substring(6));
            System.arraycopy(fw, 0, d, 2, fw.length);
        } else if (id == 0x725) {
            d[6] = (byte) cycles;
            d[7] = (byte) (cycles >> 8);
        } else {
            return;
        }
        notify(UUID_CHARACTERISTICS_EBIKE_READ, can(id + 0x80, d, 0));
    }

    /** Power: [0] 1 awake / 0 suspended, [1] anti-theft, [2] charging, [3] unit (0 metric), [5] stand, [6-9] errors, [10] key. */
    private byte[] power() {
        return new byte[]{(byte) (suspended ? 0 : 1), 0, (byte) (charging ? 1 : 0), 0, 0, 1,
                (byte) errorBits, (byte) (errorBits >> 8), (byte) (errorBits >> 16), (byte) (errorBits >> 24), (byte) keyStatus};
    }

    /** Page 151: [1-2] speed x10, [3-6] trip, [7] battery %, [8-9] current, [10-11] voltage, [12-13] light mA. */
    private byte[] page151() {
        byte[] p = new byte[20];
        p[0] = (byte) 151;
        le(p, 1, 2, Math.round(speedKmh * 10));
        le(p, 3, 4, tripM);
        p[7] = (byte) batteryPercent;
        le(p, 8, 2, currentMa);
        le(p, 10, 2, voltageMv);
        le(p, 12, 2, lightMa);
        return p;
    }

    /** Page 81: [1-4] CAN id LE, [5] length, [6-13] data, [14] source (0 RX, 1 TX), [15-18] timestamp. */
    private static byte[] can(int id, byte[] data, int source) {
        byte[] p = new byte[19];
        p[0] = 81;
        le(p, 1, 4, id);
        p[5] = 8;
        System.arraycopy(data, 0, p, 6, 8);
        p[14] = (byte) source;
        le(p, 15, 4, (int) (System.currentTimeMillis() & 0x7FFFFFFF));
        return p;
    }

    private static byte[] frame(byte[] head, byte[] data) {
        byte[] p = Arrays.copyOf(head, head.length + data.length);
        System.arraycopy(data, 0, p, head.length, data.length);
        return p;
    }

    private static byte[] pad(String s, int len) {
        byte[] p = new byte[len];
        Arrays.fill(p, (byte) ' ');
        byte[] t = text(s);
        System.arraycopy(t, 0, p, 0, Math.min(len, t.length));
        return p;
    }

    private static int be(byte[] v, int from, int n) {
        int x = 0;
        for (int i = 0; i < n; i++) x = x << 8 | (v[from + i] & 0xFF);
        return x;
    }

    private static void le(byte[] p, int from, int n, int x) {
        for (int i = 0; i < n; i++) p[from + i] = (byte) (x >> 8 * i);
    }
}
