/*
 * Shows the cycling computer detail screen from BLEManager data. init runs once from onCreate and
 * fills total distance, serial numbers, model number and hardware and firmware versions, which are
 * not re-read afterwards. refreshUI updates only the device-name header. It runs on every onResume
 * and on each HMIDataListener onReady callback, with the listener registered in onResume and
 * removed in onPause.
 */
package com.galdador.ebiidiag.setting.ble;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Utils;
import com.galdador.ebiidiag.databinding.ActivityDetailCyclingcomputerBinding;
import com.galdador.ebiidiag.dataunit.DataUnitConvert;
import com.galdador.ebiidiag.dataunit.DataUnitFormat;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.listener.HMIDataListener;

public class DatailCyclingComputerActivity extends AppCompatActivity {
    public static final String TAG = DatailCyclingComputerActivity.class.getSimpleName();

    private ActivityDetailCyclingcomputerBinding binding = null;

    /**
     * Calls refreshUI, so only the header follows new data; the fields filled in init keep their
     * onCreate values.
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
        binding = ActivityDetailCyclingcomputerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //Toolbar
        setSupportActionBar(binding.appbar.toolbar);
        // getSupportActionBar returns the toolbar's action bar here because setSupportActionBar
        // was called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Cycling_Computer);
        //View
        init();

    }

    @Override
    protected void onDestroy() {
        uninit();
        super.onDestroy();
    }

    private void init(){
        // A null odometer reading shows NA; otherwise its long value goes through
        // getDynamicDistance and the resulting displayValue is shown.
        if(BLEManager.getInstance().getODOMeter() == null) {
            binding.tvTotalDistanceKM.setText(R.string.NA);
        }else {
            DataUnitFormat dataUnitFormat = DataUnitConvert.getInstance(MainApplication.mContext).getDynamicDistance(BLEManager.getInstance().getODOMeter().longValue(), 1);
            // Prefixing "" makes setText receive a String built from displayValue.
            binding.tvTotalDistanceKM.setText(""+ dataUnitFormat.displayValue);
        }
        // The same getSerialNumber value fills both this field and tvebiiSN below.
        binding.tvCyclingComputerSNNumber.setText(Utils.getDisplayString(BLEManager.getInstance().getSerialNumber()));
        binding.tvHWVersion.setText(Utils.getDisplayString(BLEManager.getInstance().getHWVer()));
        binding.tvFWVersion.setText(Utils.getDisplayString(BLEManager.getInstance().getSWVer()));
        binding.tvebiiSN.setText(Utils.getDisplayString(BLEManager.getInstance().getSerialNumber()));
        // The model number is shown in the tveH02SN field.
        binding.tveH02SN.setText(Utils.getDisplayString(BLEManager.getInstance().getModelNumber()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Registering before the redraw means data reported while the screen is visible triggers
        // refreshUI, and the redraw itself catches changes made while paused.
        BLEManager.getInstance().registerESHMIDataListener(m_HMIDataListener);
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
        // The name is shown only when connected and a non-empty serial number is known; for
        // example, connected with serial "" still blanks the header.
        if(BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected && !TextUtils.isEmpty(BLEManager.getInstance().getSerialNumber())) {
            String deviceName = BLEManager.getInstance().getDeviceName();
            binding.tvContent1.setText(deviceName);
        } else {
            binding.tvContent1.setText("");
        }

    }
}
