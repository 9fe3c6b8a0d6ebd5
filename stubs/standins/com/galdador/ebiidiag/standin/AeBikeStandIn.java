// A stand-in for an AE e-bike, written for this project's runs and tests; it is no real bike.
package com.galdador.ebiidiag.standin;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static com.belleria.bleutility.ebikehmimodule.AEBLEUUID.*;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * An AE bike as the bleutility library talks to it: it advertises the e-bike service, answers the device name,
 * device-information, battery and power reads, acknowledges each write on the write characteristic with the
 * indication [0x10, op, ackStatus], and sends the pages that a once-page (op 61) or loop-page (op 62) request
 * names, in the layout BaseEBikeParser reads; loop pages repeat each second while connected. The main light
 * (op 0x07), the unit (op 0x2C) and the speed limit (SPI flash write 0x2E at 0x168) change its state, and a
 * shut-down (op 0x08) switches it off. A firmware update (op 0x46 with the packet count) is answered with page 60
 * [60, status, resend index]: status 2 asks for the data frames (op 0x47 on the by-pass characteristic) from
 * packet 1, and once all are taken status 0 (or 1 when failUpdate). Its state is the public fields; update()
 * sends the changed state at once.
 */
public class AeBikeStandIn extends GattDeviceStandIn {
    public String manufacturer = "AE", modelNumber = "EH02-A1", serialNumber = "AE2405000123";
    public String hwVer = "H2.0", swVer = "B.11.04", firmVer = "F1.0.4";
    public String ctrlSerial = "CS2405A0000123456789XY", ctrlSwVer = "C2.11.07", ctrlHwVer = "CH1.3";
    public String batterySerial = "BS2405B0000987654321", batterySwVer = "BF1.04", batteryHwVer = "BH2";
    public float speedKmh = 0;
    public int tripM = 0, batteryPercent = 82, current = 0, voltage = 36400, assistLevel = 2, assistLevels = 5;
    public boolean walkMode = false, mainLight = false, imperial = false;
    public long odometerM = 1234500;
    public int chargeCount = 57, errorBits = 0, speedLimitKmh = 25, ackStatus = 0;
    /** Every write the app made to the write characteristic, in order. */
    public final List<byte[]> writes = new ArrayList<>();
    /** The data of the firmware frames taken, in order; failUpdate makes the bike answer the update with failure. */
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    public boolean failUpdate = false;
    private int packets, received;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int[] loop;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isConnected()) return;
            send(loop);
            main.postDelayed(this, 1000);
        }
    };

    public AeBikeStandIn(String address, String name) {
        super(address, name);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_READ, PROPERTY_NOTIFY, null);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_WRITE, PROPERTY_WRITE | PROPERTY_INDICATE, null);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE, PROPERTY_WRITE_NO_RESPONSE, null);
        characteristic(UUID_SERVICE_EBIKE, UUID_CHARACTERISTICS_EBIKE_POWER, PROPERTY_READ | PROPERTY_NOTIFY, null);
        characteristic(UUID_SERVICE_GENERIC_ACCESS, UUID_CHARACTERISTICS_DEVICE_NAME, PROPERTY_READ, null);
        characteristic(UUID_SERVICE_BATTERY, UUID_CHARACTERISTICS_BATTERY_LEVEL, PROPERTY_READ | PROPERTY_NOTIFY, null);
        for (UUID u : new UUID[]{UUID_CHARACTERISTICS_MANUFACTURER_NAME, UUID_CHARACTERISTICS_MODEL_NUMBER, UUID_CHARACTERISTICS_SERIAL_NUMBER,
                UUID_CHARACTERISTICS_HARDWARE_REVISION, UUID_CHARACTERISTICS_FIRMWARE_REVISION, UUID_CHARACTERISTICS_SOFTWARE_REVISION}) {
            characteristic(UUID_SERVICE_DEVICE_INFO, u, PROPERTY_READ, null);
        }
    }

    /** The bike is switched on nearby: it answers reads with its state and advertises. */
    public AeBikeStandIn inRange() {
        answers();
        advertise(UUID_SERVICE_EBIKE);
        return this;
    }

    /** Sends the state now: the power and battery notifications and the loop pages asked for. */
    public void update() {
        answers();
        notify(UUID_CHARACTERISTICS_EBIKE_POWER, power());
        notify(UUID_CHARACTERISTICS_BATTERY_LEVEL, new byte[]{(byte) batteryPercent});
        send(loop);
    }

    private void answers() {
        answer(UUID_CHARACTERISTICS_DEVICE_NAME, text(device.getName()));
        answer(UUID_CHARACTERISTICS_BATTERY_LEVEL, new byte[]{(byte) batteryPercent});
        answer(UUID_CHARACTERISTICS_MANUFACTURER_NAME, text(manufacturer));
        answer(UUID_CHARACTERISTICS_MODEL_NUMBER, text(modelNumber));
        answer(UUID_CHARACTERISTICS_SERIAL_NUMBER, text(serialNumber));
        answer(UUID_CHARACTERISTICS_HARDWARE_REVISION, text(hwVer));
        answer(UUID_CHARACTERISTICS_FIRMWARE_REVISION, text(firmVer));
        answer(UUID_CHARACTERISTICS_SOFTWARE_REVISION, text(swVer));
        answer(UUID_CHARACTERISTICS_EBIKE_POWER, power());
    }

    @Override
    protected void onSubscribe(UUID uuid) {
        if (uuid.equals(UUID_CHARACTERISTICS_EBIKE_POWER)) notify(uuid, power());
    }

    @Override
    protected void onWrite(UUID uuid, byte[] v) {
        if (uuid.equals(UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE) && v.length == 12 && v[0] == 0x47) {
            image.write(v, 4, v[3]);
            if (++received == packets) firmwareStatus(failUpdate ? 1 : 0);
        }
        if (!uuid.equals(UUID_CHARACTERISTICS_EBIKE_WRITE) || v.length == 0) return;
        writes.add(v);
        notify(UUID_CHARACTERISTICS_EBIKE_WRITE, new byte[]{0x10, v[0], (byte) ackStatus});
        if (v[0] == 0x07) mainLight = v[1] == 1;
        if (v[0] == 0x2C) imperial = v[1] == 1;
        if (v[0] == 0x2E && v.length == 5 && v[1] == 0x01 && v[2] == 0x68) speedLimitKmh = (v[3] & 0xFF) << 8 | v[4] & 0xFF;
        if (v[0] == 0x07 || v[0] == 0x2C || v[0] == 0x2E) update();
        if (v[0] == 0x46) {
            packets = (v[2] & 0xFF) | (v[3] & 0xFF) << 8;
            received = 0;
            image.reset();
            firmwareStatus(2);
        }
        if (v[0] == 0x08) leave();
        if (v[0] != 61 && v[0] != 62) return;
        int[] pages = new int[v.length - 1];
        for (int i = 1; i < v.length; i++) pages[i - 1] = v[i] & 0xFF;
        send(pages);
        if (v[0] == 62) {
            loop = pages;
            main.removeCallbacks(tick);
            main.postDelayed(tick, 1000);
        }
    }

    /** Page 60: [1] status, [2-3] the packet to send from (1, the first). */
    private void firmwareStatus(int status) {
        notify(UUID_CHARACTERISTICS_EBIKE_READ, Arrays.copyOf(new byte[]{60, (byte) status, 1}, 20));
    }

    private void send(int[] pages) {
        if (pages == null) return;
        for (int p : pages) if (p != 0) notify(UUID_CHARACTERISTICS_EBIKE_READ, page(p));
    }

    /** Power: [0] 1 awake / 0 suspended, [1] lock, [2] charging, [3] unit (0 metric). */
    private byte[] power() {
        return new byte[]{1, 0, 0, (byte) (imperial ? 1 : 0)};
    }

    /** A 20-byte page; pages the layout leaves blank go out as zeros after the page number. */
    private byte[] page(int p) {
        byte[] f = new byte[20];
        f[0] = (byte) p;
        String t = p == 11 || p == 12 ? part(ctrlSerial, p - 11) : p == 13 ? ctrlSwVer : p == 14 ? ctrlHwVer
                : p == 15 || p == 16 ? part(batterySerial, p - 15) : p == 17 ? batterySwVer : p == 18 ? batteryHwVer : null;
        byte[] b = text(t == null ? "" : t);
        System.arraycopy(b, 0, f, 1, Math.min(19, b.length));
        if (p == 51) {
            le(f, 1, 2, Math.round(speedKmh * 10));
            le(f, 3, 4, tripM);
            f[7] = (byte) batteryPercent;
            le(f, 8, 2, current);
            le(f, 10, 2, voltage);
            f[12] = (byte) (walkMode ? 255 : assistLevel);
            f[13] = (byte) (mainLight ? 1 : 0);
        } else if (p == 52) {
            le(f, 1, 4, odometerM);
            le(f, 5, 2, chargeCount);
            le(f, 7, 4, errorBits);
        } else if (p == 54) {
            le(f, 1, 2, speedLimitKmh * 10);
            f[3] = (byte) assistLevels;
        }
        return f;
    }

    /** The i-th 19-character piece of s, which two text pages carry. */
    private static String part(String s, int i) {
        return s.substring(Math.min(19 * i, s.length()), Math.min(19 * i + 19, s.length()));
    }

    private static void le(byte[] p, int from, int n, long x) {
        for (int i = 0; i < n; i++) p[from + i] = (byte) (x >> 8 * i);
    }
}
