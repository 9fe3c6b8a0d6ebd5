/*
 * Shows the status of a BLE device read from BLEManager: its name, its speed limit as two digit
 * images, the last diagnostic time stored in PreferencesDevice, and its firmware version. Tapping
 * a row opens the diagnostic, firmware, speed limit or throttle activity, and the underlined link
 * hands disconnection to MainActivity. The binding is created in onCreateView, wired in
 * onViewCreated through init, and cleared in onDestroyView. While the fragment is resumed, a
 * runnable posts a refresh message every 2 seconds and the handler answers each one by calling
 * refreshUI; onPause stops this loop.
 */
package com.galdador.ebiidiag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.data.SpeedLimit;
import com.galdador.ebiidiag.databinding.ContentActionAeBinding;
import com.galdador.ebiidiag.preference.PreferencesDevice;
import com.galdador.ebiidiag.setting.ble.DiagProcessActivity;
import com.galdador.ebiidiag.setting.ble.FirmwareActivity;
import com.galdador.ebiidiag.setting.ble.SpeedLimitActivity;
import com.galdador.ebiidiag.setting.ble.ThrottleActivity;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;

public class ActionAEFragment extends Fragment {
    public final static String TAG = "ActionAEFragment";

    // context
    private Context mContext;

    // UI binding
    ContentActionAeBinding binding = null;

    // Thread: update UI
    private Runnable m_RunnableUpdate = new Runnable() {
        // Sends a refresh message now and then reschedules itself, so a single post from onResume
        // keeps the loop running until onPause removes it.
        @Override
        public void run() {
            m_Handler.sendEmptyMessage(WHAT_Refresh);
            m_Handler.postDelayed(this, 2*1000);                    // update per 2 seconds
        }
    };

    // Message for Handler
    private final int WHAT_Refresh = 0;

    // Handler
    private Handler m_Handler = new Handler() {
        // Runs on the looper of the thread that created the fragment; only WHAT_Refresh is acted
        // on, and any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_Refresh:
                    refreshUI();
                    break;
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     */
    public static ActionAEFragment newInstance() {

        ActionAEFragment fragment = new ActionAEFragment();

        return fragment;
    }

    public static String tabTitle() {
        return MainApplication.mContext.getString(R.string.select_action);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Starts the refresh loop; the first refresh runs as soon as the handler's queue reaches
        // it, not after a 2 second wait.
        m_Handler.post(m_RunnableUpdate);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        // The pending runnable and any refresh message already queued must both be removed;
        // removing only the runnable could still let one refreshUI run after the pause.
        m_Handler.removeCallbacks(m_RunnableUpdate);
        m_Handler.removeMessages(WHAT_Refresh);
    }

    public ActionAEFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the disconnect link in init, which casts it to MainActivity.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // UI binding            
        binding = ContentActionAeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        findContentView();
        setViewListener();
        // Order matters: init sets listeners on the binding that onCreateView has already created.
        init();
    }

    private void findContentView() {

    }

    private void setViewListener() {
        binding.getRoot().setOnClickListener(null);
    }

    private void uninit() {

    }

    @Override
    public void onDestroyView() {
        // The binding is cleared below, so refreshUI must not run after this; the refresh loop was
        // already stopped in onPause, which comes before onDestroyView.
        uninit();

        // UI binding            
        binding = null;

        super.onDestroyView();
    }

    private void init() {

        binding.layoutAEDiag.setOnClickListener(v -> onClickAEDiag());
        binding.layoutAEFirmware.setOnClickListener(v -> onClickAEFirmware());
        binding.layoutAESpeed.setOnClickListener(v -> onClickAESpeed());
        // Speed is enabled only by refreshUI once a speed limit is read; this class never enables
        // throttle.
        binding.layoutAESpeed.setEnabled(false);
        binding.layoutAEThrottle.setOnClickListener(v -> onClickAEThrottle());
        binding.layoutAEThrottle.setEnabled(false);

        // Wraps the label in <u> tags so that Html.fromHtml renders it underlined.
        binding.tvDisconnectDevice.setText(Html.fromHtml("<u>" + getString(R.string.Disconnect_Device) + "</u>"));
        // The host must be MainActivity, or this cast throws ClassCastException on the tap.
        binding.tvDisconnectDevice.setOnClickListener(v -> ((MainActivity) mContext).onClickDisconnectDevice());
    }

    public void refreshUI() {
        Log.d(TAG, "refreshUI");

        // The device counts as present only when the link reports connected and a device address
        // is known; otherwise the else branch puts placeholders in every field.
        if (BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected &&
                !TextUtils.isEmpty(BLEManager.getInstance().getDeviceAddress())) {
            // Device name
            String deviceName = BLEManager.getInstance().getDeviceName();
            binding.tvContent1.setText(deviceName);

            // Speed Limit
            Float speedLimitValue = BLEManager.getInstance().getSpeedLimit();

            Log.d(TAG, "getSpeedLimit = " + (speedLimitValue == null ? "null" : (speedLimitValue + "")));
            SpeedLimit speedLimit = null;
            try {
                // A null speedLimitValue throws NullPointerException on intValue(), and any
                // exception from fromValue is caught too, so both cases leave speedLimit null and
                // take the "--" path.
                speedLimit = SpeedLimit.fromValue(speedLimitValue.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "refreshUI speedLimit = " + (speedLimit == null ? "null" : (speedLimit.speedKMH() + "")));
            if (speedLimit == null) {
                // Null
                binding.tvContentSpeed.setText("" + "--");
                binding.ivSpeed0.setVisibility(View.GONE);
                binding.ivSpeed1.setVisibility(View.GONE);
                binding.tvSpeedNull.setVisibility(View.VISIBLE);

                // disable layout_AE_Speed
                binding.layoutAESpeed.setEnabled(false);
            } else {
                binding.tvContentSpeed.setText(String.format("%s: %s", getString(R.string.current_limitation), speedLimit.speedKMHString()));
                binding.ivSpeed0.setVisibility(View.VISIBLE);
                binding.ivSpeed1.setVisibility(View.VISIBLE);
                binding.tvSpeedNull.setVisibility(View.GONE);

                // ivSpeed1 shows the tens digit, ivSpeed0 the units digit
                int speed1 = speedLimit.speedKMH() / 10;
                // Example: 25 km/h gives speed1 = 2 and speed0 = 5; at 100 or more the tens value
                // is above 9, and refreshSpeedUI leaves that image unchanged.
                int speed0 = speedLimit.speedKMH() % 10;
                refreshSpeedUI(binding.ivSpeed0, speed0);
                refreshSpeedUI(binding.ivSpeed1, speed1);

                // enable layout_AE_Speed
                binding.layoutAESpeed.setEnabled(true);
            }

            // Last Diagnostic
            long time = PreferencesDevice.getAEDeviceUpdateTime(getActivity(), BLEManager.getInstance().getSerialNumber());
            // A stored time of 0 means no diagnostic has been saved for this serial number, so "-"
            // is shown.
            if (time != 0) {
                String strLastUpdate = Utils.getDateTime("yyyy-MM-dd HH:mm:ss", time);
                binding.tvLastUpdate.setText(getString(R.string.format_LastDiag, strLastUpdate));
            } else {
                binding.tvLastUpdate.setText(getString(R.string.format_LastDiag, "-"));
            }

            // Current Version
            String currentVersion = BLEManager.getInstance().getSWVer();
            // A null firmware version is shown as "-".
            binding.tvContentFirmware.setText(String.format("%s: %s", getString(R.string.current_version), currentVersion==null ? "-" : currentVersion));

            // current throttle
            String current = "-";
            // The throttle value is always "-" here; no reading is taken.
            binding.tvContentThrottle.setText(String.format("%s: %s", getString(R.string.current), current));

        } else {
            // This branch resets the speed views to the "--" state and disables layoutAESpeed.
            binding.tvContentSpeed.setText("" + "--");
            binding.ivSpeed0.setVisibility(View.GONE);
            binding.ivSpeed1.setVisibility(View.GONE);
            binding.tvSpeedNull.setVisibility(View.VISIBLE);
            binding.layoutAESpeed.setEnabled(false);
            binding.tvContent1.setText("-");
            binding.tvLastUpdate.setText(getString(R.string.format_LastDiag, "-"));
            binding.tvContentFirmware.setText(String.format("%s: %s", getString(R.string.current_version), "-"));
            binding.tvContentThrottle.setText(String.format("%s: %s", getString(R.string.current), "-"));
        }
    }

    /**
     * Maps one decimal digit from 0 to 9 to its sl_ image; any other value falls to default and
     * the image stays as it was.
     */
    public void refreshSpeedUI(ImageView iv, int speed) {
        switch (speed) {
            case 9:
                iv.setImageResource(R.mipmap.sl_9);
                break;

            case 8:
                iv.setImageResource(R.mipmap.sl_8);
                break;

            case 7:
                iv.setImageResource(R.mipmap.sl_7);
                break;

            case 6:
                iv.setImageResource(R.mipmap.sl_6);
                break;

            case 5:
                iv.setImageResource(R.mipmap.sl_5);
                break;

            case 4:
                iv.setImageResource(R.mipmap.sl_4);
                break;

            case 3:
                iv.setImageResource(R.mipmap.sl_3);
                break;

            case 2:
                iv.setImageResource(R.mipmap.sl_2);
                break;

            case 1:
                iv.setImageResource(R.mipmap.sl_1);
                break;

            case 0:
                iv.setImageResource(R.mipmap.sl_0);
                break;

            default:
                break;
        }
    }

    /**
     * Each of the four handlers below starts its activity with no extras.
     */
    private void onClickAEDiag() {
        Intent intent = new Intent(getActivity(), DiagProcessActivity.class);
        startActivity(intent);
    }

    private void onClickAEFirmware() {
        Intent intent = new Intent(getActivity(), FirmwareActivity.class);
        startActivity(intent);
    }

    private void onClickAESpeed() {
        Intent intent = new Intent(getActivity(), SpeedLimitActivity.class);
        startActivity(intent);
    }

    private void onClickAEThrottle() {
        Intent intent = new Intent(getActivity(), ThrottleActivity.class);
        startActivity(intent);
    }

    /**
     * Always returns false; the fragment does nothing of its own on back.
     */
    public boolean onBackPressed() {

        return false;
    }
}
