/*
 * Shows nearby BLE devices and starts a connection to the one the user picks. onResume checks the
 * Bluetooth runtime permissions on API 31 and above and that the adapter is on, then starts
 * BLEScanner or shows a dialog that leads to settings; it also starts a runnable that copies the
 * scanner's device list into the recycler view every second. onPause stops both. Scanning also
 * restarts when the adapter turns on or the parser listener reports ready. Picking a device asks
 * for confirmation, disconnects through MainActivity, and connects to the picked device 500 ms
 * later through a handler message. The listeners and the Bluetooth state receiver live from
 * onViewCreated to onDestroyView.
 */
package com.galdador.ebiidiag;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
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
import com.galdador.ebiidiag.databinding.ContentScanBinding;
import com.galdador.ebiidiag.view.EbiiDialogCallback;
import com.galdador.ebiidiag.view.EbiiDialogFragment;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.ErrorCode;
import com.belleria.bleutility.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.belleria.ebikeutility.scan.BLEScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanFragment extends Fragment {

    public static final String TAG = ScanFragment.class.getSimpleName();

    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    public static String tabTitle() {
        return TAG;
    }

    /**
     * Set in onCreateView and nulled in onDestroyView; the refresh runnable writes through it, so
     * that runnable must be removed (onPause does this) before the view goes away.
     */
    ContentScanBinding binding = null;

    /**
     * Cast to MainActivity for connect and disconnect, so this fragment only works when hosted by
     * that activity.
     */
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        binding = ContentScanBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        findContentView();
        setViewListener();
        init();
    }

    private void findContentView() {
    }

    private void setViewListener() {
        // Although the listener is null, setOnClickListener still marks the root clickable, so
        // taps on empty space are consumed here rather than reaching views underneath.
        binding.getRoot().setOnClickListener(null);

        binding.recyclerView.setEmptyView(binding.emptyView);
        binding.recyclerView.setItemSelectedListener((scanResult, position) -> {
            EbiiDialogCallback callback = new EbiiDialogCallback() {
                @Override
                public void clickPositiveButton() {
                    ((MainActivity)mContext).disconnectDevice();
                    Message msg = new Message();
                    msg.what = WHAT_CONNECT_DEVICE;
                    msg.obj = scanResult.getDevice();
                    m_Handler.sendMessageDelayed(msg, 500);
                }

                @Override
                public void clickNegativeButton() {
                }
            };

            Map<String, String> parameter = new HashMap<>();
            parameter.put("title_text", MainApplication.mContext.getString(R.string.Connect_Bike));
            parameter.put("pos_btn_text", MainApplication.mContext.getString(R.string.CONNECT));
            parameter.put("neg_btn_text", MainApplication.mContext.getString(R.string.Cancel));

            String strDevice = scanResult.getDevice().getName();
            parameter.put("msg_text", MainApplication.mContext.getString(R.string.format_Connect_Bike_Message, strDevice));

            EbiiDialogFragment ebiiDialogFragment = EbiiDialogFragment.newInstance();
            ebiiDialogFragment.setProperties(parameter);
            ebiiDialogFragment.setCallback(callback);
            ebiiDialogFragment.setCancelable(false);
            ebiiDialogFragment.showAllowingStateLoss(getParentFragmentManager(), "SwitchBike");
        });

        // Removing the pending refresh before posting it again keeps a single one-second loop
        // running; posting it right away refreshes the list immediately instead of up to a second
        // later.
        binding.btnRescan.setOnClickListener(v -> {
            onStopScanClick();
            m_Handler.removeCallbacks(m_RunnableUpdate);
            m_Handler.post(m_RunnableUpdate);
            onStartScanClick();
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters while the activity is still reachable and before binding is cleared.
        uninit();
        binding = null;
        super.onDestroyView();
    }

    private void init() {
        EBikeManager.getInstance().registerBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().registerEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // RECEIVER_NOT_EXPORTED still lets system broadcasts such as adapter state changes arrive,
        // while other apps cannot send to this receiver.
        this.getActivity().registerReceiver(m_BluetoothReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void uninit() {
        EBikeManager.getInstance().unregisterBLEConnectListener(m_BLEConnectListener);
        EBikeManager.getInstance().unregisterEBikeHMIDataParserListener(mEBikeHMIDataParserListener);
        this.getActivity().unregisterReceiver(m_BluetoothReceiver);
    }

    private void refreshUI() {
    }

    public boolean onBackPressed() {
        return false;
    }

    private BLEConnectListener m_BLEConnectListener = new BLEConnectListener() {
        @Override
        public void onConnectStatusChange(ConnectStatus connectStatus, Integer errorCode) {
            Log.d(TAG, "onConnectStatusChange: " + Utils.getEnumName(connectStatus));
            refreshUI();
        }
    };

    private EBikeHMIDataParserListener mEBikeHMIDataParserListener = new EBikeHMIDataParserListener() {
        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> errorCodes) {

        }

        @Override
        public void onReady() {
            Log.d(TAG, "onReady");
            refreshUI();
            // Scanning also starts here once the parser reports ready, in addition to onResume and
            // Bluetooth turning on, while the screen is resumed.
            if (isResumed()) onStartScanClick();
        }
    };

    @SuppressLint("MissingPermission")
    public void onStartScanClick() {
        // From API 31, scanning and connecting need the separate BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT runtime permissions; if either is missing, a dialog is shown and the
        // method returns without scanning.
        if (Build.VERSION.SDK_INT >= 31) {
            if ((ContextCompat.checkSelfPermission(MainApplication.mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(MainApplication.mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
                Log.d(TAG, "!PERMISSION_GRANTED BLUETOOTH_SCAN | BLUETOOTH_CONNECT");

                EbiiDialogCallback callback = new EbiiDialogCallback() {
                    @Override
                    public void clickPositiveButton() {
                        // Opens the system details page for this app, where the user can grant the
                        // missing permissions.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", MainApplication.mContext.getPackageName(), null);//获取本APP的包名
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void clickNegativeButton() {
                    }
                };

                Map<String, String> parameter = new HashMap<>();
                parameter.put("title_text", MainApplication.mContext.getString(R.string.Please_set_bluetooth_permissions));
                parameter.put("pos_btn_text", MainApplication.mContext.getString(R.string.action_settings));
                parameter.put("neg_btn_text", MainApplication.mContext.getString(R.string.Cancel));

                EbiiDialogFragment ebiiDialogFragment = EbiiDialogFragment.newInstance();
                ebiiDialogFragment.setProperties(parameter);
                ebiiDialogFragment.setCallback(callback);
                ebiiDialogFragment.setCancelable(false);
                ebiiDialogFragment.showAllowingStateLoss(getParentFragmentManager(), "PERMISSION");

                return;
            }
        }


        // getDefaultAdapter returns null on hardware without Bluetooth; that case also falls
        // through to the turn-on-Bluetooth dialog.
        if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BLEScanner.getInstance().startScan();
            Log.d(TAG, "BLEScanner startScan");
        } else {
            Log.d(TAG, getString(R.string.Please_turn_on_the_Bluetooth));
            EbiiDialogCallback callback = new EbiiDialogCallback() {
                @Override
                public void clickPositiveButton() {
                    // onClickBTSetting ignores its view argument, so null is passed.
                    onClickBTSetting(null);
                }

                @Override
                public void clickNegativeButton() {

                }
            };

            Map<String, String> parameter = new HashMap<>();
            parameter.put("title_text", MainApplication.mContext.getString(R.string.Please_turn_on_the_Bluetooth));
            parameter.put("msg_text", MainApplication.mContext.getString(R.string.Please_turn_on_the_Bluetooth_msg));
            parameter.put("pos_btn_text", MainApplication.mContext.getString(R.string.action_settings));
            parameter.put("neg_btn_text", MainApplication.mContext.getString(R.string.Okay));

            EbiiDialogFragment ebiiDialogFragment = EbiiDialogFragment.newInstance();
            ebiiDialogFragment.setProperties(parameter);
            ebiiDialogFragment.setCallback(callback);
            ebiiDialogFragment.setCancelable(false);
            ebiiDialogFragment.showAllowingStateLoss(getParentFragmentManager(), "Bluetooth");
        }
    }

    public void onClickBTSetting(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    public void onStopScanClick() {
        BLEScanner.getInstance().stopScan();
        Log.d(TAG, "BLEScanner stopScan");
    }

    private BroadcastReceiver m_BluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                Log.d(TAG, "BroadcastReceiver - " + action);
                // A missing extra yields -1, which matches no case and is ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, " STATE_TURNING_ON");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, " STATE_ON");
                        refreshUI();
                        // Only restarts scanning while resumed; otherwise the next onResume starts
                        // it.
                        if (isResumed()) onStartScanClick();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, " STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, " STATE_OFF");
                        refreshUI();
                        // Stops scanning whenever the adapter turns off, resumed or not.
                        onStopScanClick();
                        break;
                }
            }
        }
    };

    /**
     * A single instance, m_RunnableUpdate, reposts itself on m_Handler every 1000 ms, so
     * removeCallbacks(m_RunnableUpdate) ends the loop.
     */
    private class PairRunnable implements Runnable {

        public PairRunnable() {
        }

        // Refreshes the device list every second
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            ArrayList<ScanResult> listScanResult = BLEScanner.getInstance().getDeviceList();
            Log.d(TAG, "BLEScanner getDeviceList (" + listScanResult.size());
            // A SecurityException from setData is only printed; the next refresh is still
            // scheduled below.
            try {
                binding.recyclerView.setData(listScanResult);
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            }
            m_Handler.postDelayed(this, 1000);
        }
    }

    private final int WHAT_CONNECT_DEVICE = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so both
     * delayed connects and list refreshes run on that thread.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_CONNECT_DEVICE) {
                // The cast holds because only the device-selection callback sends
                // WHAT_CONNECT_DEVICE, and it always puts a BluetoothDevice in obj.
                BluetoothDevice bluetoothDevice = (BluetoothDevice) msg.obj;
                ((MainActivity)mContext).connectDevice(bluetoothDevice);
            }
        }
    };
    private PairRunnable m_RunnableUpdate = new PairRunnable();

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        refreshUI();
        // Starts scanning, or shows the permission or Bluetooth dialog, each time the screen
        // returns to the foreground.
        onStartScanClick();
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Stops the refresh loop before stopping the scan, so the list is not refreshed after the
        // screen leaves the foreground; a connect message posted earlier is not removed here.
        m_Handler.removeCallbacks(m_RunnableUpdate);
        onStopScanClick();
    }

}
