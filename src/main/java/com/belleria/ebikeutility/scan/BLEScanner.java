/*
 * Runs Bluetooth LE scans filtered to the e-bike and DFU service UUIDs. It sorts each newly seen
 * advertiser by name into a regular, DFU or random-DFU map keyed by MAC address, and hands
 * listeners a copy of that map's results. A scan ends on a five-minute timeout or on a stop call.
 * While an auto-connect target is set, a matching advertiser goes to EBikeManager instead of being
 * listed, and each stop queues a new scan 30 seconds later. The manual flag set by startScan makes
 * implementStopScan ignore stops until stopScan clears it.
 */
package com.belleria.ebikeutility.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import com.belleria.ebikeutility.BLEUUID;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.datamodel.AutoConnectDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEScanner {

	/**
	 * Built eagerly, so the Handler field below is created on whichever thread first loads this
	 * class, and that thread needs a Looper.
	 */
	private static BLEScanner INSTANCE = new BLEScanner();

	private static final int TIME_OUT = 300000;
	private static final String EBII_DFU_NAME = "ebii_DFU";
	private static final String EBII_DFU_RANDOM_NAME = "Dfu";
	
	private static final int AUTO_CONNECT_RESCAN = 30000;

	private BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	/**
	 * Keying by MAC address reports repeat advertisements from one device once per scan, and
	 * insertion order keeps each list in discovery order.
	 */
	private LinkedHashMap m_FoundDeviceMapList = new LinkedHashMap();
	private LinkedHashMap m_FoundDFUDeviceMapList = new LinkedHashMap();
	private LinkedHashMap m_FoundDFURandomDeviceMapList = new LinkedHashMap();

	private CopyOnWriteArrayList<BLEDeviceFoundListener> m_DeviceFoundListenerList = new CopyOnWriteArrayList<BLEDeviceFoundListener>();
	private boolean m_IsScanning = false;
	private boolean m_IsManualScan = false;
	
	private AutoConnectDevice m_AutoConnectDevice = null;

	private Handler m_Handler = new Handler();

	private ScanCallback m_ScanCallback = new ScanCallback() {
		public synchronized void onScanResult(int type,
				android.bluetooth.le.ScanResult result) {
			super.onScanResult(type, result);
			BluetoothDevice device = result.getDevice();
			// An auto-connect match wins over listing: the device is passed to connect and not
			// recorded, and this happens for every matching advertisement while the scan keeps
			// running.
			if(m_AutoConnectDevice != null && (m_AutoConnectDevice.checkDeviceName(device.getName()) || m_AutoConnectDevice.checkDeviceMacAddr(device.getAddress()))){
					EBikeManager.getInstance().connect(device);
					return;
			}
			else if (!m_FoundDeviceMapList.containsKey(device.getAddress())
					&& device.getName() != null
					&& device.getName().contains("ebii") && !device.getName().equals(EBII_DFU_NAME)) {
				m_FoundDeviceMapList.put(device.getAddress(), result);
				for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
					listener.onDeviceFound(result, getDeviceList());
				}
				return;
			}else if (!m_FoundDFUDeviceMapList.containsKey(device.getAddress())
					&& device.getName() != null
					&& device.getName().equals(EBII_DFU_NAME)) {
				m_FoundDFUDeviceMapList.put(device.getAddress(), result);
				for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
					listener.onDFUDeviceFound(result, getDFUDeviceList());
				}
			}
			
			// Reached by names not newly listed above, including repeat ebii advertisements. The
			// match is case-sensitive, so "Dfu01" is recorded here while "ebii_DFU" never is.
			if (!m_FoundDFURandomDeviceMapList.containsKey(device.getAddress())
					&& device.getName() != null
					&& device.getName().contains(EBII_DFU_RANDOM_NAME)) {
				m_FoundDFURandomDeviceMapList.put(device.getAddress(), result);
				for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
					listener.onDFURandomDeviceFound(result, getDFURandomDeviceList());
				}
			}
		}
	};

	private Runnable m_Ruannable_TimeOut = new Runnable() {
		public void run() {
			MyLog.v("m_Ruannable_TimeOut");
			// stopScan clears the manual flag first, so the stop goes through, and with an
			// auto-connect target the next scan is queued 30 seconds later.
			stopScan();
			for (BLEDeviceFoundListener listener : m_DeviceFoundListenerList) {
				listener.onTimeout();
			}
		}
	};
	
	private Runnable m_Runnable_AutoConnectScan = new Runnable() {
		public void run() {
			MyLog.v("m_Runnable_AutoConnectScan");
			implementScan();
		}
	};

	private BLEScanner() {
	}

	public static BLEScanner getInstance() {
		return INSTANCE;
	}

	public boolean startScan() {
		MyLog.v("startScan");
		m_IsManualScan = true;
		return implementScan();
	}

	public void stopScan() {
		MyLog.v("stopScan");
		m_IsManualScan = false;
		implementStopScan();
	}
	
	/**
	 * Does not set the manual flag, so each stop or timeout keeps the cycle going: scan for up to
	 * five minutes, pause 30 seconds, then scan again.
	 */
	public void startAutoConnectScan(AutoConnectDevice device) {
		m_AutoConnectDevice = device;
		implementScan();
		
	}
	
	public void cancelAutoConnectScan() {
		// Cleared before stopping so that implementStopScan does not queue another rescan.
		m_AutoConnectDevice = null;
		m_Handler.removeCallbacks(m_Runnable_AutoConnectScan);
		implementStopScan();
	}
	

	private boolean implementScan() {
		MyLog.v("implementScan m_IsScanning = " + m_IsScanning
				+ "m_FoundDeviceMapList=" + m_FoundDeviceMapList.size());

		// Runs even when a scan is already active: the timeout restarts and the found maps empty,
		// so devices are reported again, and the method then returns false.
		m_Handler.removeCallbacks(m_Ruannable_TimeOut);
		m_Handler.postDelayed(m_Ruannable_TimeOut, TIME_OUT);
		m_FoundDeviceMapList.clear();
		m_FoundDFUDeviceMapList.clear();
		m_FoundDFURandomDeviceMapList.clear();
		if (m_IsScanning) {
			return false;
		}
		BluetoothLeScanner scanner = m_BluetoothAdapter.getBluetoothLeScanner();
		if (scanner == null) {
			return false;
		}
		m_IsScanning = true;

		ArrayList<ScanFilter> filters = new ArrayList<ScanFilter>();
		// Android treats a filter list as alternatives, so an advertiser matching either service
		// UUID is delivered.
		filters.add(createScanFilterBuilder(BLEUUID.UUID_SERVICE_EBIKE));
		filters.add(createScanFilterBuilder(BLEUUID.UUID_SERVICE_DFU));

		ScanSettings setting = new ScanSettings.Builder().build();

		scanner.startScan(filters, setting,
				m_ScanCallback);
		return true;
	}

	private void implementStopScan() {
		// During a manual scan this drops stops coming from cancelAutoConnectScan. Only stopScan,
		// which clears the flag first, gets past this check.
		if (m_IsManualScan) {
			MyLog.v("implementStopScan return");
			return;
		}
		MyLog.v("implementStopScan");
		// Exceptions from the stop call are dropped, so the timeout and flag below are still
		// reset.
		try {
			if (m_IsScanning) {
				m_BluetoothAdapter.getBluetoothLeScanner().stopScan(
						m_ScanCallback);
			}
		} catch (Exception e) {
		}
		m_Handler.removeCallbacks(m_Ruannable_TimeOut);
		m_IsScanning = false;
		if (m_AutoConnectDevice != null) {
			m_Handler.postDelayed(m_Runnable_AutoConnectScan, AUTO_CONNECT_RESCAN);
		}
	}

	public ArrayList<ScanResult> getDeviceList() {
		// Returns a new list on each call, in discovery order, so callers can keep it while the
		// map changes.
		return new ArrayList<ScanResult>(m_FoundDeviceMapList.values());
	}
	
	public ArrayList<ScanResult> getDFUDeviceList() {
		return new ArrayList<ScanResult>(m_FoundDFUDeviceMapList.values());
	}
	
	public ArrayList<ScanResult> getDFURandomDeviceList() {
		return new ArrayList<ScanResult>(m_FoundDFURandomDeviceMapList.values());
	}

	private ScanFilter createScanFilterBuilder(UUID uuid) {
		ScanFilter.Builder builder = new ScanFilter.Builder();
		builder.setServiceUuid(ParcelUuid.fromString(uuid.toString()));
		return builder.build();
	}

	public void registerBLEDeviceFoundListener(BLEDeviceFoundListener listener) {
		// Copy-on-write storage lets a listener register or unregister inside a callback without
		// disturbing the loop that is running.
		m_DeviceFoundListenerList.add(listener);
	}

	public void unregisterBLEDeviceFoundListener(BLEDeviceFoundListener listener) {
		m_DeviceFoundListenerList.remove(listener);
	}

}
