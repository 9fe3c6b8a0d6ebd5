// Stand-in for a Bluetooth LE device, written for this project's runs and tests; it is no real device.
package com.galdador.ebiidiag.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * GATT plumbing shared by the device stand-ins, played through Robolectric's Bluetooth shadows: a table of
 * services and characteristics, read answers, a write hook, notifications to subscribers, advertising and
 * the link. Everything the device sends reaches the app on the main looper, as a radio would deliver it.
 */
public abstract class GattDeviceStandIn {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final BluetoothDevice device;
    /** The largest ATT MTU the device takes. */
    public int maxMtu = 247;
    private final Map<UUID, BluetoothGattService> services = new LinkedHashMap<>();
    private final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
    private final Map<UUID, byte[]> reads = new HashMap<>();
    private final Set<UUID> subscribed = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private Link link;
    private boolean connected, present;

    protected GattDeviceStandIn(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onNewGatt);
    }

    /** A write from the app to characteristic uuid. */
    protected abstract void onWrite(UUID uuid, byte[] value);

    /** Advertising structures sent after the services and the name. */
    protected byte[] advertisingMore() {
        return new byte[0];
    }

    /** The app turned notifications or indications on for uuid. */
    protected void onSubscribe(UUID uuid) {
    }

    protected void characteristic(UUID service, UUID uuid, int properties, byte[] readAnswer) {
        BluetoothGattService s = services.computeIfAbsent(service, u -> new BluetoothGattService(u, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        }
        c.setValue(readAnswer == null ? new byte[0] : readAnswer);
        s.addCharacteristic(c);
        chars.put(uuid, c);
        reads.put(uuid, c.getValue());
    }

    protected void answer(UUID uuid, byte[] value) {
        reads.put(uuid, value);
    }

    protected static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** Sends value to the app if it subscribed to uuid; it is also what a later read answers. */
    protected void notify(UUID uuid, byte[] value) {
        reads.put(uuid, value);
        main.post(() -> {
            if (connected && subscribed.contains(uuid)) {
                BluetoothGattCharacteristic c = chars.get(uuid);
                c.setValue(value);
                link.app.onCharacteristicChanged(gatt, c);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /** Advertises the services: a scan that is running or starts later hears the device. */
    public void advertise(UUID... serviceUuids) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        present = true;
        if (scanner == null) return;
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        // The flags byte is always 0x06 (LE General Discoverable, BR/EDR not supported), and every
        // service goes into the complete 128-bit UUID list (AD type 0x07), even UUIDs that a real
        // device could advertise in 16-bit form.
        adv.write(2); adv.write(0x01); adv.write(0x06);
        adv.write(1 + 16 * serviceUuids.length); adv.write(0x07);
        for (UUID u : serviceUuids) {
            byte[] b = ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
            for (int i = 15; i >= 0; i--) adv.write(b[i]);
        }
        byte[] name = text(device.getName());
        adv.write(1 + name.length); adv.write(0x09); adv.write(name, 0, name.length);
        byte[] more = advertisingMore();
        adv.write(more, 0, more.length);
        // Each scan result carries a fixed RSSI of -55 dBm, where a real radio reports the signal
        // strength it measured for each packet.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -55, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        shadow.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams p : shadow.getActiveScans()) {
            if (p.scanCallback() != null && (p.scanFilters() == null || p.scanFilters().isEmpty() || p.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                main.post(() -> p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
            }
        }
    }

    /** The device goes out of range: the link drops as at a link loss, and it answers no connection. */
    public void leave() {
        present = false;
        main.post(() -> {
            if (connected) ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(device.getAddress());
        });
    }

    private void onNewGatt(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = Shadow.extract(g);
        for (BluetoothGattService s : services.values()) shadow.addDiscoverableService(s);
        for (BluetoothGattCharacteristic c : chars.values()) {
            if (c.getDescriptor(CCCD) != null) shadow.allowCharacteristicNotification(c);
        }
        gatt = g;
        link = new Link(shadow.getGattCallback());
        shadow.setGattCallback(link);
        subscribed.clear();
        if (present) main.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** Sits between the shadow GATT and the app's callback: posts each event, and sees writes and subscriptions. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            // A connection that succeeds while the device is not present is dropped without any
            // callback, so the app gets no connection event and no error.
            if (state == BluetoothProfile.STATE_CONNECTED && !present) return;
            connected = state == BluetoothProfile.STATE_CONNECTED;
            main.post(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(() -> {
                c.setValue(reads.get(c.getUuid()));
                app.onCharacteristicRead(g, c, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            main.post(() -> {
                c.setValue(value);
                app.onCharacteristicWrite(g, c, status);
                onWrite(c.getUuid(), value);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] value = d.getValue();
            main.post(() -> {
                UUID uuid = d.getCharacteristic().getUuid();
                // Any nonzero first byte of the descriptor value turns the subscription on, so
                // 0x01 (notify) and 0x02 (indicate) act alike in this stub.
                boolean on = value != null && value.length > 0 && value[0] != 0;
                if (on) subscribed.add(uuid); else subscribed.remove(uuid);
                app.onDescriptorWrite(g, d, status);
                if (on) onSubscribe(uuid);
            });
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> app.onDescriptorRead(g, d, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> app.onMtuChanged(g, Math.min(mtu, maxMtu), status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) {
            main.post(() -> app.onPhyUpdate(g, tx, rx, status));
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) {
            main.post(() -> app.onPhyRead(g, tx, rx, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            main.post(() -> app.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            main.post(() -> app.onReliableWriteCompleted(g, status));
        }
    }
}
