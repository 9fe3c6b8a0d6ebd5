// Stand-in for an e-scooter, written for this project's runs and tests; it is no real scooter.
package com.galdador.ebiidiag.standin;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static com.belleria.bleutility.escooter.EscooterBLEUUID.*;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An e-scooter as the bleutility library talks to it, on the shared GATT plumbing: it advertises the main
 * service with its part number as model-number service data, answers the name and software-revision reads,
 * acknowledges each write with [0x10, op, 0], answers a register read with page 102 and a register write with
 * page 103 [103, 0x68, address, 0], and sends page 171 on subscribing and after each write. Registers (2 bytes,
 * big-endian) hold the switches; the e-lock takes a lock or unlock only with the bound password (CRC32) or
 * while none is bound; a find alert ends after findMs, and the scooter then reports it with page 102.
 */
public class EScooterStandIn extends GattDeviceStandIn {
    public static final int LOCK = 0xE002, LIGHT = 0xE004, FIND = 0xE006, PASSWORD = 0xE008,
            BIND = 0xE00C, MATCH = 0xE00E, SIDELIGHT = 0xF000, SPEED_MODE = 0xF002, CRUISE = 0xF004, UNIT = 0xF006, AUTO_OFF = 0xF008;
    public String partNumber = "AES025", swVer = "2.1.4";
    public float speedKmh = 0, currentA = 0, tripKm = 0;
    public int voltageMv = 36000, batteryPercent = 80, findMs = 10000;
    public final Map<Integer, Integer> regs = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] password = new byte[4], bound;

    public EScooterStandIn(String address, String name) {
        super(address, name);
        characteristic(UUID_SERVICE_MAIN, UUID_CHARACTERISTICS_READ, PROPERTY_NOTIFY, null);
        characteristic(UUID_SERVICE_MAIN, UUID_CHARACTERISTICS_WRITE, PROPERTY_WRITE | PROPERTY_INDICATE, null);
        characteristic(UUID_SERVICE_MAIN, UUID_CHARACTERISTICS_NOTIFY, PROPERTY_READ | PROPERTY_NOTIFY, null);
        characteristic(UUID_SERVICE_GENERIC_ACCESS, UUID_CHARACTERISTICS_DEVICE_NAME, PROPERTY_READ, text(name));
        characteristic(UUID_SERVICE_DEVICE_INFO, UUID_CHARACTERISTICS_SOFTWARE_REVISION, PROPERTY_READ, null);
        regs.put(AUTO_OFF, 10);
    }

    public EScooterStandIn inRange() {
        answer(UUID_CHARACTERISTICS_SOFTWARE_REVISION, text(swVer));
        advertise(UUID_SERVICE_MAIN);
        return this;
    }

    /** Sends page 171 with the current state. */
    public void update() {
        notify(UUID_CHARACTERISTICS_READ, page171());
    }

    @Override
    protected byte[] advertisingMore() {
        byte[] p = text(partNumber + "0");
        byte[] ad = Arrays.copyOf(new byte[]{(byte) (3 + p.length), 0x16, 0x24, 0x2A}, 4 + p.length);
        System.arraycopy(p, 0, ad, 4, p.length);
        return ad;
    }

    @Override
    protected void onSubscribe(UUID uuid) {
        if (uuid.equals(UUID_CHARACTERISTICS_READ)) update();
    }

    @Override
    protected void onWrite(UUID uuid, byte[] v) {
        if (!uuid.equals(UUID_CHARACTERISTICS_WRITE) || v.length < 4) return;
        notify(UUID_CHARACTERISTICS_WRITE, new byte[]{0x10, v[0], 0});
        int addr = (v[1] & 0xFF) << 8 | v[2] & 0xFF, len = v[3];
        if (v[0] == 0x68) {
            byte[] d = Arrays.copyOfRange(v, 4, 4 + len);
            int x = len == 2 ? (d[0] & 0xFF) << 8 | d[1] & 0xFF : 0;
            if (addr == PASSWORD) password = d;
            else if (addr == BIND) bound = x == 0xAA ? password : null;
            else if (addr != LOCK || bound == null || Arrays.equals(bound, password)) regs.put(addr, x);
            if (addr == FIND && x == 1) handler.postDelayed(() -> {
                regs.put(FIND, 0);
                reply(new byte[]{0x67, v[1], v[2], 2});
            }, findMs);
            update();
            notify(UUID_CHARACTERISTICS_READ, new byte[]{103, 0x68, v[1], v[2], 0});
        } else if (v[0] == 0x67) {
            reply(v);
        }
    }

    /** Page 102 [102, address, length, value]: the bind status reads 0x00AA bound / 0x0055 not, the password match 1 / 0. */
    private void reply(byte[] v) {
        int addr = (v[1] & 0xFF) << 8 | v[2] & 0xFF;
        int x = addr == BIND ? (bound != null ? 0xAA : 0x55) : addr == MATCH ? (bound != null && Arrays.equals(bound, password) ? 1 : 0) : regs.getOrDefault(addr, 0);
        notify(UUID_CHARACTERISTICS_READ, Arrays.copyOf(new byte[]{102, v[1], v[2], v[3], (byte) (x >> 8), (byte) x}, 4 + (v[3] & 0xFF)));
    }

    /** Page 171: [1-2] speed x10, [3-4] voltage mV, [5-6] current x10, [7] battery %, [8-9] trip x10, [12] light, [13] sidelight, [14] lock, [15] speed mode, [16] unit. */
    private byte[] page171() {
        byte[] p = new byte[20];
        p[0] = (byte) 171;
        int[][] f = {{1, Math.round(speedKmh * 10)}, {3, voltageMv}, {5, Math.round(currentA * 10)}, {8, Math.round(tripKm * 10)}};
        for (int[] x : f) {
            p[x[0]] = (byte) x[1];
            p[x[0] + 1] = (byte) (x[1] >> 8);
        }
        p[7] = (byte) batteryPercent;
        int[] sw = {LIGHT, SIDELIGHT, LOCK, SPEED_MODE, UNIT};
        for (int i = 0; i < sw.length; i++) p[12 + i] = (byte) (int) regs.getOrDefault(sw[i], 0);
        return p;
    }
}
