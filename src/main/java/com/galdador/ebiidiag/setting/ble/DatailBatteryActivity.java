/*
 * Shows a read-only battery detail screen filled from the BLEManager singleton. The battery fields
 * (charge level, cycle count, serial number, hardware and BMS firmware versions) are read once,
 * from onCreate through init and refreshData. refreshUI redraws only the device-name header, on
 * every onResume and whenever the registered HMIDataListener reports onReady. The listener is
 * registered in onResume and removed in onPause, so callbacks arrive only while the screen is in
 * the foreground.
 */
package com.galdador.ebiidiag.setting.ble;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ActivityDetailBatteryBinding;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.listener.HMIDataListener;

public class DatailBatteryActivity extends AppCompatActivity {
    public static final String TAG = DatailBatteryActivity.class.getSimpleName();

    private ActivityDetailBatteryBinding binding = null;

    /**
     * Calls refreshUI, which touches only the device-name header, so the battery values set by
     * refreshData keep their onCreate snapshot.
     */
    private HMIDataListener m_HMIDataListener = new HMIDataListener() {
        @Override
        public void onReady() {
            Log.d(TAG, "HMIDataListener onReady! ");
            refreshUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        binding = ActivityDetailBatteryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //Toolbar
        setSupportActionBar(binding.appbar.toolbar);
        // getSupportActionBar returns the toolbar's action bar here because setSupportActionBar
        // was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Battery);
        //View
        init();
    }

    @Override
    protected void onDestroy() {
        uninit();
        super.onDestroy();
    }

    private void init(){
        refreshData();
    }

    private void refreshData(){
        binding.tvSOC.setText(Utils.getDisplayString(BLEManager.getInstance().getBatteryLevel()));
        // SOH is always cleared to an empty string rather than read from BLEManager.
        binding.tvSOH.setText("");
        binding.tvCyclesTimes.setText(Utils.getDisplayString(BLEManager.getInstance().getBatteryChargeCount()));
        binding.tvBatterySNNumber.setText(Utils.getDisplayString(BLEManager.getInstance().getBatterySerialNumber()));
        binding.tvHWVersion.setText(Utils.getDisplayString(BLEManager.getInstance().getBatteryHWVer()));
        binding.tvBMSFWVersion.setText(Utils.getDisplayString(BLEManager.getInstance().getBatterySWVer()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);
        // Redrawing on resume picks up any connection or name change that happened while the
        // screen was paused and the listener was unregistered.
        refreshUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        BLEManager.getInstance().unregisterESHMIDataListener(m_HMIDataListener);
    }

    private void uninit(){
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is routed to onBackPressed so it closes the screen like the back
        // key; the super result is still returned either way.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void refreshUI() {
        // The name is shown only when the link is connected and a non-empty serial number is
        // known; for example, connected with serial "" still blanks the header.
        if(BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected && !TextUtils.isEmpty(BLEManager.getInstance().getSerialNumber())) {
            String deviceName = BLEManager.getInstance().getDeviceName();
            binding.tvContent1.setText(deviceName);
        } else {
            binding.tvContent1.setText("");
        }

    }
}
