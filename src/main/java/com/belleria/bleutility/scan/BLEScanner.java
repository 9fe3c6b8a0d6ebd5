/*
 * Runs one app-wide Bluetooth LE scan at a time and reports found devices to registered listeners.
 * startScan clears old results, picks filters from the setFilter type, arms a two-minute timeout
 * and starts scanning. The callback stores the first result per device address and notifies
 * listeners. The timeout stops the scan and calls onTimeout.
 */
package com.belleria.bleutility.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import com.belleria.bleutility.BLEDeviceType;
import com.belleria.bleutility.ModelType;
import com.belleria.ebikeutility.MyLog;
import com.belleria.bleutility.config.BLEScanConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEScanner {

    private static final int TIME_OUT = 2 * 60 * 1000;
    /**
     * Created when the class loads, so the Handler field is built then; that thread needs a
     * Looper, or new Handler() throws.
     */
    private static BLEScanner INSTANCE = new BLEScanner();

    public static BLEScanner getInstance() {
        return INSTANCE;
    }

    private BluetoothAdapter m_BluetoothAdapter = null;
    // 使用 LinkedHashMap 才能依加入順序排列
    private LinkedHashMap m_FoundDeviceMapList = new LinkedHashMap();
    /**
     * Copy-on-write lets the scan callback and the timeout iterate listeners while others register
     * or unregister, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<BLEDeviceFoundListener> m_DeviceFoundListenerList = new CopyOnWriteArrayList();
    private boolean m_IsScanning = false;
    private Handler m_Handler = new Handler();
    private BLEDeviceType m_BLEDeviceType = BLEDeviceType.none;

    private BLEScanner() {
        m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Takes effect at the next startScan, which builds the filters then; a running scan keeps its
     * filters.
     */
    public void setFilter(BLEDeviceType type) {
        m_BLEDeviceType = type;
    }

    public boolean startScan() {
        MyLog.v("m_IsScanning = " + m_IsScanning + "m_FoundDeviceMapList=" + m_FoundDeviceMapList.size());
        if (m_IsScanning) {
            return false;
        }
        // getBluetoothLeScanner returns null when Bluetooth is off, so no scan starts and the flag
        // stays false.
        BluetoothLeScanner scanner = m_BluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        // Removing any pending timeout first leaves only one timeout pending, firing 120000 ms
        // after this start.
        m_Handler.removeCallbacks(m_Ruannable_TimeOut);
        m_Handler.postDelayed(m_Ruannable_TimeOut, TIME_OUT);
        // Each scan starts with no results, so devices from a past scan are reported again.
        m_FoundDeviceMapList.clear();
        m_IsScanning = true;
        ArrayList<ScanFilter> list = new ArrayList<>();
        switch (m_BLEDeviceType) {
            case Escooter:
                BLEScanConfig.setScanFilterEscooter(list);
                break;
            case AEEBike:
                BLEScanConfig.setScanFilterEBike(list);
                break;
            case none:
                BLEScanConfig.setScanFilter(list);
                break;
            // Other types leave the list empty, which Android treats as no filtering.
            default:
                break;
        }
        ScanSettings.Builder builder = new ScanSettings.Builder();
        scanner.startScan(list, builder.build(), m_ScanCallback);
        return true;
    }

    public void stopScan() {
        MyLog.v("stopScan");
        // Errors, such as a null scanner once Bluetooth is off, are swallowed so the timer and the
        // flag are still reset.
        try {
            if (m_IsScanning) {
                BluetoothLeScanner scanner = m_BluetoothAdapter.getBluetoothLeScanner();
                scanner.stopScan(m_ScanCallback);
            }
        } catch (Exception e) {
        }
        m_Handler.removeCallbacks(m_Ruannable_TimeOut);
        m_IsScanning = false;
    }

    // 以 service UUID 建立 ScanFilter
    private ScanFilter createScanFilterBuilder(UUID serviceUUID) {
        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setServiceUuid(ParcelUuid.fromString(serviceUUID.toString()));
        return builder.build();
    }

    // 掃描到裝置的處理
    private ScanCallback m_ScanCallback = new ScanCallback() {
        @Override
        public synchronized void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            // Results are deduplicated by device address, so only the first advertisement from
            // each device is stored and later ones are ignored.
            if (!m_FoundDeviceMapList.containsKey(device.getAddress())) {
                BLEDeviceData data = new BLEDeviceData();
                data.scanResult = result;
                data.bleDeviceType = BLEDeviceType.convertToType(result);
                ModelType.parserADVData(result, data);

                m_FoundDeviceMapList.put(device.getAddress(), data);
                for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
                    listener.onDeviceFound(data, getDeviceList());
                }
            }
        }
    };

    // runnable for time out
    private Runnable m_Ruannable_TimeOut = new Runnable() {
        @Override
        public void run() {
            // Stops scanning before telling listeners, so a listener that calls startScan from
            // onTimeout is accepted.
            stopScan();
            for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
                listener.onTimeout();
            }
        }
    };

    /**
     * Returns a new list in insertion order, so callers can change it without touching the stored
     * results.
     */
    public ArrayList<BLEDeviceData> getDeviceList(){
        return new ArrayList(m_FoundDeviceMapList.values());
    }

    synchronized public void registerBLEDeviceFoundListener(BLEDeviceFoundListener l) {
        for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
            if (listener == l) {
                return;
            }
        }
        m_DeviceFoundListenerList.add(l);
    }

    synchronized public void unregisterBLEDeviceFoundListener(BLEDeviceFoundListener l) {
        m_DeviceFoundListenerList.remove(l);
    }


}
