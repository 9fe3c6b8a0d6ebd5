/*
 * Shows the controller detail screen, reading every value from the BLEManager singleton each time
 * refreshUI runs. refreshUI is called on each onResume and from the HMIDataListener's onReady. As
 * a result the device name, controller serial number, speed limit and firmware and hardware
 * versions follow new data while the screen is visible. The listener is registered in onResume and
 * unregistered in onPause, pairing each registration with one removal. onCreate inflates the view
 * binding before any refresh, so binding is set by the time refreshUI first runs.
 */
package com.galdador.ebiidiag.setting.ble;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ActivityDetailControllerBinding;
import com.galdador.ebiidiag.dataunit.DataUnitConvert;
import com.galdador.ebiidiag.dataunit.DataUnitFormat;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.listener.HMIDataListener;

public class DatailControllerActivity extends AppCompatActivity {
    public static final String TAG = DatailControllerActivity.class.getSimpleName();

    private ActivityDetailControllerBinding binding = null;

    private final int WHAT_Read = 0;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper and handles messages such as WHAT_Read after onCreate has returned.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch(what){
                case WHAT_Read:
                    break;
            }
        }
    };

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
        binding = ActivityDetailControllerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //Toolbar
        setSupportActionBar(binding.appbar.toolbar);
        // getSupportActionBar returns the toolbar's action bar here because setSupportActionBar
        // was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Controller);
        //View
        init();

    }

    @Override
    protected void onDestroy() {
        uninit();
        super.onDestroy();
    }

    private void init(){
        m_Handler.sendEmptyMessage(WHAT_Read);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);
        // Redrawing on resume picks up values that changed while the listener was unregistered
        // during the pause.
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
        // The up arrow is routed to onBackPressed so it closes the screen like the back key; the
        // super result is still returned either way.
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
        // The name is shown only when connected and a non-empty serial number is known; otherwise
        // the header is blanked.
        if(BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected && !TextUtils.isEmpty(BLEManager.getInstance().getSerialNumber())) {
            String deviceName = BLEManager.getInstance().getDeviceName();
            binding.tvContent1.setText(deviceName);
        } else {
            binding.tvContent1.setText("");
        }
        binding.tvControllerSNNumber.setText(Utils.getDisplayString(BLEManager.getInstance().getControllerSerialNumber()));
        // A null speed limit shows the NA string; otherwise the value is passed as a float to
        // getDynamicKMH and the resulting displayValue is shown.
        if(BLEManager.getInstance().getSpeedLimit() == null){
            binding.tvSpeedLimitationKm.setText(R.string.NA);
        }else {
            DataUnitFormat dataUnitFormat = DataUnitConvert.getInstance(MainApplication.mContext).getDynamicKMH(BLEManager.getInstance().getSpeedLimit().floatValue(), 0);
            binding.tvSpeedLimitationKm.setText(dataUnitFormat.displayValue);
        }
        // Firmware and hardware versions are re-read on every refresh, like the rest of this
        // method.
        binding.tvFWVersion.setText(Utils.getDisplayString(BLEManager.getInstance().getControllerSWVer()));
        binding.tvHWVersion.setText(Utils.getDisplayString(BLEManager.getInstance().getControllerHWVer()));
    }
}
