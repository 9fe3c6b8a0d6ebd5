/*
 * Shows nearby bikes found by the shared BLEScanner singleton and lets the user pick one to
 * connect to through MainActivity. Scanning starts in onResume and stops in onPause. While the
 * fragment is resumed, a self-reposting runnable on m_Handler copies the scanner's device list
 * into the recycler view once a second. Listeners for BLE connection status, HMI readiness and
 * Bluetooth adapter state are registered in init when the view is created and removed in uninit
 * when it is destroyed; the readiness and adapter-on callbacks restart scanning only while
 * resumed. Before scanning, onStartScanClick checks Bluetooth permissions and the adapter, and
 * shows a dialog instead of scanning when either is missing.
 */
package com.galdador.ebiidiag;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ContentBlescanBinding;
import com.galdador.ebiidiag.view.EbiiDialogCallback;
import com.galdador.ebiidiag.view.EbiiDialogFragment;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.bleutility.BLEDeviceType;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.listener.HMIDataListener;
import com.belleria.bleutility.scan.BLEDeviceData;
import com.belleria.bleutility.scan.BLEScanner;

import java.util.ArrayList;
import java.util.HashMap;

public class BLEScanFragment extends Fragment {
    public static final String TAG = "BLEScanFragment";

    public static BLEScanFragment newInstance() {
        return new BLEScanFragment();
    }

    public static String tabTitle() {
        return TAG;
    }

// BEGIN EVENTS

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        refreshUI();
        onStartScanClick();

        // The scan starts before the first list refresh; the runnable then reposts itself, so the
        // list keeps updating until onPause removes it.
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // Removing the callbacks stops the one-second polling before the scan itself stops, so no
        // pending refresh runs after the pause.
        m_Handler.removeCallbacks(m_RunnableUpdate);
        onStopScanClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is later cast to MainActivity for connect and disconnect calls, so the
        // fragment must be hosted by that activity or those casts throw ClassCastException.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // END EVENTS

    ContentBlescanBinding binding = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = ContentBlescanBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        findContentView();
        setViewListener();

        // init registers the BLE listeners and the Bluetooth receiver once per view. uninit in
        // onDestroyView undoes each of those registrations, so the two methods must stay paired.
        init();
    }

// BEGIN INIT

    private Context mContext;
    /**
     * Message code the handler turns into a MainActivity connect call; it is sent, delayed, from
     * the connect dialog's positive button.
     */
    private final int WHAT_CONNECT_DEVICE = 1;
    /**
     * One handler carries both the delayed connect request and the periodic list refresh. The
     * no-argument constructor binds it to the looper of the thread that creates the fragment.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == WHAT_CONNECT_DEVICE) {
                // msg.obj holds the BLEDeviceData the user picked in the list.
                BLEDeviceData deviceData = (BLEDeviceData) msg.obj;
                ((MainActivity) mContext).connectBLEDevice(deviceData);
            }
        }
    };
    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {

        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer specifyValue) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
            refreshUI();
        }
    };

    private HMIDataListener m_HMIDataListener = new HMIDataListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
            // When the HMI side reports ready, a scan is tried again while the screen is resumed.
            // onStartScanClick may show a permission or Bluetooth dialog instead.
            refreshUI();
            if (isResumed()) onStartScanClick();
        }
    };

    /**
     * A single runnable instance is kept in this field so removeCallbacks can cancel the exact
     * object that keeps reposting itself.
     */
    private PairRunnable m_RunnableUpdate = new PairRunnable();

    /**
     * Copies the scanner's current device list into the recycler view, then reschedules itself
     * 1000 ms later.
     */
    private class PairRunnable implements Runnable {
        public PairRunnable() {
        }

        @Override
        public void run() {
            ArrayList<BLEDeviceData> deviceList = BLEScanner.getInstance().getDeviceList();
            Log.d(TAG, "BLEScanner getDeviceList (" + deviceList.size());

            try {
                // A SecurityException from setData is printed and ignored, so the polling loop
                // still reaches the repost below.
                binding.recyclerView.setData(deviceList);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // Reposting keeps the refresh going; it stops only when onPause or the rescan button
            // removes this callback.
            m_Handler.postDelayed(this, 1000);
        }
    }

    /**
     * Reacts to system Bluetooth adapter state broadcasts. STATE_OFF stops the scan, STATE_ON
     * restarts it only while the fragment is resumed, and the two transitional states are only
     * logged.
     */
    private BroadcastReceiver m_BluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                Log.d(TAG, "BroadcastReceiver - " + action);
                // -1 is the fallback when the extra is missing; it matches no case, so such a
                // broadcast does nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, " STATE_OFF");
                        refreshUI();
                        onStopScanClick();

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, " STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, " STATE_ON");
                        refreshUI();
                        if (isResumed()) onStartScanClick();

                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, " STATE_TURNING_ON");
                        break;

                }
            }
        }
    };

    private void findContentView() {
    }

    private void setViewListener() {
        // Setting even a null listener makes the root view clickable, so taps on its empty areas
        // are consumed here.
        binding.getRoot().setOnClickListener(null);

        binding.recyclerView.setEmptyView(binding.emptyView);
        // Picking a device opens a non-cancelable confirmation dialog. On confirm, the current
        // bike connection is dropped first and the connect request follows through m_Handler.
        binding.recyclerView.setItemSelectedListener((bleDeviceData, position) -> {
            EbiiDialogCallback callback = new EbiiDialogCallback() {
                @Override
                public void clickPositiveButton() {
                    ((MainActivity) mContext).disconnectBLEDevice();

                    Message message = new Message();
                    message.what = WHAT_CONNECT_DEVICE;
                    message.obj = bleDeviceData;
                    // The connect runs 500 ms after the disconnect call, in the handler's
                    // WHAT_CONNECT_DEVICE branch.
                    m_Handler.sendMessageDelayed(message, 500);
                }

                @Override
                public void clickNegativeButton() {
                }
            };

            HashMap<String, String> map = new HashMap<>();
            map.put("title_text", MainApplication.mContext.getString(R.string.Connect_Bike));
            map.put("pos_btn_text", MainApplication.mContext.getString(R.string.CONNECT));
            map.put("neg_btn_text", MainApplication.mContext.getString(R.string.Cancel));
            String deviceName = bleDeviceData.getDeviceName();
            // The message text is the format string filled in with the selected device's name.
            map.put("msg_text", MainApplication.mContext.getString(R.string.format_Connect_Bike_Message, deviceName));

            EbiiDialogFragment fragment = EbiiDialogFragment.newInstance();
            fragment.setProperties(map);
            fragment.setCallback(callback);
            fragment.setCancelable(false);
            // showAllowingStateLoss lets the dialog be shown even if the fragment manager has
            // already saved its state.
            fragment.showAllowingStateLoss(getParentFragmentManager(), "SwitchBike");
        });

        // Rescan stops the scan, restarts the polling loop with an immediate refresh, then starts
        // a new scan. Removing the callbacks first keeps two copies of the loop from running at
        // once.
        binding.btnRescan.setOnClickListener(v -> {
            onStopScanClick();
            m_Handler.removeCallbacks(m_RunnableUpdate);
            m_Handler.post(m_RunnableUpdate);
            onStartScanClick();
        });
    }

    @Override
    public void onDestroyView() {
        // uninit runs while the view and activity are still present, before binding is cleared.
        uninit();
        binding = null;
        super.onDestroyView();
    }

    private void init() {
        BLEManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered on the activity, so uninit must unregister it from that same
        // activity; getActivity must be non-null both here and there.
        getActivity().registerReceiver(m_BluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void uninit() {
        BLEManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        BLEManager.getInstance().unregisterESHMIDataListener(m_HMIDataListener);
        getActivity().unregisterReceiver(m_BluetoothReceiver);
    }

// END INIT

    private void refreshUI() {
    }

    /**
     * Has three outcomes. On API 31 and above, if either BLUETOOTH_SCAN or BLUETOOTH_CONNECT is
     * missing, it shows a dialog that opens this app's settings. With no adapter or a disabled
     * one, it shows a dialog that opens Bluetooth settings. Otherwise it sets the AEEBike filter
     * and starts the scan. Resume, rescan, HMI ready and adapter-on all call it.
     */
    public void onStartScanClick() {
        // Runtime Bluetooth scan and connect permissions exist only from API 31; older versions go
        // straight to the adapter check.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(MainApplication.mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainApplication.mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "!PERMISSION_GRANTED BLUETOOTH_SCAN | BLUETOOTH_CONNECT");

                {
                    EbiiDialogCallback callback = new EbiiDialogCallback() {
                        @Override
                        public void clickPositiveButton() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI makes the settings screen open this app's own
                            // details page.
                            intent.setData(Uri.fromParts("package", MainApplication.mContext.getPackageName(), null));
                            startActivity(intent);
                        }

                        @Override
                        public void clickNegativeButton() {
                        }
                    };

                    HashMap<String, String> map = new HashMap<>();
                    map.put("title_text", MainApplication.mContext.getString(R.string.Please_set_bluetooth_permissions));
                    map.put("pos_btn_text", MainApplication.mContext.getString(R.string.action_settings));
                    map.put("neg_btn_text", MainApplication.mContext.getString(R.string.Cancel));

                    EbiiDialogFragment fragment = EbiiDialogFragment.newInstance();
                    fragment.setProperties(map);
                    fragment.setCallback(callback);
                    fragment.setCancelable(false);
                    fragment.showAllowingStateLoss(getParentFragmentManager(), "PERMISSION");
                }

                // No scan is started here; one starts only when a later resume or callback calls
                // this method with the permissions granted.
                return;
            }
        }

        // A null default adapter means the device has no Bluetooth. That case and a disabled
        // adapter show the same dialog.
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Log.d(TAG, getString(R.string.Please_turn_on_the_Bluetooth));

            {
                EbiiDialogCallback callback = new EbiiDialogCallback() {
                    @Override
                    public void clickPositiveButton() {
                        onClickBTSetting(null);
                    }

                    @Override
                    public void clickNegativeButton() {
                    }
                };

                HashMap<String, String> map = new HashMap<>();
                map.put("title_text", MainApplication.mContext.getString(R.string.Please_turn_on_the_Bluetooth));
                map.put("msg_text", MainApplication.mContext.getString(R.string.Please_turn_on_the_Bluetooth_msg));
                map.put("pos_btn_text", MainApplication.mContext.getString(R.string.action_settings));
                map.put("neg_btn_text", MainApplication.mContext.getString(R.string.Okay));

                EbiiDialogFragment fragment = EbiiDialogFragment.newInstance();
                fragment.setProperties(map);
                fragment.setCallback(callback);
                fragment.setCancelable(false);
                fragment.showAllowingStateLoss(getParentFragmentManager(), "Bluetooth");
            }

            return;
        }

        // The filter is set again before every startScan call made from here, so each such scan
        // starts with the AEEBike filter.
        BLEScanner.getInstance().setFilter(BLEDeviceType.AEEBike);
        BLEScanner.getInstance().startScan();

        Log.d(TAG, "BLEScanner startScan");
    }

    /**
     * The View parameter is unused; the Bluetooth dialog calls this method with null.
     */
    public void onClickBTSetting(View v) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    /**
     * Stops the shared scanner. It is called on pause, when the adapter turns off, and before each
     * rescan.
     */
    public void onStopScanClick() {
        BLEScanner.getInstance().stopScan();
        Log.d(TAG, "BLEScanner stopScan");
    }

    /**
     * Always returns false; this fragment handles no back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

}
